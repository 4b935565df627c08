/*
 * Holds a search result from a SOAP reply: the reply's total attribute as an int, and one
 * ServiceItemViewModel for each child object.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SearchServiceItemResponse implements Serializable {

	private static final long serialVersionUID = 7346682385149288200L;

	private List<ServiceItemViewModel> serviceItems = null;
	private int total;
	
	public SearchServiceItemResponse() {
		serviceItems = new ArrayList<ServiceItemViewModel>();
		this.total = 0;
	}
	
	public SearchServiceItemResponse(SoapObject rootObject) {
		serviceItems = new ArrayList<ServiceItemViewModel>();
		// total is read before the children and must be an integer string, or Integer.valueOf
		// throws NumberFormatException. It is stored as given, so it can differ from the number of
		// items in the list.
		this.total = Integer.valueOf(rootObject.getAttribute("total").toString());
		if (rootObject.getPropertyCount() > 0) {
			for (int i = 0; i < rootObject.getPropertyCount(); i++) {
				serviceItems.add(new ServiceItemViewModel((SoapObject) rootObject.getProperty(i)));
			}
		}
	}
	
	public int getTotal() {
		return total;
	}

	public List<ServiceItemViewModel> getServiceItems() {
		return serviceItems;
	}
	
	public void setServiceItems(List<ServiceItemViewModel> serviceItems) {
		this.serviceItems = serviceItems;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
