/*
 * Pairs a service code with its display name as a mutable bean; both are null until set.
 */
package com.zenbero.android.mconnectv3.manager.model;

import java.io.Serializable;

/**
 * A service code (department) used to filter service items.
 */
public class ServiceCodeModel implements Serializable {

	/**
	 * Fixed so serialized copies read back after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
