/*
 * Reads a reply's overall return code, its error text and three per-item return codes from a SOAP
 * element once, in the constructor. There are no setters, so the values are fixed after
 * construction, and every field is non-null because a missing leaf becomes an empty string.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * Serializable, so a response can be passed between components.
 */
public class EngineeringRequestResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * returnCode1, returnCode2 and returnCode3 line up with the first, second and third items of
	 * the request.
	 */
	private String returnCode;
	private String errorMessage;
	private String returnCode1;
	private String returnCode2;
	private String returnCode3;

	/**
	 * Reads the CreateJob element of a ValidateCreateJobRequest reply. A missing code reads as "",
	 * so a slot without an item never matches "0", "1", "3" or "4".
	 */
	public EngineeringRequestResponse(SoapObject createJob) {
		// The property names are looked up by their exact strings; a renamed leaf silently reads
		// as "".
		returnCode = SoapHelper.getStringProperty(createJob, "ReturnCode", "");
		errorMessage = SoapHelper.getStringProperty(createJob, "ErrorMsg", "");
		returnCode1 = SoapHelper.getStringProperty(createJob, "ReturnCode1", "");
		returnCode2 = SoapHelper.getStringProperty(createJob, "ReturnCode2", "");
		returnCode3 = SoapHelper.getStringProperty(createJob, "ReturnCode3", "");
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getReturnCode1() {
		return returnCode1;
	}

	public String getReturnCode2() {
		return returnCode2;
	}

	public String getReturnCode3() {
		return returnCode3;
	}
}
