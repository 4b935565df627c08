package com.zenbero.android.mconnectv3.manager.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One translated string from a language's string file: name is the string's key, code the
 * locale tag (e.g. "zh_CN") the file was stored under.
 */
@DatabaseTable(tableName = "language_resource")
public class LanguageResource {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "code", index = true)
	private String code;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "value")
	private String value;
	@DatabaseField(columnName = "propertyId")
	private int propertyId;

	public LanguageResource() {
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}

	// One string per name within a language, as McUtils keys them by name.
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof LanguageResource))
			return false;
		LanguageResource other = (LanguageResource) o;
		return (code == null ? other.code == null : code.equals(other.code))
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		return (code == null ? 0 : code.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
	}
}
