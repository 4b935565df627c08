/*
 * Serializable holder for one condition: an int id and four strings, of which only the name has a
 * getter.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import java.io.Serializable;

/**
 * A PM condition from login. Stored in preferences as Gson JSON, so field names are the JSON keys.
 */
public class PMCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Renaming a field changes its key, so JSON saved under the old name would load with that
	 * field at its default, 0 or null.
	 */
	private int conditionID;
	private String conditionName;
	private String conditionLang;
	private String emailAlert;
	private String emailTemplate;

	public PMCondition() {

	}

	public void setConditionID(int conditionID) {
		this.conditionID = conditionID;
	}

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	public void setConditionLang(String conditionLang) {
		this.conditionLang = conditionLang;
	}

	public void setEmailAlert(String emailAlert) {
		this.emailAlert = emailAlert;
	}

	public void setEmailTemplate(String emailTemplate) {
		this.emailTemplate = emailTemplate;
	}
}
