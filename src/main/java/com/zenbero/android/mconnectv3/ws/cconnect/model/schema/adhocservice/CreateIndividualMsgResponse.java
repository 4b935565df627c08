/*
 * Holds the reply to creating an ad-hoc message, either read from a SoapObject root or filled
 * through setters. The return code is derived from the success flag once, at parse time. A later
 * setSuccess call therefore leaves returnCode as it was, and a caller changing one must also set
 * the other.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice;

import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class CreateIndividualMsgResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String returnCode;
	private boolean success;
	private String adHocMsgId;
	private Date created;

	/**
	 * Leaves the strings and the date null and success false, for building a reply by hand.
	 */
	public CreateIndividualMsgResponse() {

	}

	/**
	 * Root attributes result ("true" on success) and msgId, leaf created. The return code is "0"
	 * on success and "1" otherwise; a missing created time reads as now.
	 */
	public CreateIndividualMsgResponse(SoapObject rootObject) {
		// The false fallback means a reply without a result attribute is treated as a failure.
		success = SoapHelper.getBooleanAttribute(rootObject, "result", false);
		returnCode = success ? "0" : "1";
		adHocMsgId = SoapHelper.getStringAttribute(rootObject, "msgId", "");
		// The fallback is the current time passed through DateTimeHelper.getDateByTimeZone, and it
		// is computed even when the leaf is present.
		created = SoapHelper.getDateProperty(rootObject, "created", "yyyy-MM-dd HH:mm:ss",
				DateTimeHelper.getDateByTimeZone(new Date()));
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

	public String getAdHocMsgId() {
		return adHocMsgId;
	}

	public void setAdHocMsgId(String adHocMsgId) {
		this.adHocMsgId = adHocMsgId;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}
}
