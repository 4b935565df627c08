/*
 * Converts each child of a SOAP reply into a GuestInfo and keeps the results in a list. The two
 * parsing constructors differ only in which GuestInfo constructor they call.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice;

import android.content.Context;

import com.zenbero.android.mconnectv3.manager.model.GuestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GuestInfoResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<GuestInfo> guestList = new ArrayList<GuestInfo>();

	public List<GuestInfo> getGuestList() {
		return guestList;
	}

	public void setGuestList(List<GuestInfo> guestList) {
		this.guestList = guestList;
	}

	public GuestInfoResponse() {

	}
	
	public GuestInfoResponse(SoapObject soapObject) {
		if (soapObject.getPropertyCount() > 0) {
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				guestList.add(new GuestInfo((SoapObject) soapObject.getProperty(i)));
			}
		}
	}
	
	/**
	 * Passes the same Context and isQuickLogin flag to every GuestInfo, so all guests from one
	 * reply are built under one mode.
	 */
	public GuestInfoResponse(Context context, SoapObject soapObject, boolean isQuickLogin) {
		if (soapObject.getPropertyCount() > 0) {
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				guestList.add(new GuestInfo(context,(SoapObject) soapObject.getProperty(i), isQuickLogin));
			}
		}
	}
}
