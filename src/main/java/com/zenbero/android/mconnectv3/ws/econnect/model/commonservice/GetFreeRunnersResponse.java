/*
 * Reads a free-runners reply into the fields inherited from GetEngineeringRunnersResponse, so
 * callers can handle both replies through the parent type and its getters. The parsing matches the
 * parent's step for step, except that it looks for FreeRunnersDetailsListing and
 * FreeRunnersDetails children. It applies the same rule that an entry needs both a user name and a
 * non-zero id.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetFreeRunnersResponse extends GetEngineeringRunnersResponse {
	private static final long serialVersionUID = 2846090543654867439L;
	public GetFreeRunnersResponse(){}
	
	/**
	 * The parent's no-argument constructor runs first and sets nothing, so all three inherited
	 * fields are assigned here.
	 */
	public GetFreeRunnersResponse(SoapObject pResult){
		SoapObject responseStatusObj = (SoapObject) pResult
				.getProperty("ResponseStatus");
		// ReturnCode falls back to 1 when absent.
		returnCode = SoapHelper.getIntegerProperty(responseStatusObj,
				"ReturnCode", 1);
		errorMsg = SoapHelper.getStringProperty(responseStatusObj, "ErrorMsg",
				"");

		List<EngineeringRunnersDetails> list = new ArrayList<EngineeringRunnersDetails>();

		for (int i = 0; i < pResult.getPropertyCount(); i++) {
			if ("FreeRunnersDetailsListing".equalsIgnoreCase(SoapHelper.getPropertyName(
					pResult, i))) {
				SoapObject runnersListing = (SoapObject) pResult.getProperty(i);

				for (int j = 0; j < runnersListing.getPropertyCount(); j++) {
					if ("FreeRunnersDetails".equalsIgnoreCase(SoapHelper
							.getPropertyName(runnersListing, j))) {
						SoapObject runnerObj = (SoapObject) runnersListing
								.getProperty(j);

						int runnerUserID = SoapHelper.getIntegerProperty(runnerObj,
								"RunnerUserID", 0);
						String runnerUserName = SoapHelper.getStringProperty(runnerObj,
								"RunnerUserName", "");
						String runnerUserFullName = SoapHelper.getStringProperty(runnerObj,
								"RunnerUserFullName", "");
						String runnerDepartment = SoapHelper.getStringProperty(runnerObj,
								"RunnerDepartment", "");
						
						// Example: an entry with RunnerUserID 7 and name "tech" is kept, while one
						// missing either value is skipped.
						if(!"".equalsIgnoreCase(runnerUserName)&&runnerUserID!=0){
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

		// Assigns the protected parent field, so the inherited getList returns these entries.
		this.list = list;
	}

}
