/*
 * Represents one service item from a cConnect reply and also a row in a local ORMLite table. The
 * SoapObject constructor fills every field, and ORMLite uses the no-argument constructor when it
 * reads rows back. Only the four annotated fields are columns, so a row read back from the table
 * has serviceItemId, displayName, enabledQuantity and the other unannotated fields null or 0.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * A service item as listed for a request. Stored with ORMLite: the columns name, code and
 * serviceCodeCode are the ones searched.
 */
@DatabaseTable
public class ServiceItemViewModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The database generates it on insert; the SoapObject constructor never sets it, so a parsed
	 * item has a null id until it is stored.
	 */
	@DatabaseField(generatedId = true)
	private Long id;
	/**
	 * Not a column, so it is lost when the item is stored and read back.
	 */
	private Long serviceItemId;
	@DatabaseField(columnName = "name")
	private String name;
	private String displayName;
	@DatabaseField(columnName = "code")
	private String code;
	private int enabledQuantity;
	@DatabaseField(columnName = "serviceCodeCode")
	private String serviceCodeCode;
	private String serviceCodeName;
	private String departmentName;
	private String category;

	public ServiceItemViewModel() {

	}

	/**
	 * cConnect row: attributes serviceItemId and enabledQuantity, leaves code, name, displayName
	 * (the name when absent), departmentName, category, serviceCodeCode and serviceCodeName.
	 */
	public ServiceItemViewModel(SoapObject obj) {
		serviceItemId = SoapHelper.getLongAttribute(obj, "serviceItemId", -1L);
		// Fallback 0 when the attribute is missing.
		enabledQuantity = SoapHelper.getIntegerAttribute(obj, "enabledQuantity", 0);
		code = SoapHelper.getStringProperty(obj, "code", "");
		name = SoapHelper.getStringProperty(obj, "name", "");
		// name is read first because it is the fallback here: with name "Towels" and no
		// displayName leaf, both displayName and toString give "Towels".
		displayName = SoapHelper.getStringProperty(obj, "displayName", name);
		departmentName = SoapHelper.getStringProperty(obj, "departmentName", "");
		category = SoapHelper.getStringProperty(obj, "category", "");
		serviceCodeCode = SoapHelper.getStringProperty(obj, "serviceCodeCode", "");
		serviceCodeName = SoapHelper.getStringProperty(obj, "serviceCodeName", "");
	}

	public Long getServiceItemId() {
		return serviceItemId;
	}

	public void setServiceItemId(Long serviceItemId) {
		this.serviceItemId = serviceItemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getEnabledQuantity() {
		return enabledQuantity;
	}

	public void setEnabledQuantity(int enabledQuantity) {
		this.enabledQuantity = enabledQuantity;
	}

	public void setServiceCodeCode(String serviceCodeCode) {
		this.serviceCodeCode = serviceCodeCode;
	}

	public void setServiceCodeName(String serviceCodeName) {
		this.serviceCodeName = serviceCodeName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getCategory() {
		return category;
	}

	// Shown by the top-items spinner.
	@Override
	public String toString() {
		// Null for an item read back from the table, since displayName is not a stored column.
		return displayName;
	}
}
