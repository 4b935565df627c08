/*
 * Builds a list of ItemNameInfo entries from the child properties of a SOAP reply, one per child,
 * and keeps it as a Serializable value.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice;

import com.zenbero.android.mconnectv3.manager.model.ItemNameInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class FindItemNameResponse implements Serializable{
	
	private static final long serialVersionUID = 1L;
	ArrayList<ItemNameInfo> itemNameInfos=new ArrayList<ItemNameInfo>();
	public  FindItemNameResponse(){};
	/**
	 * Each child is cast to SoapObject before parsing, so the reply may hold only nested objects.
	 * An empty root gives an empty list rather than null.
	 */
	public FindItemNameResponse(SoapObject rootObject) {
		if (rootObject.getPropertyCount() > 0) {
			for (int i = 0; i < rootObject.getPropertyCount(); i++) {
				itemNameInfos.add(new ItemNameInfo((SoapObject) rootObject.getProperty(i)));
			}
		}
	}
	public ArrayList<ItemNameInfo> getItemNameInfos() {
		return itemNameInfos;
	}
	public void setItemNameInfos(ArrayList<ItemNameInfo> itemNameInfos) {
		this.itemNameInfos = itemNameInfos;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	
}
