package com.zenbero.android.mconnectv3.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates to whatever default verifier HttpsURLConnection holds at call time. Replacing that
 * default changes this result as well.
 */
public class NullHostNameVerifier implements HostnameVerifier {

    /**
     * Checks the host name with the platform's default host name verifier.
     */
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
