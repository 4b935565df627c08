// Small replacement for the ksoap2 library's HeaderProperty, written for this project.
package org.ksoap2;

/**
 * One HTTP header: a name (null for the status line) and a value.
 */
public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
