/*
 * Plain holder for the reply to an acknowledgement. Its two fields are set separately, so success
 * does not follow from returnCode on its own.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import java.io.Serializable;

/**
 * Result of acknowledging an ad-hoc message: success is ReturnCode "0".
 */
public class AckAdHocResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String returnCode;
	/**
	 * False until the code building the reply sets it.
	 */
	private boolean success;

	public AckAdHocResponse() {

	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
