/*
 * Plain holder for one module and value pair; both fields stay null until the setters are called.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import java.io.Serializable;

/**
 * One configuration entry (Module, Value) of the server.
 */
public class CommonConfigurationsDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the module the value belongs to.
	 */
	private String module;
	private String value;

	public CommonConfigurationsDetails() {

	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
