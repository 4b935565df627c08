package com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Result of a request submit. eConnect fills the overall code and up to three per-item codes,
 * where a created item's message is its job number. cConnect sends a result flag and the job
 * numbers.
 */
public class GuestRequestResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String returnCode = "";
	private String errorMessage = "";
	private String returnCode1 = "";
	private String errorMessage1 = "";
	private String returnCode2 = "";
	private String errorMessage2 = "";
	private String returnCode3 = "";
	private String errorMessage3 = "";
	private List<String> jobNos = null;

	public GuestRequestResponse() {

	}

	/**
	 * Root attribute result ("true" on success) and one "jobNo" leaf per created job.
	 */
	public GuestRequestResponse(SoapObject rootObject) {
		boolean result = Boolean.valueOf(rootObject.getAttribute("result").toString());
		returnCode = result ? "0" : "1";
		jobNos = new ArrayList<String>();
		if (result) {
			for (int i = 0; i < rootObject.getPropertyCount(); i++) {
				if (rootObject.getProperty(i) instanceof SoapPrimitive
						&& "jobNo".equals(SoapHelper.getPropertyName(rootObject, i))) {
					jobNos.add(rootObject.getProperty(i).toString().trim());
				}
			}
		}
	}

	/**
	 * The job numbers created, or null when none was. Without a cConnect list they are taken from
	 * the return codes: a slot with code "0" and a non-empty message created that job.
	 */
	public List<String> getJobNos() {
		List<String> nos = jobNos;
		if (nos == null) {
			nos = new ArrayList<String>();
			if ("0".equals(returnCode)) {
				addJobNo(nos, returnCode1, errorMessage1);
				addJobNo(nos, returnCode2, errorMessage2);
				addJobNo(nos, returnCode3, errorMessage3);
			}
		}
		return nos.isEmpty() ? null : nos;
	}

	private static void addJobNo(List<String> nos, String code, String message) {
		if ("0".equals(code) && message != null && message.length() > 0) {
			nos.add(message);
		}
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getReturnCode1() {
		return returnCode1;
	}

	public void setReturnCode1(String returnCode1) {
		this.returnCode1 = returnCode1;
	}

	public String getErrorMessage1() {
		return errorMessage1;
	}

	public void setErrorMessage1(String errorMessage1) {
		this.errorMessage1 = errorMessage1;
	}

	public String getReturnCode2() {
		return returnCode2;
	}

	public void setReturnCode2(String returnCode2) {
		this.returnCode2 = returnCode2;
	}

	public String getErrorMessage2() {
		return errorMessage2;
	}

	public void setErrorMessage2(String errorMessage2) {
		this.errorMessage2 = errorMessage2;
	}

	public String getReturnCode3() {
		return returnCode3;
	}

	public void setReturnCode3(String returnCode3) {
		this.returnCode3 = returnCode3;
	}

	public String getErrorMessage3() {
		return errorMessage3;
	}

	public void setErrorMessage3(String errorMessage3) {
		this.errorMessage3 = errorMessage3;
	}
}
