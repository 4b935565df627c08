package com.zenbero.android.mconnectv3.manager.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * A language the app can be shown in: display name, code such as "en_US", and its Locale.
 */
public class Language implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private Locale locale;

	public Language() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
