/*
 * Holds a list of ServiceItemViewModel entries built from each child of a SOAP reply. The
 * no-argument constructor gives an empty list.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class TopServiceItemResponse implements Serializable {

	private static final long serialVersionUID = -5947969111567017053L;

	private List<ServiceItemViewModel> serviceItems = null;

	public TopServiceItemResponse() {
		serviceItems = new ArrayList<ServiceItemViewModel>();
	}
	
	/**
	 * Every child is cast to SoapObject before parsing. A root with no properties leaves the list
	 * empty, not null.
	 */
	public TopServiceItemResponse(SoapObject rootObject) {
		serviceItems = new ArrayList<ServiceItemViewModel>();
		if (rootObject.getPropertyCount() > 0) {
			for (int i = 0; i < rootObject.getPropertyCount(); i++) {
				serviceItems.add(new ServiceItemViewModel((SoapObject) rootObject.getProperty(i)));
			}
		}
	}

	public List<ServiceItemViewModel> getServiceItems() {
		return serviceItems;
	}

	public void setServiceItems(List<ServiceItemViewModel> serviceItems) {
		this.serviceItems = serviceItems;
	}
}
