// Small replacement for the ksoap2 library's SoapEnvelope, written for this project.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP 1.1 envelope: writes bodyOut inside soap:Envelope/soap:Body and reads the first Body
 * child of a response into bodyIn (a SoapFault for a Fault, null for an empty Body).
 */
public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public Object bodyIn;
    public Object bodyOut;
    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer xw) throws IOException {
        xw.setPrefix("xsi", XSI);
        xw.setPrefix("xsd", XSD);
        xw.setPrefix("soap", ENV);
        // Unlike ksoap2, whose envelope uses the prefixes v, i, d and c and always writes a Header
        // element before Body, this stub writes soap-prefixed Envelope and Body with no Header.
        xw.startTag(ENV, "Envelope");
        xw.startTag(ENV, "Body");
        writeBody(xw);
        xw.endTag(ENV, "Body");
        xw.endTag(ENV, "Envelope");
    }

    public void parse(XmlPullParser xp) throws IOException, XmlPullParserException {
        bodyIn = null;
        xp.nextTag();
        xp.require(XmlPullParser.START_TAG, null, "Envelope");
        String env = xp.getNamespace();
        xp.nextTag();
        if ("Header".equals(xp.getName())) {
            // The Header is skipped and dropped, whereas ksoap2 keeps its elements in headerIn.
            skip(xp);
            xp.nextTag();
        }
        xp.require(XmlPullParser.START_TAG, env, "Body");
        if (xp.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if (env.equals(xp.getNamespace()) && "Fault".equals(xp.getName())) {
            bodyIn = readFault(xp);
        } else {
            bodyIn = readBody(xp);
        }
    }

    /** Writes bodyOut; the serializer stands inside soap:Body. */
    protected abstract void writeBody(XmlSerializer xw) throws IOException;

    /** Reads the element at the parser's START_TAG (the first Body child) up to its END_TAG. */
    protected abstract Object readBody(XmlPullParser xp) throws IOException, XmlPullParserException;

    private static SoapFault readFault(XmlPullParser xp) throws IOException, XmlPullParserException {
        SoapFault fault = new SoapFault();
        while (xp.nextTag() == XmlPullParser.START_TAG) {
            String name = xp.getName();
            if ("faultcode".equals(name)) {
                fault.faultcode = xp.nextText();
            } else if ("faultstring".equals(name)) {
                fault.faultstring = xp.nextText();
            } else {
                skip(xp);
            }
        }
        return fault;
    }

    private static void skip(XmlPullParser xp) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int type = xp.next();
            if (type == XmlPullParser.START_TAG) {
                depth++;
            } else if (type == XmlPullParser.END_TAG) {
                depth--;
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", xp, null);
            }
        }
    }
}
