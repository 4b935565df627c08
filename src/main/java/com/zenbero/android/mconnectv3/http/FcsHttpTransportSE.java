/*
 * Extends the ksoap2 HTTP transport so that each call goes through an FcsServiceConnectionSE built
 * with this transport's connect and read timeouts. When debug is on, the request and response
 * dumps are also logged. The latest connection is kept so that getResponseCode can report its HTTP
 * status after a call. WebServiceBase uses that status to tag I/O failures.
 */
package com.zenbero.android.mconnectv3.http;

import android.util.Log;

import com.zenbero.android.mconnectv3.common.McConstants;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class FcsHttpTransportSE extends HttpTransportSE implements ResponseInfo {
    
    private static final String TAG = FcsHttpTransportSE.class.getSimpleName();

    /**
     * Null until the first request, then replaced by a new connection on every
     * getServiceConnection call.
     */
    private FcsServiceConnectionSE connection = null;
    
    private int connectTimeout = McConstants.WS_CONNECT_TIMEOUT;
    
    private int readTimeout = McConstants.WS_READ_TIMEOUT;

    public FcsHttpTransportSE(String url) {
        super(url);
    }

    /**
     * Timeouts given here override the McConstants defaults set on the fields.
     */
    public FcsHttpTransportSE(String url, int connectTimeout, int readTimeout) {
        super(url);
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public ServiceConnection getServiceConnection() throws IOException {
        // A new connection per request, which is what later getResponseCode calls read.
        connection = new FcsServiceConnectionSE(url, connectTimeout, readTimeout);
        if(debug) {
            // The request dump is logged when the connection is opened, and its length prints as 0
            // when no dump exists.
            Log.d(TAG, "Request(" + (requestDump == null ? 0 : requestDump.length()) + "): " + requestDump);
        }
        return connection;
    }
    
    @Override
    protected void parseResponse(SoapEnvelope envelope, InputStream is) throws XmlPullParserException,
            IOException {
        if (debug) {
            Log.d(TAG,
                    "Response(" + (responseDump == null ? 0 : responseDump.length()) + "): "
                            + responseDump);
        }
        super.parseResponse(envelope, is);
    }

    @Override
    public int getResponseCode() {
        // Returns 0 both before any request and when reading the status throws, so 0 means no code
        // was available rather than an HTTP status.
        if (connection != null) {
            try {
                return connection.getResponseCode();
            } catch (IOException e) {
                return 0;
            }
        }
        return 0;
    }

}
