package com.zenbero.android.mconnectv3.manager.model;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * Serializable location group read from a SOAP result; the group fields of LocationInfo.
 */
public class GroupLocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String GroupID;
	private String GroupCode;
	private String GroupName;
	private String GroupHTID;

	public GroupLocationInfo() {

	}

	/**
	 * Each property is read with "" as the default value.
	 */
	public GroupLocationInfo(SoapObject result) {
		this.GroupID = SoapHelper.getStringProperty(result, "GroupID", "");
		this.GroupCode = SoapHelper.getStringProperty(result, "GroupCode", "");
		this.GroupName = SoapHelper.getStringProperty(result, "GroupName", "");
		this.GroupHTID = SoapHelper.getStringProperty(result, "GroupHTID", "");
	}

	public String getGroupID() {
		return GroupID;
	}

	public void setGroupID(String groupID) {
		GroupID = groupID;
	}

	public String getGroupCode() {
		return GroupCode;
	}

	public void setGroupCode(String groupCode) {
		GroupCode = groupCode;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getGroupHTID() {
		return GroupHTID;
	}

	public void setGroupHTID(String groupHTID) {
		GroupHTID = groupHTID;
	}
}
