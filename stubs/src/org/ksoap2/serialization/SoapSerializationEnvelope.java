// Small replacement for the ksoap2 library's SoapSerializationEnvelope, written for this project.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes a SoapObject in .NET style (root with xmlns=its namespace, children unprefixed in that
 * namespace, a nested SoapObject in its own namespace, null as xsi:nil, no type attributes) and
 * reads a response element: children -> SoapObject, text -> SoapPrimitive, nothing (or blanks)
 * -> empty SoapObject, xsi:nil -> null; attributes other than xsi:* are kept as Strings.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Only the .NET style is written, whatever this says. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Type adornments are never written. */
    public void setAddAdornments(boolean addAdornments) {
    }

    @Override
    protected void writeBody(XmlSerializer xw) throws IOException {
        SoapObject so = (SoapObject) bodyOut;
        String ns = so.getNamespace() == null ? "" : so.getNamespace();
        xw.setPrefix("", ns);
        writeObject(xw, ns, so.getName(), so);
    }

    private void writeObject(XmlSerializer xw, String ns, String name, SoapObject so) throws IOException {
        xw.startTag(ns, name);
        for (Map.Entry<String, Object> a : so.attributes().entrySet()) {
            if (a.getValue() != null) {
                xw.attribute("", a.getKey(), a.getValue().toString());
            }
        }
        for (int i = 0; i < so.getPropertyCount(); i++) {
            PropertyInfo p = so.propertyInfo(i);
            if (p.value instanceof SoapObject) {
                SoapObject child = (SoapObject) p.value;
                String childNs = child.getNamespace() == null ? ns : child.getNamespace();
                if (!childNs.equals(ns)) {
                    xw.setPrefix("", childNs);
                }
                writeObject(xw, childNs, p.name, child);
            } else {
                xw.startTag(ns, p.name);
                if (p.value == null) {
                    xw.attribute(XSI, "nil", "true");
                } else {
                    xw.text(p.value.toString());
                }
                xw.endTag(ns, p.name);
            }
        }
        xw.endTag(ns, name);
    }

    @Override
    protected Object readBody(XmlPullParser xp) throws IOException, XmlPullParserException {
        return readElement(xp);
    }

    private Object readElement(XmlPullParser xp) throws IOException, XmlPullParserException {
        SoapObject so = new SoapObject(xp.getNamespace(), xp.getName());
        boolean nil = false;
        for (int i = 0; i < xp.getAttributeCount(); i++) {
            if (XSI.equals(xp.getAttributeNamespace(i))) {
                nil |= "nil".equals(xp.getAttributeName(i))
                        && ("true".equals(xp.getAttributeValue(i)) || "1".equals(xp.getAttributeValue(i)));
            } else {
                so.addAttribute(xp.getAttributeName(i), xp.getAttributeValue(i));
            }
        }
        StringBuilder text = new StringBuilder();
        boolean complex = false;
        int type;
        while ((type = xp.next()) != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                complex = true;
                String childNs = xp.getNamespace();
                String childName = xp.getName();
                so.addProperty(childName, childNs, readElement(xp));
            } else if (type == XmlPullParser.TEXT) {
                text.append(xp.getText());
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", xp, null);
            }
        }
        if (nil) {
            return null;
        }
        if (!complex && text.toString().trim().length() > 0) {
            return new SoapPrimitive(text.toString());
        }
        return so;
    }
}
