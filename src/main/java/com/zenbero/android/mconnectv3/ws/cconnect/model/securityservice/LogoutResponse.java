/*
 * Holds the boolean outcome of a logout, read from the root's result attribute.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class LogoutResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean result;

	public LogoutResponse() {

	}

	/**
	 * Reads the attribute directly rather than through SoapHelper, so no fallback value applies.
	 */
	public LogoutResponse(SoapObject rootObject) {
		// true only for "true", ignoring case
		result = Boolean.valueOf(rootObject.getAttribute("result").toString());
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
