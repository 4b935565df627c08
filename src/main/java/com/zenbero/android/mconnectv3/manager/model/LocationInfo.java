/*
 * Serializable record pairing a location group (ID, code, name, HTID) with one location code (ID,
 * code, name, QR code), all as strings. The SoapObject constructor reads the eight like-named
 * properties through SoapHelper with an empty-string fallback; the no-argument constructor sets
 * nothing, so every field then stays null until its setter runs, unlike the item models whose
 * fields start empty.
 */
package com.zenbero.android.mconnectv3.manager.model;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No initializers here: getters of an object built by the no-argument constructor return null,
	 * so callers must check before using the strings.
	 */
	private String GroupID;
	private String GroupCode;
	private String GroupName;
	private String GroupHTID;
	private String LocationCodeID;
	private String LocationCodeCode;
	private String LocationCodeName;
	private String LocationCodeQrCode;

	public LocationInfo() {

	}

	/**
	 * Reads the four group properties first, then the four location-code ones; each lookup is
	 * independent, so the order has no effect.
	 */
	public LocationInfo(SoapObject result) {
		this.GroupID = SoapHelper.getStringProperty(result, "GroupID", "");
		this.GroupCode = SoapHelper.getStringProperty(result, "GroupCode", "");
		this.GroupName = SoapHelper.getStringProperty(result, "GroupName", "");
		this.GroupHTID = SoapHelper.getStringProperty(result, "GroupHTID", "");
		this.LocationCodeID = SoapHelper.getStringProperty(result,
				"LocationCodeID", "");
		this.LocationCodeCode = SoapHelper.getStringProperty(result,
				"LocationCodeCode", "");
		this.LocationCodeName = SoapHelper.getStringProperty(result,
				"LocationCodeName", "");
		// The QR code text is stored as read, with no decoding or validation here.
		this.LocationCodeQrCode = SoapHelper.getStringProperty(result,
				"LocationCodeQrCode", "");

	}

	public String getLocationCodeQrCode() {
		return LocationCodeQrCode;
	}

	public void setLocationCodeQrCode(String locationCodeQrCode) {
		LocationCodeQrCode = locationCodeQrCode;
	}

	public String getLocationCodeName() {
		return LocationCodeName;
	}

	public void setLocationCodeName(String locationCodeName) {
		LocationCodeName = locationCodeName;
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

	public String getLocationCodeID() {
		return LocationCodeID;
	}

	public void setLocationCodeID(String locationCodeID) {
		LocationCodeID = locationCodeID;
	}

	public String getLocationCodeCode() {
		return LocationCodeCode;
	}

	public void setLocationCodeCode(String locationCodeCode) {
		LocationCodeCode = locationCodeCode;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
