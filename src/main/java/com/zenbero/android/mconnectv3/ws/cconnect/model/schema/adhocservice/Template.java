/*
 * Plain holder for one message template: its id, its name and its detail text, as
 * GetTemplateListResponse reads them.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice;

import java.io.Serializable;

public class Template implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long templateId;
	private String templateName;
	private String detail;

	public Template() {

	}

	public Long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	// Shown by the template spinner.
	@Override
	public String toString() {
		// Returns null when no name has been set; templates parsed by GetTemplateListResponse get
		// "" for a missing name instead.
		return templateName;
	}
}
