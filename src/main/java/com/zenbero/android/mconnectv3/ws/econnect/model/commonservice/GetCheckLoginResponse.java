/*
 * Reads the status part of a ksoap2 still-logged-in reply into a return code and an error text.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * econnect
 * GetStillLoggedIn(ByUserName)Response: ReturnCode 0 means the session is still valid.
 */
public class GetCheckLoginResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int returnCode;
	private String errorMsg;

	/**
	 * A missing ReturnCode reads as 1.
	 */
	public GetCheckLoginResponse(SoapObject obj) {
		// The cast needs ResponseStatus to be a nested SoapObject; any other value throws
		// ClassCastException.
		SoapObject responseStatusObj = (SoapObject) obj.getProperty("ResponseStatus");
		// Since only 0 counts as valid, a reply without the code never passes as a live session.
		this.returnCode = SoapHelper.getIntegerProperty(responseStatusObj, "ReturnCode", 1);
		this.errorMsg = SoapHelper.getStringProperty(responseStatusObj, "ErrorMsg", "");
	}

	public int getReturnCode() {
		return returnCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
