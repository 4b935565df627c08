/*
 * Converts a SOAP element's object children into Guest entries in response order; the list can
 * also be replaced through setGuests.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FindRoomGuestResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Guest> guests = new ArrayList<Guest>();

	/**
	 * Leaves guests as an empty list, for building a response by hand.
	 */
	public FindRoomGuestResponse() {

	}

	/**
	 * One Guest per child SoapObject, in response order.
	 */
	public FindRoomGuestResponse(SoapObject rootObject) {
		// Primitive children are skipped, so only rows with a nested structure become guests.
		for (int i = 0; i < rootObject.getPropertyCount(); i++) {
			if (rootObject.getProperty(i) instanceof SoapObject) {
				guests.add(new Guest((SoapObject) rootObject.getProperty(i)));
			}
		}
	}

	public List<Guest> getGuests() {
		return guests;
	}

	/**
	 * Replaces the list outright; passing null makes getGuests return null.
	 */
	public void setGuests(List<Guest> guests) {
		this.guests = guests;
	}
}
