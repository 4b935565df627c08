/*
 * Serializable holder for one piece of equipment: a numeric ID plus number, name, language, group
 * and group-code strings, read and written only through plain getters and setters with no checks.
 */
package com.zenbero.android.mconnectv3.manager.model;

import java.io.Serializable;

public class EquipmentDetails implements Serializable { 
	/**
	 * Fixed at 1, so Java serialization treats stored and current forms as the same class version;
	 * changing the fields without revising it can break reading previously serialized objects.
	 */
	private static final long serialVersionUID = 1L;
	
	private int EquipmentID;
	private String EquipmentNumber;
	private String EquipmentName;
	private String EquipmentLang;
	private String EquipmentGroup;
	private String EquipmentGroupCode;
	
	public EquipmentDetails() {
		
	}
	
	public String getEquipmentLang() {
		return EquipmentLang;
	}
	public void setEquipmentLang(String equipmentLang) {
		this.EquipmentLang = equipmentLang;
	}
	
	public String getEquipmentGroup() {
		return EquipmentGroup;
	}
	public void setEquipmentGroup(String equipmentGroup) {
		this.EquipmentGroup = equipmentGroup;
	}
	public String getEquipmentGroupCode() {
		return EquipmentGroupCode;
	}
	public void setEquipmentGroupCode(String equipmentGroupCode) {
		this.EquipmentGroupCode = equipmentGroupCode;
	}
	
	/**
	 * Sets only ID, number and name; language, group and group code stay null until their setters
	 * run.
	 */
	public EquipmentDetails(int equipmentID, String equipmentNumber, String equipmentName) {
		this.EquipmentID = equipmentID;
		this.EquipmentNumber = equipmentNumber;
		this.EquipmentName = equipmentName;
	}
	
	public int getEquipmentID() {
		return EquipmentID;
	}
	public void setEquipmentID(int equipmentID) {
		EquipmentID = equipmentID;
	}
	public String getEquipmentNumber() {
		return EquipmentNumber;
	}
	public void setEquipmentNumber(String equipmentNumber) {
		EquipmentNumber = equipmentNumber;
	}
	public String getEquipmentName() {
		return EquipmentName;
	}
	public void setEquipmentName(String equipmentName) {
		EquipmentName = equipmentName;
	}

}
