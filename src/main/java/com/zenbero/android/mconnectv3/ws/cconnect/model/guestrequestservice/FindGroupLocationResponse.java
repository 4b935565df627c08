/*
 * Turns a SOAP reply into a list of GroupLocationInfo entries, one per child property of the root
 * object, in the order the children appear. The list starts empty, so a freshly built object never
 * hands out a null list unless setGroupLocationInfoList is given one.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice;

import com.zenbero.android.mconnectv3.manager.model.GroupLocationInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FindGroupLocationResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<GroupLocationInfo> groupLocationInfoList = new ArrayList<GroupLocationInfo>();
	
	public FindGroupLocationResponse(){
		
	}
	
	/**
	 * Every child must be a SoapObject, because each one is cast before it is handed to
	 * GroupLocationInfo. A root with zero properties skips the loop and leaves the list empty.
	 */
	public FindGroupLocationResponse(SoapObject soapObject) {
		if (soapObject.getPropertyCount() > 0) {
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				groupLocationInfoList.add(new GroupLocationInfo((SoapObject) soapObject.getProperty(i)));
			}
		}
	}
	public List<GroupLocationInfo> getGroupLocationInfoList() {
		return groupLocationInfoList;
	}

	public void setGroupLocationInfoList(
			List<GroupLocationInfo> groupLocationInfoList) {
		this.groupLocationInfoList = groupLocationInfoList;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
