/*
 * Holds a list of favourite links. There is no parsing constructor, so the list is filled through
 * the setter or by adding to the list the getter returns.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import com.zenbero.android.mconnectv3.manager.model.FavouriteLink;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetFavouriteLinkResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty; getFavouriteLinks returns this same list object, so anything added through it
	 * changes the response.
	 */
	private List<FavouriteLink> favouriteLinks = new ArrayList<FavouriteLink>();

	public GetFavouriteLinkResponse() {

	}

	public List<FavouriteLink> getFavouriteLinks() {
		return favouriteLinks;
	}

	public void setFavouriteLinks(List<FavouriteLink> favouriteLinks) {
		this.favouriteLinks = favouriteLinks;
	}
}
