/*
 * Reads the message-template list reply into Template objects, one for each element child of the
 * root, in reply order; callers get them in that order through getTemplates.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetTemplateListResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Initialised empty so getTemplates returns a list even after the no-argument constructor.
	 */
	private List<Template> templates = new ArrayList<Template>();

	public GetTemplateListResponse() {

	}

	/**
	 * One Template per child SoapObject: attribute templateId, leaves templateName and detail.
	 */
	public GetTemplateListResponse(SoapObject rootObject) {
		for (int i = 0; i < rootObject.getPropertyCount(); i++) {
			if (rootObject.getProperty(i) instanceof SoapObject) {
				SoapObject obj = (SoapObject) rootObject.getProperty(i);
				Template template = new Template();
				// -1 is the fallback for a missing templateId. A missing templateName or detail
				// falls back to "", so a parsed template's name is empty rather than null.
				template.setTemplateId(SoapHelper.getLongAttribute(obj, "templateId", -1L));
				template.setTemplateName(SoapHelper.getStringProperty(obj, "templateName", ""));
				template.setDetail(SoapHelper.getStringProperty(obj, "detail", ""));
				templates.add(template);
			}
		}
	}

	public List<Template> getTemplates() {
		return templates;
	}

	public void setTemplates(List<Template> templates) {
		this.templates = templates;
	}
}
