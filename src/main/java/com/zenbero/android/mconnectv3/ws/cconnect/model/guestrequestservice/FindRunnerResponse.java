/*
 * Reads a SOAP reply in which each child property describes one runner, and maps each child to a
 * Runner kept in a list. The outer class only holds and exposes that list. The inner Runner parses
 * its own fields, so any change to the reply's field names belongs there.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class FindRunnerResponse implements Serializable{

	private static final long serialVersionUID = -8220410289182942415L;

	/**
	 * Both constructors replace this null with a new list, so getRunners returns a non-null list
	 * after either one.
	 */
	private List<Runner> runners = null;

	public FindRunnerResponse(){
		runners = new ArrayList<Runner>();
	}
	
	public FindRunnerResponse(SoapObject rootObject) {
		runners = new ArrayList<Runner>();
		if (rootObject.getPropertyCount() > 0) {
			for (int i = 0; i < rootObject.getPropertyCount(); i++) {
				runners.add(new Runner((SoapObject) rootObject.getProperty(i)));
			}
		}
	}
	
	public List<Runner> getRunners() {
		return runners;
	}

	/**
	 * A non-static inner class, so each Runner holds a reference to its enclosing
	 * FindRunnerResponse and can only be created through an instance of it.
	 */
	public class Runner implements Serializable{
		private static final long serialVersionUID = 8368277249476775045L;
		
		private long runnerId;
		private String fullname;
		private String departmentName;
		private String departmentNameSec;

		public Runner(){
			
		}
		/**
		 * The id comes from an XML attribute and the text fields come from child elements. A
		 * missing runnerId attribute leaves the id at 0, and a non-numeric one makes Long.valueOf
		 * throw NumberFormatException. A field whose element is missing, or is not a
		 * SoapPrimitive, stays null.
		 */
		public Runner(SoapObject runObj) {
			if(runObj.hasAttribute("runnerId"))
				runnerId = Long.valueOf(runObj.getAttribute("runnerId").toString());
			
			if(runObj.hasProperty("fullname"))
			{
				if(runObj.getProperty("fullname") instanceof SoapPrimitive)
					fullname = ((SoapPrimitive)runObj.getProperty("fullname")).toString();
			}
			
			if(runObj.hasProperty("departmentName"))
			{
				if(runObj.getProperty("departmentName") instanceof SoapPrimitive)
					departmentName = ((SoapPrimitive)runObj.getProperty("departmentName")).toString();
			}
			
			if(runObj.hasProperty("departmentNameSec"))
			{
				if(runObj.getProperty("departmentNameSec") instanceof SoapPrimitive)
					departmentNameSec = ((SoapPrimitive)runObj.getProperty("departmentNameSec")).toString();
			}
		}
		public long getRunnerId() {
			return runnerId;
		}
		public String getFullname() {
			return fullname;
		}

		public String getDepartmentName() {
			return departmentName;
		}

		public String getDepartmentNameSec() {
			return departmentNameSec;
		}
	}

}
