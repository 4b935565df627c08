/*
 * Sends a SOAP request to a web service and returns the reply body only when it is a SoapObject
 * with the expected namespace and name. The callWebService overloads fill in defaults and funnel
 * into the seven-argument one. That one clears the result fields, calls connect, records any
 * failure and saves the exchange to storage when debugging or on error. connect builds a SOAP 1.1
 * envelope, sends it through the transport from getHttpTransportSE, and maps I/O failures to
 * ConnectionException or HttpException. The last call's results live in instance fields, so
 * concurrent calls on one instance overwrite each other's.
 */
package com.zenbero.android.mconnectv3.http;

import android.content.Context;
import android.util.Log;
import android.webkit.URLUtil;

import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.util.McUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.Transport;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base class for services that call a web service.
 */
public class WebServiceBase {

    private static final String TAG = WebServiceBase.class.getSimpleName();

    /**
     * Filled from the transport dumps only when transport.call returns normally, and stays null if
     * the call throws.
     */
    private String requestBody;
    
    private String responseBody;
    
    /**
     * Holds whatever the last call threw, or null when it succeeded.
     */
    private Throwable throwable;

    private boolean enableUI;

    /**
     * Per-instance defaults handed to each new transport through getHttpTransportSE, so a setter
     * changes only later calls.
     */
    private int connectTimeout = McConstants.WS_CONNECT_TIMEOUT;

    private int readTimeout = McConstants.WS_READ_TIMEOUT;

    public WebServiceBase() {
    }

    public void setEnableUI(boolean enableUI) {
        this.enableUI = enableUI;
    }

    public boolean isEnableUI() {
        return enableUI;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isEconnect() {
        // Reads the global configuration on each call, so the answer follows any change to the
        // configured service type.
        return McEnums.ServiceType.ECONNECT.equals(ConfigContext.getInstance().getServiceType());
    }

    public boolean isCConnect() {
        return McEnums.ServiceType.CCONNECT.equals(ConfigContext.getInstance().getServiceType());
    }

    protected SoapObject callWebService(SoapObject req, String serviceUrl, String methodName,
            String expectedNamespace, String expectedName) {
        // Uses an empty SOAP action and enableUI false.
        return callWebService(req, serviceUrl, methodName, "", expectedNamespace, expectedName, false);
    }

    protected SoapObject callWebService(SoapObject req, String serviceUrl, String methodName,
            String soapAction, String expectedNamespace, String expectedName) {
        return callWebService(req, serviceUrl, methodName, soapAction, expectedNamespace, expectedName, false);
    }

    protected SoapObject callWebService(SoapObject req, String serviceUrl, String methodName,
            String soapAction, String expectedNamespace, String expectedName, boolean enableUI) {
        StringBuffer urlSb = new StringBuffer(serviceUrl);
        if (methodName != null) {
            urlSb.append(methodName);
        }
        String url = urlSb.toString();

        // Cleared first so the getters never report data from an earlier call.
        requestBody = null;
        responseBody = null;
        throwable = null;

        if (McConstants.ENABLE_DEBUG_MODE) {
            McUtils.saveSoapToSDCard(url, req, null, null);
        }
        Object response = null;
        try {
            response = connect(url, req, soapAction, enableUI);
        } catch (Throwable throwable) {
            this.throwable = throwable;
            Log.e(TAG, "failed to call web service", throwable);
        }

        // The exchange is saved whenever the call failed, even with debug mode off. throwable here
        // is the field set just above.
        if (McConstants.ENABLE_DEBUG_MODE || throwable != null) {
            McUtils.saveSoapToSDCard(url, null, responseBody, throwable);
        }

        if (response != null) {
            if (response instanceof SoapObject) {
                // A SoapObject with the wrong namespace or name is logged and dropped. A reply
                // that is not a SoapObject at all returns null without a log.
                if (McUtils.expectedSoapObject(response, expectedNamespace, expectedName)) {
                    return (SoapObject) response;
                } else {
                    Log.w(TAG, "Response Soap: " + response);
                }
            }
        }

        return null;
    }

    @SuppressWarnings("unused")
    protected SoapObject callWebService(Context context, SoapObject req, String methodName,
            String expectedNamespace, String expectedName) {
        ConfigContext config = ConfigContext.getInstance();
        // The context argument is not read here, and the base URL comes from the global
        // configuration instead.
        return callWebService(req, config.getServiceUrl(), methodName, expectedNamespace, expectedName);
    }


    protected Object connect(String url, SoapObject req, String soapAction, final boolean isUI)
            throws XmlPullParserException, IOException, URISyntaxException, HttpException, ConnectionException {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // These ksoap2 settings shape the envelope for .NET-style services and leave type
        // attributes off the serialised elements.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(req);
        envelope.setAddAdornments(false);

        Transport transport = null;
        try {
            if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                // Line breaks are stripped only from URLs recognised as http or https, and any
                // other URL reaches the transport unchanged.
                if (url.contains("\n") || url.contains("\r")) {
                    // strip line breaks from the URL
                    url = url.replace("\n", "").replace("\r", "");
                }
                Log.i(TAG, "URL: " + url); //$NON-NLS-1$
            }
            Log.i(TAG, "Method: " + req.getName()); //$NON-NLS-1$
            transport = getHttpTransportSE(url);
            // Forcing debug makes the transport keep requestDump and responseDump, which fill the
            // two body fields. It also turns on FcsHttpTransportSE's logging.
            transport.debug = true;
            transport.call(soapAction, envelope);
            requestBody = transport.requestDump;
            responseBody = transport.responseDump;
        } catch (SocketTimeoutException e) {
            throw new ConnectionException("Socket timeout!", e);
        } catch (IOException e) {
            // Transports that implement ResponseInfo, such as FcsHttpTransportSE, attach the HTTP
            // status, which is 0 when none could be read. Other transports rethrow the original
            // exception.
            if (transport instanceof ResponseInfo) {
                int responseCode = ((ResponseInfo) transport).getResponseCode();
                throw new HttpException(e, responseCode);
            } else {
                throw e;
            }
        }

        // bodyIn is the reply body that transport.call parsed into the envelope.
        return envelope.bodyIn;
    }

    protected Transport getHttpTransportSE(String url) throws URISyntaxException {
        // Overridable hook that builds a new transport per call using the current timeout values.
        return new FcsHttpTransportSE(url, getConnectTimeout(), getReadTimeout());
    }

    /**
     * @return the connectTimeout
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * @param connectTimeout the connectTimeout to set
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * @return the readTimeout
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * @param readTimeout the readTimeout to set
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

}
