/*
 * Serializable record of one item and its group as returned by a SOAP call: group ID, code and
 * name, item ID, code and name, a job tracking duration, a service code and an HTID. The
 * SoapObject constructor copies each like-named property into its field through SoapHelper; the
 * no-argument constructor keeps the empty-string initial values, so getters return non-null
 * strings unless a setter stores null.
 */
package com.zenbero.android.mconnectv3.manager.model;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class ItemNameInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as an empty string, including the IDs and the duration, which stay text
	 * and are never parsed here.
	 */
	private String ItemGroupID = "";
	private String ItemGroupCode = "";
	private String ItemGroupName = "";
	private String ItemID = "";
	private String ItemCode = "";
	private String ItemName = "";
	private String ItemJobTrackingDuration = "";
	private String ServiceCodeCode = "";
	private String HTID = "";

	public ItemNameInfo() {

	}

	/**
	 * Property keys match the field names exactly and each lookup passes an empty string as
	 * fallback, so a renamed SOAP property needs its key string changed here.
	 */
	public ItemNameInfo(SoapObject result) {
		this.ItemGroupID = SoapHelper.getStringProperty(result, "ItemGroupID",
				"");
		this.ItemGroupCode = SoapHelper.getStringProperty(result,
				"ItemGroupCode", "");
		this.ItemGroupName = SoapHelper.getStringProperty(result,
				"ItemGroupName", "");
		this.ItemID = SoapHelper.getStringProperty(result, "ItemID", "");
		this.ItemCode = SoapHelper.getStringProperty(result, "ItemCode", "");
		this.ItemName = SoapHelper.getStringProperty(result, "ItemName", "");
		this.ItemJobTrackingDuration = SoapHelper.getStringProperty(result,
				"ItemJobTrackingDuration", "");
		this.ServiceCodeCode = SoapHelper.getStringProperty(result,
				"ServiceCodeCode", "");
		this.HTID = SoapHelper.getStringProperty(result, "HTID", "");
	}

	public String getItemGroupID() {
		return ItemGroupID;
	}

	public void setItemGroupID(String itemGroupID) {
		ItemGroupID = itemGroupID;
	}

	public String getItemGroupCode() {
		return ItemGroupCode;
	}

	public void setItemGroupCode(String itemGroupCode) {
		ItemGroupCode = itemGroupCode;
	}

	public String getItemGroupName() {
		return ItemGroupName;
	}

	public void setItemGroupName(String itemGroupName) {
		ItemGroupName = itemGroupName;
	}

	public String getItemID() {
		return ItemID;
	}

	public void setItemID(String itemID) {
		ItemID = itemID;
	}

	public String getItemCode() {
		return ItemCode;
	}

	public void setItemCode(String itemCode) {
		ItemCode = itemCode;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public String getItemJobTrackingDuration() {
		return ItemJobTrackingDuration;
	}

	public void setItemJobTrackingDuration(String itemJobTrackingDuration) {
		ItemJobTrackingDuration = itemJobTrackingDuration;
	}

	public String getServiceCodeCode() {
		return ServiceCodeCode;
	}

	public void setServiceCodeCode(String serviceCodeCode) {
		ServiceCodeCode = serviceCodeCode;
	}

	public String getHTID() {
		return HTID;
	}

	public void setHTID(String hTID) {
		HTID = hTID;
	}

	/**
	 * Static accessor for the serialization version constant, fixed at 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
