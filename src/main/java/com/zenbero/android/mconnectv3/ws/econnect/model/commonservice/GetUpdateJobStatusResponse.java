/*
 * Collects, from a SOAP response, which jobs may have their status updated. The constructor reads
 * ReturnCode and ErrorMsg from the ResponseStatus child. It then scans every
 * UpdateJobStatusListing child for UpdateJobStatusDetails entries and appends one
 * UpdateableJobModel per entry, in document order. The setters allow the object to be built
 * without SOAP input.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetUpdateJobStatusResponse implements Serializable {
	private int returnCode;
	private String errorMsg;
	private List<UpdateableJobModel> list;
	
	public GetUpdateJobStatusResponse() {
	}

	public GetUpdateJobStatusResponse(SoapObject info){
		SoapObject responseStatus = (SoapObject) info.getProperty("ResponseStatus");
		
		// The value 1 is passed as the default argument for ReturnCode, and an empty string for
		// ErrorMsg.
		this.returnCode = SoapHelper.getIntegerProperty(responseStatus, "ReturnCode" , 1);
		this.errorMsg = SoapHelper.getStringProperty(responseStatus, "ErrorMsg", "");

		list = new ArrayList<UpdateableJobModel>();
		// Listing and detail names are matched without regard to case, and entries from several
		// listings share one list.
		for(int i = 0 ; i < info.getPropertyCount(); i++){
			String propertyName = SoapHelper.getPropertyName(info, i);
			if ("UpdateJobStatusListing".equalsIgnoreCase(propertyName)) {
				SoapObject obj = (SoapObject) info.getProperty(i);
				for(int j =0; j < obj.getPropertyCount(); j++){
					propertyName = SoapHelper.getPropertyName(obj, j);
					if ("UpdateJobStatusDetails".equalsIgnoreCase(propertyName)) {
						SoapObject obj1 = (SoapObject) obj.getProperty(j);
						String jobNo = SoapHelper.getStringProperty(obj1, "JobNo", "");
						int updateable = SoapHelper.getIntegerProperty(obj1, "Updateable", 0);
						// Every detail entry adds a model; no check is made on JobNo or Updateable
						// before appending, unlike the notification parser.
						UpdateableJobModel model = new UpdateableJobModel();
						model.setJobNumber(jobNo);
						model.setUpdateable(updateable);
						list.add(model);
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
	public List<UpdateableJobModel> getList() {
		return list;
	}
	public void setList(List<UpdateableJobModel> list) {
		this.list = list;
	}

	private static final long serialVersionUID = -8196112344337633758L;
}
