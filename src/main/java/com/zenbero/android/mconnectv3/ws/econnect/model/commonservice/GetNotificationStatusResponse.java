/*
 * Parses a notification status reply into status fields and JobModel entries carrying a job
 * number, a notification type and a read flag. ResponseStatus is read first. Then every
 * NotificationStatusResponseJobDetails child inside every
 * NotificationStatusResponseJobDetailsListing child is converted, with names matched in any letter
 * case. No entry is filtered, so one with an empty job number is still added.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.manager.model.JobModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * econnect
 * GetNotificationStatusResponse 
 */
public class GetNotificationStatusResponse implements Serializable{
	/**
	 * Notification Details in Response
	 * Job No
	 * Type
	 * Status
	 * 		1 Read
	 * 		NULL Unread
	 */
	private static final long serialVersionUID = 3462243046338355651L;	
	
	/**
	 * Read from ResponseStatus with 1 as the fallback when ReturnCode is absent.
	 */
	private int returnCode;
	private String errorMsg;
	private List<JobModel> list;
	
	/**
	 * Leaves list null, unlike the parsing constructor.
	 */
	public GetNotificationStatusResponse(){}
	
	public GetNotificationStatusResponse (SoapObject obj) {
	    // The cast requires ResponseStatus to be a nested structure; any other type raises
	    // ClassCastException.
	    SoapObject responseStatusObj = (SoapObject)obj.getProperty("ResponseStatus");
        this.returnCode = SoapHelper.getIntegerProperty(responseStatusObj, "ReturnCode", 1);
        this.errorMsg = SoapHelper.getStringProperty(responseStatusObj, "ErrorMsg", "");
        
        List <JobModel> list = new ArrayList<JobModel>();
        
        for (int i=0; i < obj.getPropertyCount(); i++) {
            if ("NotificationStatusResponseJobDetailsListing".equalsIgnoreCase(SoapHelper.getPropertyName(obj, i))) {
                SoapObject jobListing = (SoapObject) obj.getProperty(i);
                
                for (int j=0; j < jobListing.getPropertyCount(); j++){
                    if ("NotificationStatusResponseJobDetails".equalsIgnoreCase(SoapHelper.getPropertyName(jobListing, j))) {
                        SoapObject jobObj = (SoapObject) jobListing.getProperty(j);
                        String strJobNo = SoapHelper.getStringProperty(jobObj, "JobNo", "");
                        // An entry without JobType gets type 1, and one without StatusID gets 0,
                        // which the next lines treat as unread.
                        int iType = SoapHelper.getIntegerProperty(jobObj, "JobType", 1);
                        int iStatus = SoapHelper.getIntegerProperty(jobObj, "StatusID", 0);
                        
                        JobModel object = new JobModel();

                        object.setJobNum(strJobNo);
                        object.setNotificationType(iType);
                        // Read only when StatusID is exactly 1. Example: StatusID 0, a missing
                        // StatusID or StatusID 2 all give unread.
                        object.setIsRead(1 == iStatus);
                        
                        // Only job number, type and read flag are set; other JobModel fields keep
                        // that class's defaults.
                        list.add(object);
                    }
                }
            }
        }
        // Always non-null after parsing, and empty when no listing matched.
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

	public List<JobModel> getList() {
		return list;
	}

	public void setList(List<JobModel> list) {
		this.list = list;
	}
}
