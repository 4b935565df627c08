/*
 * Offers two independent steps: fetching a document's text over HTTP and parsing text into a DOM
 * tree. Each step logs its failure and returns null instead of throwing. getDomElement also turns
 * a null input into null, because the reader throws and the catch handles it, so a failed download
 * passed straight on yields null.
 */
package com.zenbero.android.mconnectv3.common;

import android.util.Log;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Downloads an XML file and parses XML text into a DOM document.
 */
public class XMLParser {

    private static final String TAG = XMLParser.class.getSimpleName();

    /** The body of a GET on url as UTF-8 text; null on any failure or a non-2xx answer. */
    public String getXmlFromUrl(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(McConstants.WS_CONNECT_TIMEOUT);
            conn.setReadTimeout(McConstants.WS_READ_TIMEOUT);
            int code = conn.getResponseCode();
            // Any answer outside 200-299, for example 404 or 500, ends here; the finally block
            // still disconnects.
            if (code < 200 || code >= 300) {
                Log.w(TAG, "GET " + url + " answered " + code);
                return null;
            }
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever encoding the server or the XML declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "GET " + url, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Null when the text is not well-formed XML. */
    public Document getDomElement(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references stay as reference nodes instead of being replaced by their text.
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            Log.e(TAG, "XML parse error", e);
            return null;
        }
    }
}
