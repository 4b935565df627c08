/*
 * Holds one favourite: an ID, a title, its type from `FavoritesEnum` and a URL. It is Serializable
 * so it can be passed between screens.
 */
package com.zenbero.android.mconnectv3.manager.model;

import com.zenbero.android.mconnectv3.common.McEnums.FavoritesEnum;

import java.io.Serializable;

/**
 * A favourite link of one type, shown on the favourites screen.
 */
public class FavouriteLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private FavoritesEnum type;
	private String url;

	public FavouriteLink() {

	}

	/**
	 * The ID can be set but has no getter here.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public FavoritesEnum getType() {
		return type;
	}

	public void setType(FavoritesEnum type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
