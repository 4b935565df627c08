/*
 * Serializable ID, code and name triple for an item group, filled either through setters or
 * directly from a ksoap2 SoapObject response.
 */
package com.zenbero.android.mconnectv3.manager.model;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class ItemGroupInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String ID = "";
	private String Code = "";
	private String Name = "";
	
	public ItemGroupInfo() {
		
	}
	
	/**
	 * Reads the ID, Code and Name properties from the SOAP result through SoapHelper, passing an
	 * empty string as the fallback for each.
	 */
	public ItemGroupInfo(SoapObject result) {
		this.ID = SoapHelper.getStringProperty(result, "ID", "");
		this.Code = SoapHelper.getStringProperty(result, "Code", "");
		this.Name = SoapHelper.getStringProperty(result, "Name", "");
	}
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
