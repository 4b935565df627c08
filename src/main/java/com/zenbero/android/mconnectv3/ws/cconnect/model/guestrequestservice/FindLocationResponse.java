/*
 * Turns a SOAP listing into a list of LocationInfo in child order, built once in the constructor.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice;

import com.zenbero.android.mconnectv3.manager.model.LocationInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FindLocationResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty, so a listing with no SoapObject children yields an empty list, not null.
	 */
	private List<LocationInfo> locationInfoList = new ArrayList<LocationInfo>();

	/**
	 * One LocationInfo per child of the LocationCodeListing element; children that are not
	 * SoapObjects are skipped.
	 */
	public FindLocationResponse(SoapObject listing) {
		// Non-object children, such as primitive leaves, are skipped rather than failing the whole
		// parse.
		for (int i = 0; i < listing.getPropertyCount(); i++) {
			if (listing.getProperty(i) instanceof SoapObject) {
				locationInfoList.add(new LocationInfo((SoapObject) listing.getProperty(i)));
			}
		}
	}

	/**
	 * Returns the live list; changes made by callers alter this response.
	 */
	public List<LocationInfo> getLocationInfoList() {
		return locationInfoList;
	}
}
