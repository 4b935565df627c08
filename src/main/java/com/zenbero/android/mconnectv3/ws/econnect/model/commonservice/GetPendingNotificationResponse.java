/*
 * Builds a list of pending notifications from a SOAP response. The constructor reads the status
 * code and error text from the ResponseStatus child. It then walks every NotificationsListing
 * child and its NotificationsDetails entries, turning each complete entry into a
 * PullNotificationModel appended in document order. The no-argument constructor and the setters
 * let callers fill the object by hand instead.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetPendingNotificationResponse implements Serializable {
	
	private int returnCode;
	private String errorMsg;
	private List<PullNotificationModel> list;

	public GetPendingNotificationResponse() {
	}

	public GetPendingNotificationResponse(SoapObject info){
		SoapObject responseStatus = (SoapObject) info.getProperty("ResponseStatus");
		
		// The value 1 is passed as the default argument for ReturnCode, and an empty string for
		// ErrorMsg.
		this.returnCode = SoapHelper.getIntegerProperty(responseStatus, "ReturnCode" , 1);
		this.errorMsg = SoapHelper.getStringProperty(responseStatus, "ErrorMsg", "");

		list = new ArrayList<PullNotificationModel>();
		// Property names are matched case-insensitively, and several NotificationsListing children
		// may appear; entries from all of them go into the same list.
		for(int i = 0 ; i < info.getPropertyCount(); i++){
			String propertyName = SoapHelper.getPropertyName(info, i);
			if ("NotificationsListing".equalsIgnoreCase(propertyName)) {
				SoapObject obj = (SoapObject) info.getProperty(i);
				for(int j =0; j < obj.getPropertyCount(); j++){
					propertyName = SoapHelper.getPropertyName(obj, j);
					if ("NotificationsDetails".equalsIgnoreCase(propertyName)) {
						SoapObject obj1 = (SoapObject) obj.getProperty(j);
						String createdDate = SoapHelper.getStringProperty(obj1, "CreatedDate", "");
						String jobNo = SoapHelper.getStringProperty(obj1, "JobNo", "");
						int notificationId = SoapHelper.getIntegerProperty(obj1, "NotificationID", 0);
						int notificationType = SoapHelper.getIntegerProperty(obj1,"NotificationType", 0);
						String content = SoapHelper.getStringProperty(obj1, "NotificationContent","" );
						
						// An entry is kept only if CreatedDate and JobNo are non-empty and
						// NotificationType is non-zero. For example, an entry with type 0 is
						// skipped, while one with NotificationID 0 is still kept.
						if(!"".equalsIgnoreCase(createdDate) && !"".equalsIgnoreCase(jobNo) && notificationType !=0){
							PullNotificationModel model = new PullNotificationModel();
							model.setCreatedDate(createdDate);
							model.setJobNo(jobNo);
							model.setNotificationId(notificationId);
							// The notification type is stored as the model's message type.
							model.setMessageType(notificationType);
							model.setNotificationContent(content);
							list.add(model);
						}
					}
				}
			}
		}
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
	public List<PullNotificationModel> getList() {
		return list;
	}
	public void setList(List<PullNotificationModel> list) {
		this.list = list;
	}

	private static final long serialVersionUID = 2846090543654867439L;
}
