/*
 * Holds one requested item as a Serializable value: the service item, its category, where to
 * deliver it, the quantity, the runner and the remarks.
 */
package com.zenbero.android.mconnectv3.manager.model;

import java.io.Serializable;

/**
 * One item of a cConnect guest request. Null remarks are left out of the request.
 */
public class GuestItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The boxed Long IDs let null stand for "not given". The category and deliver-to location have
	 * no setters here, so they stay null.
	 */
	private Long serviceItemId;
	private Long serviceItemCategoryId;
	private Long deliverToLocationId;
	/**
	 * The quantity defaults to 0 until it is set.
	 */
	private int quantity;
	private Long runnerId;
	private String remarks;

	public GuestItemModel() {

	}

	public Long getServiceItemId() {
		return serviceItemId;
	}

	public void setServiceItemId(Long serviceItemId) {
		this.serviceItemId = serviceItemId;
	}

	public Long getServiceItemCategoryId() {
		return serviceItemCategoryId;
	}

	public Long getDeliverToLocationId() {
		return deliverToLocationId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Long getRunnerId() {
		return runnerId;
	}

	public void setRunnerId(Long runnerId) {
		this.runnerId = runnerId;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
