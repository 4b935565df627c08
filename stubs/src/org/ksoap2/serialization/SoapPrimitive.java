// Small replacement for the ksoap2 library's SoapPrimitive, written for this project.
package org.ksoap2.serialization;

/**
 * A text-only element read from a response; toString gives its text as received (untrimmed).
 */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
