/*
 * Builds SOAP requests for the guest request web service and turns the replies into response
 * models. Every public method creates a SoapObject in NAMESPACE named by one of the request
 * constants. It adds the user id and session id that SessionContext holds at call time, then the
 * method's own attributes and child properties. It passes the request and the matching response
 * name to the inherited callWebService. A null reply always yields null; otherwise the reply is
 * wrapped in a response type, read field by field into a JobModel, or parsed as a Boolean. Two
 * lazily created shared instances differ only in the flag they pass to setEnableUI.
 */
package com.zenbero.android.mconnectv3.ws.cconnect;

import android.content.Context;

import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.manager.model.GuestItemModel;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindRoomGuestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.GuestInfoResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.GuestRequestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetJobSummaryResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.JobViewResponse;

import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GuestRequestService extends WebServiceBase {
	
	/**
	 * Every call in this class sends this suffix and NAMESPACE, so all operations go to the same
	 * service endpoint and differ only by element names.
	 */
	private static final String WEBSERVICE_URL_SUFFIX = "ws/guestRequestService";
	private static final String NAMESPACE = "http://zenbero.com/ws/schemas/guestrequestservice";
	
	/**
	 * Request element names; each call pairs one of these with a response name below, which tells
	 * callWebService which element to expect back.
	 */
	private static final String  FIND_GUEST_By_NAME_REQ ="FindGuestsByNameRequest";
	private static final String  GET_GUEST_DETAI_REQ_NAME ="GetGuestDetailRequest";
	private static final String  GUEST_REQUEST_REQ  ="GuestRequestRequest";
	private static final String  FIND_REQUEST_JOB_REQ_NAME  ="FindRequestJobsRequest";
	private static final String  UPDATE_JOB_STATUS_REQ_NAME  ="UpdateJobStatusRequest";
	
	private static final String  GET_REQUEST_JOB_REQ_NAME  ="GetRequestJobRequest";
	private static final String  GET_JOB_SUMMARY_REQ_NAME  ="GetJobSummaryRequest";
	private static final String  FIND_ROOM_GUEST_REQ_NAME  ="FindRoomGuestRequest";
	
	private static final String  FIND_GUEST_BY_NAME_REPS  ="FindGuestsByNameResponse";
	private static final String  GET_GUEST_DETAI_RESP_NAME ="GetGuestDetailResponse";
	private static final String  GUEST_REQUEST_RESP_NAME ="GuestRequestResponse";
	
	private static final String  FIND_REQUEST_JOB_RESP_NAME  ="FindRequestJobsResponse";
	private static final String  UPDATE_JOB_STATUS_RESP_NAME  ="UpdateJobStatusResponse";
	private static final String  GET_REQUEST_JOB_RESP_NAME  ="GetRequestJobResponse";
	private static final String  INTER_DEPARTMENT_REQ_NAME  ="InterDepartmentRequestRequest";
	private static final String  INTER_DEPARTMENT_RESP_NAME  ="InterDepartmentRequestResponse";
	
	private static final String  GET_JOB_SUMMARY_RESP_NAME  ="GetJobSummaryResponse";
	private static final String  FIND_ROOM_GUEST_RESP_NAME  ="FindRoomGuestResponse";
	
	/**
	 * Two separately cached objects, so UI and non-UI callers never share one instance or its
	 * flag.
	 */
	private static GuestRequestService instance;
	private static GuestRequestService instanceNonUI;
	
	private GuestRequestService() {}

	/**
	 * The flag is set to true on every call, not just at creation, so this accessor always hands
	 * back the instance in UI mode even if its flag was changed elsewhere.
	 */
	public static GuestRequestService getInstance() {
		if (instance == null) instance = new GuestRequestService();
		instance.setEnableUI(true);
		return instance;
	}
	
	/**
	 * Same lazy pattern as getInstance, but on the second cached object and with the flag set to
	 * false on each call.
	 */
	public static GuestRequestService getInstanceNonUI() {
		if (instanceNonUI == null) instanceNonUI = new GuestRequestService();
		instanceNonUI.setEnableUI(false);
		return instanceNonUI;
	}
	
	/*
	 * Creates a guest request with the given items for the guest identified by
	 * the specified guestRoomLinkId.
	 */
	public GuestRequestResponse createGuestRequest(Context context, long guestRoomLinkId,List<GuestItemModel>  itemModels) {

		SoapObject soapRequest = new SoapObject(NAMESPACE, GUEST_REQUEST_REQ);
		soapRequest.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
		soapRequest.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
		// The guest is identified only by this link id; the session attributes above are sent with
		// it on every request.
		soapRequest.addAttribute("guestRoomLinkId", guestRoomLinkId);
		
		
		// One "item" child is added per model, in list order; an empty list sends a request with
		// no items, and a null list throws NullPointerException here.
		for (GuestItemModel guestItemModel : itemModels) {
			SoapObject item = new SoapObject(NAMESPACE, "item");
			item.addAttribute("serviceItemId", guestItemModel.getServiceItemId());
			item.addAttribute("serviceItemCategoryId", guestItemModel.getServiceItemCategoryId());
			item.addAttribute("deliverToLocationId", guestItemModel.getDeliverToLocationId());
			item.addAttribute("quantity", guestItemModel.getQuantity());
			item.addAttribute("runnerId", guestItemModel.getRunnerId());
			// Remarks are the only optional field: they become a child property only when
			// non-null, while every other item field is always sent as an attribute.
			if(guestItemModel.getRemarks() != null){
				item.addProperty("remarks", guestItemModel.getRemarks());
			}
			soapRequest.addSoapObject(item);
		}

		// Callers must handle null, which is what comes back whenever callWebService yields no
		// reply.
		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX, NAMESPACE, GUEST_REQUEST_RESP_NAME);
		if (soapResponse != null) {
			return new GuestRequestResponse(soapResponse);
		} else {
			return null;
		}
	}
	
	/**
	 * Uses the same guest-room link id as createGuestRequest and wraps the reply in
	 * GuestInfoResponse, the same type findGuestByName returns.
	 */
	public GuestInfoResponse getGuestDetail(Context context, long guestRoomLinkId){
		SoapObject soapRequest = new SoapObject(NAMESPACE, GET_GUEST_DETAI_REQ_NAME);
		soapRequest.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
		soapRequest.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
		soapRequest.addAttribute("guestRoomLinkId", guestRoomLinkId);
		
		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX, NAMESPACE, GET_GUEST_DETAI_RESP_NAME);
		if (soapResponse != null) {
			return new GuestInfoResponse(soapResponse);
		} else {
			return null;
		}
	}
	
	public GuestInfoResponse findGuestByName(Context context, String name) {
		SoapObject soapRequest = new SoapObject(NAMESPACE, FIND_GUEST_By_NAME_REQ);
		soapRequest.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
		soapRequest.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
		
		// A null name leaves out the term element entirely, so the request carries only the
		// session attributes.
		if(name != null){
			soapRequest.addProperty("term", name);
		}
		
		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX, NAMESPACE, FIND_GUEST_BY_NAME_REPS);
		
		if (soapResponse != null) {
			return new GuestInfoResponse(soapResponse);
		} else {
			return null;
		}
	}
	
	public FindRoomGuestResponse findRoomGuest (Context context, String roomNum) {
		SoapObject soapRequest = new SoapObject(NAMESPACE, FIND_ROOM_GUEST_REQ_NAME);
		soapRequest.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
		soapRequest.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
		
		// As with findGuestByName, a null room number omits the roomNum element rather than
		// sending an empty one.
		if(roomNum != null){
			soapRequest.addProperty("roomNum", roomNum);
		}
		
		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX, NAMESPACE, FIND_ROOM_GUEST_RESP_NAME);
		
		if (soapResponse != null) {
			return new FindRoomGuestResponse(soapResponse);
		} else {
			return null;
		}
	}
	
	/*
	 * Retrieves a page of request jobs in any of the "my job" statuses,
	 * optionally filtered by date, room number and department.
	 */
	public JobViewResponse findJobView(Context context, Date date, String roomNo, Long departmentId, int start, int numResults) {
		SoapObject soapRequest = new SoapObject(NAMESPACE, FIND_REQUEST_JOB_REQ_NAME);
		soapRequest.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
		soapRequest.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
		// The status filter is not a parameter; it always comes from
		// McEnums.JobStatus.getMyJobAllStatuses.
		String[] myJobAllStatuses = McEnums.JobStatus.getMyJobAllStatuses();
		
		// Paging values are sent as given, with no range checks.
		soapRequest.addAttribute("start", start);
		soapRequest.addAttribute("numResults", numResults);
		
		if (date != null) {
			// A null date omits the filter; otherwise the date is formatted with the shared
			// 24-hour date-time formatter.
			soapRequest.addProperty("date", DateTimeHelper.FORMATTER_DATETIME_24H.format(date));
		}
		if (myJobAllStatuses != null){
			// Each status becomes its own repeated "status" property, so three statuses produce
			// three status elements; a null array sends none.
			for(int i=0; i<myJobAllStatuses.length; i++){
				soapRequest.addProperty("status",myJobAllStatuses[i]);
			}
		}

		if (roomNo != null){
			// The room number is trimmed, so " 101 " is sent as "101"; a blank string is still
			// sent, as an empty element.
			soapRequest.addProperty("roomNo", roomNo.trim());
		}	
		
		if (departmentId != null){
			soapRequest.addProperty("departmentId", departmentId);
		}
		
		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX, NAMESPACE, FIND_REQUEST_JOB_RESP_NAME);
		if (soapResponse != null) {
			return new JobViewResponse(soapResponse);
		} else {
			return null;
		}
	}

	/*
	 * Updates the status, remarks and acknowledge flag of the specified job.
	 */
	public Boolean updateJobStatus(Context context, long jobId, McEnums.JobStatus status, Boolean acknowledge, String remarks) {

		SoapObject soapRequest = new SoapObject(NAMESPACE, UPDATE_JOB_STATUS_REQ_NAME);
		soapRequest.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
		soapRequest.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
		soapRequest.addAttribute("jobId", jobId);

		// A null status omits the attribute; otherwise the enum's getCConnectName value is sent,
		// the form convertFromCCStatus reads back in getGuestRequestViewByJobId.
		if (status!=null){
			soapRequest.addAttribute("status", status.getCConnectName());
		}
		
		// Remarks and acknowledge are added without null checks, unlike status above.
		soapRequest.addAttribute("remarks",remarks);
		soapRequest.addAttribute("acknowledge", acknowledge);

		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX, NAMESPACE, UPDATE_JOB_STATUS_RESP_NAME);
		if (soapResponse != null) {
			// Boolean.valueOf(String) gives true only for "true" in any letter case and false for
			// any other text, so null comes back only when there is no reply.
			return Boolean.valueOf(soapResponse.getAttributeAsString("result"));
		} else {
			return null;
		}
	}	
	
	/*
	 * Retrieves the request job identified by the specified jobId.
	 */
	public JobModel getGuestRequestViewByJobId(Context context, long jobId) {

		SoapObject soapRequest = new SoapObject(NAMESPACE, GET_REQUEST_JOB_REQ_NAME);
		soapRequest.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
		soapRequest.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
		soapRequest.addAttribute("jobId", jobId);

		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX, NAMESPACE, GET_REQUEST_JOB_RESP_NAME);
		
		if (soapResponse != null) {
			
			// Unlike the other lookups, this reply is copied field by field into a JobModel;
			// requestorName and remarks are read from the top-level reply with "" as the default.
			JobModel model = new JobModel();
			model.setRequestorName(SoapHelper.getStringAttribute(soapResponse, "requestorName", ""));
			model.setRemarks(SoapHelper.getStringProperty(soapResponse, "remarks", ""));
			
			// The first child of the reply is taken as the job element and cast to SoapObject; if
			// it is null, the model keeps only the requestor name and remarks.
			SoapObject job = (SoapObject) soapResponse.getProperty(0); // job
			if (job != null) {
				// The current time, adjusted by getDateByTimeZone, is passed as the default for
				// both deadline and created.
				Date now = DateTimeHelper.getDateByTimeZone(new Date());
				// -1 is the jobId default, and quantity defaults to 0 below.
				model.setJobId(SoapHelper.getLongAttribute(job, "jobId", -1L));
				model.setJobNum(SoapHelper.getStringAttribute(job, "jobCode", ""));
				model.setRoomNum(SoapHelper.getStringProperty(job, "roomNum", ""));
				// The server's status string goes through convertFromCCStatus, the reverse of
				// getCConnectName used in updateJobStatus.
				model.setStatus(McEnums.JobStatus.convertFromCCStatus(SoapHelper.getStringAttribute(job, "status", "")));
				model.setDeadline(SoapHelper.getDateProperty(job, "deadline", "yyyy-MM-dd HH:mm:ss", now));
				model.setDate(SoapHelper.getDateProperty(job, "created", "yyyy-MM-dd HH:mm:ss", now));
				model.setQuantity(SoapHelper.getIntegerAttribute(job, "quantity", 0));
				model.setServiceItemName(SoapHelper.getStringAttribute(job, "serviceItemName", ""));
				model.setPriorityName(SoapHelper.getStringProperty(job, "priorityName", ""));
				model.setIsAcked(SoapHelper.getBooleanAttribute(job, "acknowledge", false));
				model.setLocationDesc(SoapHelper.getStringAttribute(job, "locationDesc", ""));
			}
			return model;
		} else {
			return null;
		}
	}
	
	/**
	 * Requests job status counts for a creation date.
	 */
	public GetJobSummaryResponse GetJobSummaryStatusCount(Context context, Date createDate){
		SoapObject soapRequest = new SoapObject(NAMESPACE, GET_JOB_SUMMARY_REQ_NAME);
		soapRequest.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
		soapRequest.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
		// The date is formatted as "yyyy-MM-dd HH:mm:ss", the same pattern used to parse job dates
		// in getGuestRequestViewByJobId; createDate has no null check here.
		soapRequest.addAttribute("createDate", DateTimeHelper.getStrDateByTimeZone(createDate, "yyyy-MM-dd HH:mm:ss"));
		
		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX, NAMESPACE, GET_JOB_SUMMARY_RESP_NAME);		
		
		if (soapResponse != null) {
			return new GetJobSummaryResponse(soapResponse);
		} else {
			return null;
		}
	}
}
