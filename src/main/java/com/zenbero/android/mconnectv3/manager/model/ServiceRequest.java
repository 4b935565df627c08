package com.zenbero.android.mconnectv3.manager.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * The request being written on the new-request screens, shared by them as one instance until
 * destroyInstance. item is the one being edited; items are those added (at most three).
 */
public class ServiceRequest {
	private static ServiceRequest instance;

	private ServiceRequestItem item;
	private ArrayList<ServiceRequestItem> items = new ArrayList<ServiceRequestItem>();
	private String locationCode;
	private String roomNo;
	private String guestName;
	private Date scheduledDate;

	public static synchronized ServiceRequest getInstance() {
		if (instance == null) {
			instance = new ServiceRequest();
		}
		return instance;
	}

	public static synchronized void destroyInstance() {
		instance = null;
	}

	private ServiceRequest() {

	}

	/**
	 * True when the item being edited has a service item chosen.
	 */
	public boolean isItemSelected() {
		return item != null && item.getItemId() != null && item.getItemId().length() > 0;
	}

	public boolean isLocationSelected() {
		return locationCode != null && locationCode.length() > 0;
	}

	public void removeItemAtIndex(int index) {
		items.remove(index);
	}

	public ServiceRequestItem getItem() {
		return item;
	}

	public void setItem(ServiceRequestItem item) {
		this.item = item;
	}

	public ArrayList<ServiceRequestItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<ServiceRequestItem> items) {
		this.items = items;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public Date getScheduledDate() {
		return scheduledDate;
	}

	public void setScheduledDate(Date scheduledDate) {
		this.scheduledDate = scheduledDate;
	}
}
