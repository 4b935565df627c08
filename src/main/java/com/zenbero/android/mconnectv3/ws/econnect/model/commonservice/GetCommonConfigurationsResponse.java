/*
 * Converts a ksoap2 SoapObject reply into a status code, an error message and a flat list of
 * module/value pairs. The constructor reads ResponseStatus first. It then scans every top-level
 * child named CommonConfigurationsListing and, inside each one, every CommonConfigurationsDetails
 * child, copying its Module and Value strings. Names match in any letter case, and entries from
 * several listings are appended in reply order.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * econnect
 * GetCommonConfigurationsResponse 
 */
public class GetCommonConfigurationsResponse implements Serializable{
	/**
	 * Common Configurations in Response
	 * Module
	 * Value
	 */
	private static final long serialVersionUID = 3462243046338355652L;	
	
	/**
	 * Status taken from ResponseStatus. The constructor passes 1 as its fallback, so a reply
	 * lacking ReturnCode reads as 1.
	 */
	private int returnCode;
	private String errorMsg;
	private List<CommonConfigurationsDetails> list;
	
	/**
	 * Used for serialization or manual setup. It leaves list null, whereas the parsing constructor
	 * always assigns a list.
	 */
	public GetCommonConfigurationsResponse(){}
	
	public GetCommonConfigurationsResponse (SoapObject obj){
        // The cast requires ResponseStatus to be a nested structure; any other value type raises
        // ClassCastException.
        SoapObject responseStatusObj = (SoapObject)obj.getProperty("ResponseStatus");
        this.returnCode = SoapHelper.getIntegerProperty(responseStatusObj, "ReturnCode", 1);
        this.errorMsg = SoapHelper.getStringProperty(responseStatusObj, "ErrorMsg", "");
        
        List <CommonConfigurationsDetails> list = new ArrayList<CommonConfigurationsDetails>();
        
        // Children with other names are skipped, so a reply without any listing yields an empty
        // list rather than null.
        for (int i=0; i < obj.getPropertyCount(); i++) {
            if ("CommonConfigurationsListing".equalsIgnoreCase(SoapHelper.getPropertyName(obj, i))) {
                SoapObject commonConfigurationsListing = (SoapObject) obj.getProperty(i);
                
                for (int j=0; j < commonConfigurationsListing.getPropertyCount(); j++){
                    if ("CommonConfigurationsDetails".equalsIgnoreCase(SoapHelper.getPropertyName(commonConfigurationsListing, j))) {
                        SoapObject commonConfigurationsDetailsObj = (SoapObject) commonConfigurationsListing.getProperty(j);
                        // Missing Module or Value fields fall back to empty strings, so every
                        // matching entry is still added, even a blank one.
                        String moduleStr = SoapHelper.getStringProperty(commonConfigurationsDetailsObj, "Module", "");
                        String valueStr = SoapHelper.getStringProperty(commonConfigurationsDetailsObj, "Value", "");
                        
                        CommonConfigurationsDetails commonConfigurationsDetailsObject = new CommonConfigurationsDetails();
                        
                        commonConfigurationsDetailsObject.setModule(moduleStr);
                        commonConfigurationsDetailsObject.setValue(valueStr);
                        
                        list.add(commonConfigurationsDetailsObject);
                    }
                }
            }
        }
        
        this.list = list;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public List<CommonConfigurationsDetails> getList() {
		return list;
	}

	public void setList(List<CommonConfigurationsDetails> list) {
		this.list = list;
	}
}
