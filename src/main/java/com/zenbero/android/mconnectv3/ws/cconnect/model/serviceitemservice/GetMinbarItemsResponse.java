/*
 * Holds the minibar items of a reply. There is no parsing constructor, so the list is filled
 * through the setter or through the list getMinibarItems returns.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import com.zenbero.android.mconnectv3.manager.model.MinibarItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetMinbarItemsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty rather than null.
	 */
	private List<MinibarItem> minibarItems = new ArrayList<MinibarItem>();

	public GetMinbarItemsResponse() {

	}

	public List<MinibarItem> getMinibarItems() {
		return minibarItems;
	}

	public void setMinibarItems(List<MinibarItem> minibarItems) {
		this.minibarItems = minibarItems;
	}
}
