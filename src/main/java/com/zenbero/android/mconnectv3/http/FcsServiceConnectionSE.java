/*
 * Adapts a java.net HttpURLConnection to the ksoap2 ServiceConnection interface, so the SOAP
 * transport can set headers, write the request and read the response or error stream through it.
 * The constructor opens the connection object and applies caching, direction and timeout settings.
 * connect, the stream methods and the response getters all then act on that one HttpURLConnection.
 * A static trust manager array is also exposed, and every check in it is forwarded to the
 * platform's default X509 trust manager.
 */
package com.zenbero.android.mconnectv3.http;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.ksoap2.HeaderProperty;
import org.ksoap2.transport.ServiceConnection;

public class FcsServiceConnectionSE implements ServiceConnection {

    private static final String TAG = FcsServiceConnectionSE.class.getSimpleName();

    /**
     * Created once in the constructor and never replaced, so each instance serves exactly one
     * request.
     */
    private HttpURLConnection connection;

    /**
     * Each method fetches the platform trust manager afresh and forwards the call. A certificate
     * chain is therefore accepted or rejected with whatever result the default trust store gives.
     */
    @SuppressWarnings("HardCodedStringLiteral")
    public static TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {

            public X509Certificate[] getAcceptedIssuers() {

                try {
                    // getAcceptedIssuers cannot throw a checked exception, so a failure to obtain
                    // the platform manager turns into an empty issuer list.
                    return platformTrustManager().getAcceptedIssuers();
                } catch (CertificateException e) {
                    return new X509Certificate[0];
                }

            }

            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {

                platformTrustManager().checkClientTrusted(chain, authType);

            }

            public void checkServerTrusted(X509Certificate[] chain,

                                           String authType) throws CertificateException {

                platformTrustManager().checkServerTrusted(chain, authType);

            }

        }

    };

    /**
     * Builds a TrustManagerFactory for the default algorithm, initialised with a null KeyStore so
     * it uses the system trust store, and returns the first X509TrustManager it yields. Any
     * security setup error is wrapped as a CertificateException, which the check methods can pass
     * on under their declared exception type. A factory with no X509 manager also ends in a
     * CertificateException.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    public FcsServiceConnectionSE(String url, int connectTimeout, int readTimeout)
            throws IOException {
        if (url.startsWith("https:")) { //$NON-NLS-1$
            connection = (HttpsURLConnection) new URL(url).openConnection();
        } else {
            connection = (HttpURLConnection) new URL(url).openConnection();
        }

        // Caching is off and both directions are enabled because each SOAP call posts a body and
        // reads a reply.
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // Both timeouts are in milliseconds, and under HttpURLConnection a value of 0 means wait
        // indefinitely.
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        Log.d(TAG, "connect timeout=" + connectTimeout);
        Log.d(TAG, "read timeout=" + readTimeout);
    }

    @SuppressWarnings("HardCodedStringLiteral")
    public void connect() throws IOException {
        connection.connect();
    }

    @SuppressWarnings("HardCodedStringLiteral")
    public void disconnect() {
        connection.disconnect();
    }

    @SuppressWarnings("HardCodedStringLiteral")
    public List<HeaderProperty> getResponseProperties() {
        Map<String, List<String>> properties = connection.getHeaderFields();
        Set<String> propertyList = properties.keySet();
        List<HeaderProperty> resProperties = new LinkedList<HeaderProperty>();
        // Flattens the header map so a header with several values becomes several HeaderProperty
        // entries with the same name. For example, two Set-Cookie values give two entries.
        for (String name : propertyList) {
            List<String> values = properties.get(name);
            for (int i = 0; i < values.size(); i++) {
                HeaderProperty prop = new HeaderProperty(name, values.get(i));
                resProperties.add(prop);
            }
        }
        return resProperties;
    }

    @SuppressWarnings("HardCodedStringLiteral")
    public void setRequestProperty(String name, String value) {
        connection.setRequestProperty(name, value);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
    }

    @Override
    public void setRequestMethod(String requestMethod) throws IOException {
        connection.setRequestMethod(requestMethod);

    }

    @SuppressWarnings("HardCodedStringLiteral")
    public OutputStream openOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    @SuppressWarnings("HardCodedStringLiteral")
    public InputStream openInputStream() throws IOException {
        return connection.getInputStream();
    }

    @SuppressWarnings("HardCodedStringLiteral")
    public InputStream getErrorStream() {
        // HttpURLConnection returns null here when the server sent no error body.
        return connection.getErrorStream();
    }

    @SuppressWarnings("HardCodedStringLiteral")
    public String getHost() {
        return connection.getURL().getHost();
    }

    public int getPort() {
        // java.net.URL returns -1 when the URL names no explicit port.
        return connection.getURL().getPort();
    }

    @SuppressWarnings("HardCodedStringLiteral")
    public String getPath() {
        return connection.getURL().getPath();
    }

    public int getResponseCode() throws IOException {
        // Reading the status may send the request and wait for the reply if that has not happened
        // yet, and any network failure surfaces as IOException.
        return connection.getResponseCode();
    }

    public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }
}
