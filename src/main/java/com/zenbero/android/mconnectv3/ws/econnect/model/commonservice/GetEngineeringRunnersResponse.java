/*
 * Parses an engineering runners reply into status fields and a list of EngineeringRunnersDetails.
 * It keeps only entries that carry both a user name and a non-zero user id. The fields are
 * protected so that GetFreeRunnersResponse can fill them from its own element names and still be
 * handled through this type.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetEngineeringRunnersResponse implements Serializable {
	private static final long serialVersionUID = 2846090543654867439L;
	
	/**
	 * Protected so the subclass constructor can assign them directly. The parsing constructor uses
	 * 1 as the ReturnCode fallback.
	 */
	protected int returnCode;
	protected String errorMsg;
	protected List<EngineeringRunnersDetails> list;
	
	
	/**
	 * The subclass parsing constructor calls this implicitly, so the subclass never runs this
	 * class's parsing code.
	 */
	public GetEngineeringRunnersResponse(){}
	
	public GetEngineeringRunnersResponse(SoapObject pResult){
		SoapObject responseStatusObj = (SoapObject) pResult
				.getProperty("ResponseStatus");
		returnCode = SoapHelper.getIntegerProperty(responseStatusObj,
				"ReturnCode", 1);
		errorMsg = SoapHelper.getStringProperty(responseStatusObj, "ErrorMsg",
				"");

		List<EngineeringRunnersDetails> list = new ArrayList<EngineeringRunnersDetails>();

		for (int i = 0; i < pResult.getPropertyCount(); i++) {
			if ("EngineeringRunnersDetailsListing".equalsIgnoreCase(SoapHelper.getPropertyName(
					pResult, i))) {
				SoapObject runnersListing = (SoapObject) pResult.getProperty(i);

				for (int j = 0; j < runnersListing.getPropertyCount(); j++) {
					if ("EngineeringRunnersDetails".equalsIgnoreCase(SoapHelper
							.getPropertyName(runnersListing, j))) {
						SoapObject runnerObj = (SoapObject) runnersListing
								.getProperty(j);

						// Fallbacks of 0 and "" make a missing id or name fail the filter below.
						int runnerUserID = SoapHelper.getIntegerProperty(runnerObj,
								"RunnerUserID", 0);
						String runnerUserName = SoapHelper.getStringProperty(runnerObj,
								"RunnerUserName", "");
						String runnerUserFullName = SoapHelper.getStringProperty(runnerObj,
								"RunnerUserFullName", "");
						String runnerDepartment = SoapHelper.getStringProperty(runnerObj,
								"RunnerDepartment", "");
						
						// Example: RunnerUserID 12 with an empty RunnerUserName is dropped, and ID
						// 0 with a name is dropped. Both must be present; full name and department
						// may still be empty.
						if(!"".equalsIgnoreCase(runnerUserName) && runnerUserID!=0){
							EngineeringRunnersDetails object = new EngineeringRunnersDetails();
							
							object.setRunnerUserID(runnerUserID);
							object.setRunnerUserName(runnerUserName);
							object.setRunnerUserFullName(runnerUserFullName);
							object.setRunnerDepartment(runnerDepartment);
							
							list.add(object);
						}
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

	public List<EngineeringRunnersDetails> getList() {
		return list;
	}

	public void setList(List<EngineeringRunnersDetails> list) {
		this.list = list;
	}

}
