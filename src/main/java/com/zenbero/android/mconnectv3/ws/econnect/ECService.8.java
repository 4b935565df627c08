package com.zenbero.android.mconnectv3.ws.econnect;

import android.content.Context;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.common.util.SoapConverter;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.manager.model.EquipmentModel;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindGroupLocationResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindItemNameResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindItemResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindLocationResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetEquipmentResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.JobViewResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.EngineeringRunnersDetails;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetCheckLoginResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetEngineeringRunnersResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetFreeRunnersResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetUpdateJobStatusResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.UpdateableJobModel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Client for the eConnect SOAP service. Each call wraps a "<Method>Request" element inside a
 * "<Method>" element, both in the eConnect namespace. It posts this to the configured service URL
 * with the SOAP action built from that namespace and the method name, then reads the
 * "<Method>Response" element. Most methods return null both when the call fails and when the reply
 * lacks the expected shape, so callers must check for null.
 */
public class ECService extends WebServiceBase{

	/**
	 * Returns null unless the reply's first child is an element whose own first child is an
	 * element, and that first child has both ResponseStatus and EngineeringRunnersDetailsListing.
	 * The user ID always comes from the session, not from the parameters.
	 */
	public GetEngineeringRunnersResponse GetEngineeringRunners(Context ctx, String EngDeptID, String jobId){
		final String WEB_METHOD = "GetEngineeringRunners";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		final String TAG_REQUEST_USER_ID = "UserID";
		final String TAG_REQUEST_ENGINEERING_DEPT_ID = "EngineeringDepartmentID";
		final String TAG_REQUEST_JOB_ID = "JobID";
		
		final String TAG_RESPONSE_RUNNER_LISTING = "EngineeringRunnersDetailsListing";
		GetEngineeringRunnersResponse response=null;
		
		//create body
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		long userId = SessionContext.getInstance().getFcsUserId();
		
		//build request body
		soBody.addProperty(TAG_REQUEST_USER_ID, userId);		
		soBody.addProperty(TAG_REQUEST_ENGINEERING_DEPT_ID, EngDeptID);
		soBody.addProperty(TAG_REQUEST_JOB_ID, jobId);
		
		soReq.addSoapObject(soBody);	
		SoapObject soRes = (SoapObject) callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							if (soResChild.hasProperty("ResponseStatus") && soResChild.hasProperty(TAG_RESPONSE_RUNNER_LISTING)){
								response = new GetEngineeringRunnersResponse(soResChild);
							}
						}
					}
				}
			}
			
		}
		return response;
	}
	
	/**
	 * Uses the same shape checks as GetEngineeringRunners, but requires FreeRunnersDetailsListing.
	 * serviceItemId is sent as ServiceItemCode.
	 */
	public GetFreeRunnersResponse getFreeRunners(Context ctx, String serviceItemId, String locationCode){
		final String WEB_METHOD = "GetFreeRunners";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		final String TAG_REQUEST_USER_ID = "UserID";
		final String TAG_REQUEST_SERVICE_ITEM_ID = "ServiceItemCode";
		final String TAG_REQUEST_LOCATION_CODE = "LocationCode";
		
		final String TAG_RESPONSE_RUNNER_LISTING = "FreeRunnersDetailsListing";
		GetFreeRunnersResponse response=null;
		
		//create body
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		long userId = SessionContext.getInstance().getFcsUserId();
		
		//build request body
		soBody.addProperty(TAG_REQUEST_USER_ID, userId);		
		soBody.addProperty(TAG_REQUEST_SERVICE_ITEM_ID, serviceItemId);
		soBody.addProperty(TAG_REQUEST_LOCATION_CODE , locationCode);
		soReq.addSoapObject(soBody);	
		SoapObject soRes = (SoapObject) callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							if (soResChild.hasProperty("ResponseStatus") && soResChild.hasProperty(TAG_RESPONSE_RUNNER_LISTING)){
								response = new GetFreeRunnersResponse(soResChild);
							}
						}
					}
				}
			}	
		}
		return response;	
	}
	
	/**
	 * Check if a valid session exists on the server.
	 * 
	 * @param ctx
	 * @param userName
	 */
	public GetCheckLoginResponse getCheckLogin(Context ctx, String userName){
		final String WEB_METHOD = "GetStillLoggedInByUserName";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		final String TAG_REQUEST_USER_NAME = "UserName";
		
		final String TAG_RESPONSE = WEB_METHOD + "Response";
		
		//create body
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);

		soBody.addProperty(TAG_REQUEST_USER_NAME, userName);
		McUtils.getMacAddr();
		soReq.addSoapObject(soBody);

		SoapObject soRes = (SoapObject) callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", TAG_RESPONSE);
		GetCheckLoginResponse response =null;
		
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							// Only ResponseStatus is required here, because this reply is not
							// checked for any listing.
							if (soResChild.hasProperty("ResponseStatus")){
								response = new GetCheckLoginResponse(soResChild);
							}
						}
					}
				}
			}
		}

		return response;
	}

	/**
	 * Check if a valid session exists on the server.
	 * 
	 * @param ctx
	 */
	public GetCheckLoginResponse getCheckLogin(Context ctx){
		final String WEB_METHOD = "GetStillLoggedIn";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		final String TAG_REQUEST_USER_ID = "UserID";
		final String TAG_REQUEST_DEVICE_IDENTIFIER = "DeviceIdentifier";
		final String TAG_REQUEST_DEVICE_TYPE = "DeviceType";
		
		final String TAG_RESPONSE = WEB_METHOD + "Response";
		
		//create body
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		long userId = SessionContext.getInstance().getFcsUserId();

		soBody.addProperty(TAG_REQUEST_USER_ID, userId);
		soBody.addProperty(TAG_REQUEST_DEVICE_IDENTIFIER, McUtils.getMacAddr());
		// DeviceType is always sent as the string "2", and the device identifier comes from
		// McUtils.getMacAddr().
		soBody.addProperty(TAG_REQUEST_DEVICE_TYPE, "2");
		soReq.addSoapObject(soBody);

		SoapObject soRes = (SoapObject) callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", TAG_RESPONSE);
		GetCheckLoginResponse response =null;
		
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							if (soResChild.hasProperty("ResponseStatus")){
								response = new GetCheckLoginResponse(soResChild);
							}
						}
					}
				}
			}
		}
		
		return response;
	}

	/**
	 * Search jobs matching the given filters.
	 * 
	 * @param ctx
	 */
	public JobViewResponse getJobs(Context ctx, String job_no, Date date, String location, String roomNumber, String guestName, String reportedBy, String dept1, String dept2, String status, String jobFunction){
		final String WEB_METHOD = "GetJobs";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		// <GetJobsRequest>
		final String TAG_REQUEST_USER_ID = "UserID";
		final String TAG_REQUEST_USER_LANG = "UserLanguage";
		final String TAG_REQUEST_LOCATION = "Location";
		final String TAG_REQUEST_ROOM_NO = "RoomNo";
		final String TAG_REQUEST_GUEST_NAME = "GuestName";
		final String TAG_REQUEST_REPORTED_BY = "ReportedBy";
		final String TAG_REQUEST_JOB_NO = "JobNo";
		final String TAG_REQUEST_ASSIGNED_BY_NAME = "AssignedByName";
		final String TAG_REQUEST_ASSIGNED_TO_NAME = "AssignedToName";
		final String TAG_REQUEST_JOB_STATUS = "JobStatus";
		final String TAG_REQUEST_ACK = "Ack";
		final String TAG_REQUEST_INCLUDE_ENG_JOBS = "IncludeEngineeringJobs";
		final String TAG_REQUEST_PAGE_INDEX = "PageIndex";
		final String TAG_REQUEST_SEARCH_DATE = "SearchDate";
	
		//create body
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		long userId = SessionContext.getInstance().getFcsUserId();
		
		//build request body
		soBody.addProperty(TAG_REQUEST_USER_ID, userId);
		// The language comes from McUtils.getECServiceLang(), not from ctx.
		soBody.addProperty(TAG_REQUEST_USER_LANG, McUtils.getECServiceLang());	
		soBody.addProperty(TAG_REQUEST_LOCATION, location);
		soBody.addProperty(TAG_REQUEST_ROOM_NO, roomNumber);		
		soBody.addProperty(TAG_REQUEST_GUEST_NAME, guestName);
		soBody.addProperty(TAG_REQUEST_REPORTED_BY, reportedBy);
		soBody.addProperty(TAG_REQUEST_JOB_NO, job_no);
		// The parameter names do not match the element names: dept1 goes into AssignedByName,
		// dept2 into AssignedToName, and jobFunction into Ack.
		soBody.addProperty(TAG_REQUEST_ASSIGNED_BY_NAME, dept1);
		soBody.addProperty(TAG_REQUEST_ASSIGNED_TO_NAME, dept2);
		soBody.addProperty(TAG_REQUEST_JOB_STATUS, status);
		soBody.addProperty(TAG_REQUEST_ACK, jobFunction);	
		
		// Engineering jobs are included only when the preference is exactly 1. Any other value
		// sends 0.
		int enableEng = PrefsUtil.getEnableEng(ctx);
		if(enableEng == 1)
		{
			soBody.addProperty(TAG_REQUEST_INCLUDE_ENG_JOBS, 1);
		}
		else
		{
			soBody.addProperty(TAG_REQUEST_INCLUDE_ENG_JOBS, 0);
		}

		// PageIndex is always 0 and the method takes no page parameter, so only the first page the
		// server returns is ever read.
		soBody.addProperty(TAG_REQUEST_PAGE_INDEX, 0);
		
		// A null date is replaced by SoapHelper.getDefaultDate(), so SearchDate is always sent.
		// The pattern has no zone suffix, so the value is a plain local date and time.
		date = (date == null)?SoapHelper.getDefaultDate():date;
		String strSDate = DateTimeHelper.getStrDateByTimeZone(date, "yyyy-MM-dd'T'HH:mm:ss");
		soBody.addProperty(TAG_REQUEST_SEARCH_DATE, strSDate);

		soReq.addSoapObject(soBody);	
		SoapObject soRes = (SoapObject) callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
		// Returns null on a failed call or a ReturnCode of 1. Otherwise it returns a response
		// whose job list may be empty.
		return parseGetJobsResponse(soRes);
	}

	/**
	 * Reassigns jobNo from fromUser to toUser. Both must be non-null, since their getters are
	 * called while the request is built. A null reply returns false.
	 */
	public boolean updateReAssignRunner(Context ctx, String jobNo, EngineeringRunnersDetails fromUser, EngineeringRunnersDetails toUser){
		final String WEB_METHOD = "UpdateReAssignRunner";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		// <UpdateReAssignRunnerRequest>
		final String TAG_REQUEST_JOB_ID = "JobID";
		final String TAG_REQUEST_AssignedByID = "AssignedByID";
		final String TAG_REQUEST_AssignedByName = "AssignedByName";
		final String TAG_REQUEST_AssignedByDepartment = "AssignedByDepartment";
		final String TAG_REQUEST_AssignedToID = "AssignedToID";
		final String TAG_REQUEST_AssignedToName = "AssignedToName";
		final String TAG_REQUEST_AssignedToDepartment = "AssignedToDepartment";
	
		//create body
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		
		//build request body
		soBody.addProperty(TAG_REQUEST_JOB_ID, jobNo);
		soBody.addProperty(TAG_REQUEST_AssignedByID, fromUser.getRunnerUserID());
		soBody.addProperty(TAG_REQUEST_AssignedByName, fromUser.getRunnerUserFullName());
		soBody.addProperty(TAG_REQUEST_AssignedByDepartment, fromUser.getRunnerDepartment());
		soBody.addProperty(TAG_REQUEST_AssignedToID, toUser.getRunnerUserID());
		soBody.addProperty(TAG_REQUEST_AssignedToName, toUser.getRunnerUserFullName());
		soBody.addProperty(TAG_REQUEST_AssignedToDepartment, toUser.getRunnerDepartment());


		soReq.addSoapObject(soBody);	
		SoapObject soRes = (SoapObject) callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
		if (soRes == null){
			return false;
		}
		SoapObject resStatus = SoapHelper.getInnerSoapObject(soRes, 0, "ResponseStatus");
		// The default of 1 makes a missing ResponseStatus or ReturnCode count as a failure. Only
		// an explicit 0 returns true.
		int code = SoapHelper.getIntegerProperty(resStatus, "ReturnCode", 1);
		return (code == 0);
	}
	
	/**
	 * Get the equipment details
	 * 
	 * request <GetEquipmentDetailRequest>
	 * 
	 * @param ctx
	 * @param jobNo
	 * 
	 * @return the response, or null if the service returned an error code
	 */
	public GetEquipmentResponse getEquipmentDetail(Context ctx, String jobNo){
		final String WEB_METHOD = "GetEquipmentDetail";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		// <GetEquipmentDetailRequest>
		final String TAG_REQUEST_USER_ID = "UserID";
		final String TAG_REQUEST_JOB_NO = "JobID";
	
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		long userId = SessionContext.getInstance().getFcsUserId();
		
		// build request body
		soBody.addProperty(TAG_REQUEST_USER_ID, userId);
		soBody.addProperty(TAG_REQUEST_JOB_NO, jobNo);

		
		soReq.addSoapObject(soBody);	
		SoapObject soRes = (SoapObject) callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
		
		
		// The response starts with an empty EquipmentModel. A failed call, or a reply with no
		// equipment data, still returns a non-null response with a non-null model. Null is
		// returned only for ReturnCode 1.
		EquipmentModel eqm = new EquipmentModel();
		GetEquipmentResponse response = new GetEquipmentResponse();
		response.setEquipmentModel(eqm);

		if (soRes != null) {
			SoapObject soResChild = SoapHelper.getInnerSoapObject(soRes, 0);
			for (int i = 0; soResChild != null
					&& i < soResChild.getPropertyCount(); i++) {
				// response status
				if (i == 0) {
					// The first child must be the ResponseStatus element, or this cast throws. A
					// missing ReturnCode defaults to 0, and only code 1 makes the method return
					// null.
					SoapObject tmp = (SoapObject) soResChild.getProperty(i);
					int code = SoapHelper.getIntegerProperty(tmp,
							"ReturnCode", 0);
					response.setCode(code);

					if (code == 1) {
						// error
						return null;
					}
				}
				// The conversion reads the whole response element. A null result leaves the
				// earlier model in place, so the last non-null conversion is the one kept.
				EquipmentModel equipment = SoapConverter.getEquipmentDetail(soResChild);
				if (equipment != null) {
					response.setEquipmentModel(equipment);
				}

			}

		}

		return response;
	}
	
	/**
	 * Parses a GetJobs reply by position: child 0 must be the ResponseStatus element and child 2
	 * holds the job listing. Child 1 and any child after 2 are ignored. For example, a reply whose
	 * third child holds four job elements gives a list of four jobs and a total of 4. Returns null
	 * when soRes is null or ReturnCode is 1.
	 */
	private JobViewResponse parseGetJobsResponse(SoapObject soRes){
		List<JobModel> models = new ArrayList<JobModel>();
		JobViewResponse response = new JobViewResponse();
		response.setJobViews(models);
		if (soRes != null)
		{
			SoapObject soResChild = SoapHelper.getInnerSoapObject(soRes, 0);
			soResChild.getPropertyCount();
			
			SoapObject firstDayListing=null;
			
			for (int i=0; soResChild != null && i<soResChild.getPropertyCount(); i++) {
				// response status
				if (i == 0) {
					SoapObject tmp = (SoapObject) soResChild.getProperty(i);
					// A missing ReturnCode counts as 0, so parsing goes on. Every code other than
					// 1 is treated as success, including codes this method does not know.
					int code = SoapHelper.getIntegerProperty(tmp, "ReturnCode", 0);
					response.setCode(code);
					
					if(code==1){
						//error
						return null;
					}

				}
				else if(i==2)
				{
					firstDayListing = (SoapObject) soResChild.getProperty(i);
				}
						
			}
			
			if(firstDayListing != null)
			{
			for (int i=0; firstDayListing!=null && i<firstDayListing.getPropertyCount(); i++) {
				// Text or primitive entries in the listing are skipped, so the cast below only
				// ever sees elements.
				if ( !(firstDayListing.getProperty(i)  instanceof SoapObject) ){
					continue;
				}

				// for each Job View
				SoapObject soJob = (SoapObject) firstDayListing.getProperty(i);
				JobModel job = SoapConverter.getECJob(soJob);
				models.add(job);
			}
			}
			
			response.setJobViews(models);
			// This total is the count of jobs parsed from this one reply, not a count reported by
			// the server.
			response.setTotal(models.size());
			return response;
		}
		else{
			return null;
		}
		
	}

	/**
	 * Return the job request history of a guest profile.
	 * 
	 * @param ctx
	 */
	public List<JobModel> getGuestHistory(Context ctx, String profileId, String filter){
		// In offline mode no request is sent, and the list comes from getOfflineJobModels.
		if (McConstants.OFFLINE_MODE){
			return getOfflineJobModels(null);//mock
		}
		
		List<JobModel> models = new ArrayList<JobModel>();
		
		// Here soReq is the inner request element and soBody is the outer method element, the
		// reverse of the naming in the other methods. The envelope sent has the same shape as
		// theirs.
		SoapObject soReq = new SoapObject("http://eConnect/", "GetJobQRequestHistoryRequest");
		long userId = SessionContext.getInstance().getFcsUserId();
		//build submit SOAP
		soReq.addProperty("UserID", userId);
		soReq.addProperty("ProfileID", profileId);
		soReq.addProperty("FilterRange", filter);
		
		SoapObject soBody = new SoapObject("http://eConnect/", "GetJobQRequestHistory");
		soBody.addSoapObject(soReq);
		
		String SOAP_ACTION = "http://eConnect/" + "GetJobQRequestHistory";
		SoapObject soRes = (SoapObject) callWebService(soBody, ConfigContext.getInstance().getServiceUrl(), null, SOAP_ACTION, "http://eConnect/", "GetJobQRequestHistoryResponse");
		
		// This method never returns null. A failed call or a missing JobListing gives an empty
		// list.
		if (soRes != null){
			SoapObject soJobListing = SoapHelper.getInnerSoapObject(soRes, 0, "JobListing");
			if (soJobListing == null){
				return models;
			}
						
			//MUST check property is SoapObject			
			for (int i=0; i<soJobListing.getPropertyCount(); i++) {
				Object o = soJobListing.getProperty(i);
				if (o instanceof SoapObject){
					SoapObject soJob = (SoapObject) o;
					// Job entries without a RoomNo property are skipped and never reach the
					// converter.
					if (soJob.hasProperty("RoomNo")){//assume must have this property
						JobModel job = SoapConverter.getECJob(soJob);
						models.add(job);
					}
				}
			}
			
		}
	
		return models;
	}
	
	/**
	 * Get whether a job's status can be updated.
	 * <pre>
	 * Request: GetUpdateJobStatusRequest with UserID, JobNo and IncludeEngineeringJobs.
	 * Response: ResponseStatus and UpdateJobStatusListing.
	 * </pre>
	 * 			
	 * @param jobNo
	 */
	public GetUpdateJobStatusResponse getUpdateJobStatus(Context ctx, String jobNo){
		// In offline mode no request is sent. The mock reports the given job as updateable (1)
		// with return code 0.
		if (McConstants.OFFLINE_MODE){
			//return mock response
			GetUpdateJobStatusResponse res = new GetUpdateJobStatusResponse();
			List<UpdateableJobModel> list = new ArrayList<UpdateableJobModel>();
			UpdateableJobModel model = new UpdateableJobModel();
			model.setJobNumber(jobNo);
			model.setUpdateable(1);
			list.add(model);
			res.setList(list);
			res.setReturnCode(0);
			return res;
		}
		
		final String WEB_METHOD = "GetUpdateJobStatus";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		long userId = SessionContext.getInstance().getFcsUserId();
		
		//build request body
		soBody.addProperty("UserID", userId);
		soBody.addProperty("JobNo", jobNo);
		
		int enableEng = PrefsUtil.getEnableEng(ctx);
		// Uses the same rule as getJobs: only a preference of exactly 1 includes engineering jobs.
		if(enableEng == 1)
		{
			soBody.addProperty("IncludeEngineeringJobs", 1);
		}
		else
		{
			soBody.addProperty("IncludeEngineeringJobs", 0);
		}

		
		soReq.addSoapObject(soBody);	
		SoapObject soRes = (SoapObject) callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
		GetUpdateJobStatusResponse ret = null;
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							// Returns null unless both ResponseStatus and UpdateJobStatusListing
							// are present.
							if (soResChild.hasProperty("ResponseStatus") && soResChild.hasProperty("UpdateJobStatusListing")){
								ret = new GetUpdateJobStatusResponse(soResChild);
							}
						}
					}
				}
			}
			
		}
		
		return ret;
	}
	
	/**
	 * Get location group data.
	 * <pre>
	 * Request: GetLocationGroupRequest with UserID and WildcardSearchTerm.
	 * Response: ResponseStatus and LocationGroupListing.
	 * </pre>
	 * 			
	 * @param wST wildcard search term
	 */
	public FindGroupLocationResponse getGroupLocationListing(Context ctx, String wST){
		
		final String WEB_METHOD = "GetLocationGroup";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		long userId = SessionContext.getInstance().getFcsUserId();
		
		//build request body
		soBody.addProperty("UserID", userId);
		soBody.addProperty("WildcardSearchTerm", wST);

		soReq.addSoapObject(soBody);	
		SoapObject soRes = (SoapObject) callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
		FindGroupLocationResponse ret = null;
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							if (soResChild.hasProperty("ResponseStatus") && soResChild.hasProperty("LocationGroupListing")){
								// Only the listing is passed on. ResponseStatus is checked for
								// presence, but its return code is never read.
								SoapObject soLocationGroupListing = (SoapObject) soResChild.getProperty("LocationGroupListing");
								ret = new FindGroupLocationResponse(soLocationGroupListing);
							}
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Get location data.
	 * <pre>
	 * Request: GetLocationCodeRequest with UserID, RequestType, LocationGroup (optional),
	 * QrCode (optional) and LocationCode.
	 * Response: ResponseStatus and LocationCodeListing.
	 * </pre>
	 * 			
	 * @param requestType
	 * @param locationGroup
	 * @param locationCode
	 * @param qrcode
	 */
	public FindLocationResponse getLocationListing(Context ctx, int requestType, String locationGroup, String locationCode, String qrcode){
		
		final String WEB_METHOD = "GetLocationCode";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		long userId = SessionContext.getInstance().getFcsUserId();
		
		//build request body
		soBody.addProperty("UserID", userId);
		soBody.addProperty("RequestType", requestType);
		// locationGroup and qrcode must be non-null, since length() is called on them. An empty
		// string leaves that element out of the request. LocationCode is always sent, even when
		// empty.
		if (locationGroup.length() > 0){
			soBody.addProperty("LocationGroup", locationGroup);
		}
		if (qrcode.length() > 0){
			soBody.addProperty("QrCode", qrcode);
		}
		soBody.addProperty("LocationCode", locationCode);

		soReq.addSoapObject(soBody);	
		SoapObject soRes = (SoapObject) callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
		FindLocationResponse ret = null;
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							if (soResChild.hasProperty("ResponseStatus") && soResChild.hasProperty("LocationCodeListing")){
								SoapObject soLocationListing = (SoapObject) soResChild.getProperty("LocationCodeListing");
								ret = new FindLocationResponse(soLocationListing);
							}
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Get item data.
	 * <pre>
	 * Request: GetJobQEngineeringRequestRequest with UserID, RequestType and LocationCode.
	 * Response: ResponseStatus, Requestor, TopServiceItemListing and ItemGroupListing.
	 * </pre>
	 * 			
	 * @param requestType
	 * @param locationCode
	 */
	public FindItemResponse getItemListing(Context ctx, int requestType, String locationCode){
		
		final String WEB_METHOD = "GetJobQEngineeringRequest";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		long userId = SessionContext.getInstance().getFcsUserId();
		
		//build request body
		soBody.addProperty("UserID", userId);
		soBody.addProperty("RequestType", requestType);
		soBody.addProperty("LocationCode", locationCode);

		soReq.addSoapObject(soBody);	
		SoapObject soRes = (SoapObject) callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
		FindItemResponse ret = null;
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							// Both listings must be present, or null is returned.
							if (soResChild.hasProperty("ResponseStatus") && 
									soResChild.hasProperty("TopServiceItemListing") && soResChild.hasProperty("ItemGroupListing")){
								SoapObject soItem1Listing = (SoapObject) soResChild.getProperty("TopServiceItemListing");
								SoapObject soItem2Listing = (SoapObject) soResChild.getProperty("ItemGroupListing");
								// Requestor is optional, and a missing one becomes an empty
								// string.
								String requestor = SoapHelper.getStringProperty(soResChild, "Requestor", "");
								ret = new FindItemResponse(soItem1Listing, soItem2Listing, requestor);
							}
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Get service items data.
	 * <pre>
	 * Request: GetJobQEngineeringRequestServiceItemsRequest with UserID, RequestType,
	 * LocationCode and ItemGroupID.
	 * Response: ResponseStatus and ServiceItemListing.
	 * </pre>
	 * 			
	 * @param requestType
	 * @param locationCode
	 * @param itemGroupCode
	 */
	public FindItemNameResponse getItemNameListing(Context ctx, int requestType, String locationCode, String itemGroupCode){
		
		final String WEB_METHOD = "GetJobQEngineeringRequestServiceItems";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		long userId = SessionContext.getInstance().getFcsUserId();
		
		//build request body
		soBody.addProperty("UserID", userId);
		soBody.addProperty("RequestType", requestType);
		soBody.addProperty("LocationCode", locationCode);
		// itemGroupCode is sent under the element name ItemGroupID.
		soBody.addProperty("ItemGroupID", itemGroupCode);

		soReq.addSoapObject(soBody);	
		SoapObject soRes = (SoapObject) callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
		FindItemNameResponse ret = null;
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							if (soResChild.hasProperty("ResponseStatus") && soResChild.hasProperty("ServiceItemListing")){
								SoapObject soItemListing = (SoapObject) soResChild.getProperty("ServiceItemListing");
								ret = new FindItemNameResponse(soItemListing);
							}
						}
					}
				}
			}
		}
		
		return ret;
	}

}
