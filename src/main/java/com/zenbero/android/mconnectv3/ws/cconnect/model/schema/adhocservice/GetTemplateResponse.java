/*
 * Parses one template record from a SOAP reply. It reads a required templateId attribute, optional
 * text and numeric elements, and a list of runners gathered from nested objects. Scalar fields are
 * read by name. Runners are found by scanning every child, and the inner Runner class parses each
 * match. A field whose element is absent, or is not a primitive, keeps its default: null for the
 * strings and for groupId.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GetTemplateResponse implements Serializable {

	private static final long serialVersionUID = 4156046736214983385L;

	private long templateId;
	private String templateName;
	private String detail;
	/**
	 * Boxed so that a reply without a primitive groupId element leaves it null, which callers can
	 * tell apart from an id of zero.
	 */
	private Long groupId;
	private String groupName;
	private List<Runner> runnerList = new ArrayList<Runner>();
	
	public GetTemplateResponse(){
		
	}
	
	public GetTemplateResponse(SoapObject rootObject) {
		// Unlike the optional fields, there is no hasAttribute check here, so the reply must carry
		// templateId as a numeric string for parsing to succeed.
		templateId = Long.valueOf(rootObject.getAttribute("templateId").toString()); 
		
		if(rootObject.hasProperty("templateName")){
			if(rootObject.getProperty("templateName") instanceof SoapPrimitive){
				this.templateName = ((SoapPrimitive)rootObject.getProperty("templateName")).toString();
			}
		}
		
		if(rootObject.hasProperty("detail")){
			if(rootObject.getProperty("detail") instanceof SoapPrimitive){
				this.detail = ((SoapPrimitive)rootObject.getProperty("detail")).toString();
			}
		}
		
		if(rootObject.hasProperty("groupId")){
			if(rootObject.getProperty("groupId") instanceof SoapPrimitive){
				// A groupId text that is not a valid long makes Long.valueOf throw
				// NumberFormatException, which aborts the whole constructor.
				this.groupId = Long.valueOf(((SoapPrimitive)rootObject.getProperty("groupId")).toString());
			}
		}
		
		if(rootObject.hasProperty("groupName")){
			if(rootObject.getProperty("groupName") instanceof SoapPrimitive){
				this.groupName = ((SoapPrimitive)rootObject.getProperty("groupName")).toString();
			}
		}
		
		// The groupRunner check only decides whether to scan. The loop then walks every child by
		// index, whatever its name, and keeps each nested object that has a runnerId attribute.
		// For example, the children templateName (a primitive), groupRunner{runnerId=5} and
		// groupRunner{runnerId=9} give a list of two runners, in that order.
		if(rootObject.hasProperty("groupRunner")){
		for (int i = 0; i < rootObject.getPropertyCount(); i++) {
			Object obj = rootObject.getProperty(i);
			
			if(obj instanceof SoapObject){
				SoapObject sObject = (SoapObject)obj;
				if(sObject.hasAttribute("runnerId"))
				runnerList.add(new Runner(sObject));
			}
			
		 }
		
		}
	}
	public long getTemplateId() {
		return templateId;
	}



	public String getTemplateName() {
		return templateName;
	}



	public String getDetail() {
		return detail;
	}



	public Long getGroupId() {
		return groupId;
	}



	public String getGroupName() {
		return groupName;
	}



	public List<Runner> getRunnerList() {
		return runnerList;
	}


	public class Runner implements Serializable{
		private static final long serialVersionUID = 5146481696474964713L;

		private long runnerId;
		private String firstName;
		private String lastName;
		private String username;
		
		/**
		 * runnerId is read without a check because the caller only passes objects for which
		 * hasAttribute("runnerId") is true. firstName, lastName and username stay null when they
		 * are absent or not primitive.
		 */
		public Runner(SoapObject sObject) {

			this.runnerId = Long.valueOf(sObject.getAttribute("runnerId").toString());
	
			if(sObject.hasProperty("firstName")){
				if(sObject.getProperty("firstName") instanceof SoapPrimitive){
					this.firstName = ((SoapPrimitive)sObject.getProperty("firstName")).toString();
				}
			}
			
			if(sObject.hasProperty("lastName")){
				if(sObject.getProperty("lastName") instanceof SoapPrimitive){
					this.lastName = ((SoapPrimitive)sObject.getProperty("lastName")).toString();
				}
			}
			
			if(sObject.hasProperty("username")){
				if(sObject.getProperty("username") instanceof SoapPrimitive){
					this.username = ((SoapPrimitive)sObject.getProperty("username")).toString();
				}
			}
		}

		public long getRunnerId() {
			return runnerId;
		}

		public String getFirstName() {
			return firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public String getUsername() {
			return username;
		}
		
		
	}
}
