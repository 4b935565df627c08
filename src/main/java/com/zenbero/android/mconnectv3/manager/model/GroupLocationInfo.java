/*
 * Copies two string leaves out of a SOAP object once, at construction, and exposes them through
 * getters only, so a group never changes after parsing.
 */
package com.zenbero.android.mconnectv3.manager.model;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * Serializable location group read from a SOAP result; the group fields of LocationInfo.
 */
public class GroupLocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String GroupCode;
	private String GroupName;

	public GroupLocationInfo(SoapObject result) {
		// A missing GroupCode or GroupName leaf reads as an empty string rather than null, so
		// callers can compare or display either value without a null check.
		this.GroupCode = SoapHelper.getStringProperty(result, "GroupCode", "");
		this.GroupName = SoapHelper.getStringProperty(result, "GroupName", "");
	}

	public String getGroupCode() {
		return GroupCode;
	}

	public String getGroupName() {
		return GroupName;
	}
}
