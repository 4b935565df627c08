// Small replacement for the ksoap2 library's SoapFault, written for this project.
package org.ksoap2;

/**
 * A soap:Fault read from a response. It is left in SoapEnvelope.bodyIn, so callers that expect a
 * SoapObject there see none.
 */
public class SoapFault {
    public String faultcode;
    public String faultstring;

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
