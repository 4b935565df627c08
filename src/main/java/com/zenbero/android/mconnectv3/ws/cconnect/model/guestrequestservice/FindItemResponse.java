/*
 * Joins two separate SOAP replies into one value. The first root's children become ItemTopInfo
 * entries, the second root's children become ItemGroupInfo entries, and a requestor string is
 * carried alongside them. The two lists are filled independently, so their sizes need not match.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice;

import com.zenbero.android.mconnectv3.manager.model.ItemGroupInfo;
import com.zenbero.android.mconnectv3.manager.model.ItemTopInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FindItemResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty string, so an object from the no-argument constructor returns "" and not
	 * null until setRequestor is called.
	 */
	private String requestor = "";
	private List<ItemTopInfo> itemTopInfoList = new ArrayList<ItemTopInfo>();
	private List<ItemGroupInfo> itemGroupInfoList = new ArrayList<ItemGroupInfo>();
	
	public String getRequestor() {
		return requestor;
	}

	public void setRequestor(String requestor) {
		this.requestor = requestor;
	}

	public FindItemResponse() {

	}

	/**
	 * Both roots must be non-null and must hold only SoapObject children. Top items are read
	 * before groups. The requestor is stored last, and a null argument replaces the empty-string
	 * default.
	 */
	public FindItemResponse(SoapObject itemRespObj,
			SoapObject itemGroupRespObj, String requestor) {
		if (itemRespObj.getPropertyCount() > 0) {
			for (int i = 0; i < itemRespObj.getPropertyCount(); i++) {
				itemTopInfoList.add(new ItemTopInfo(
						(SoapObject) itemRespObj.getProperty(i)));
			}
		}

		if (itemGroupRespObj.getPropertyCount() > 0) {
			for (int i = 0; i < itemGroupRespObj.getPropertyCount(); i++) {
				itemGroupInfoList.add(new ItemGroupInfo(
						(SoapObject) itemGroupRespObj.getProperty(i)));
			}
		}
		this.requestor = requestor;

	}

	public List<ItemGroupInfo> getItemGroupInfoList() {
		return itemGroupInfoList;
	}

	public void setItemGroupInfoList(List<ItemGroupInfo> itemGroupInfoList) {
		this.itemGroupInfoList = itemGroupInfoList;
	}

	public List<ItemTopInfo> getItemTopInfoList() {
		return itemTopInfoList;
	}

	public void setItemTopInfoList(List<ItemTopInfo> itemTopInfoList) {
		this.itemTopInfoList = itemTopInfoList;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
