package com.zenbero.android.mconnectv3.ws.econnect;

import android.content.Context;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.dao.entity.Location;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequestItem;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.GuestRequestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.InterDepartmentRequestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.JobViewResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.ServiceItemViewModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.TopServiceItemResponse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.ksoap2.serialization.SoapObject;

/**
 * SOAP client for the eConnect namespace. Each public call returns canned data when
 * McConstants.OFFLINE_MODE is set. Otherwise it posts to the configured service URL using the
 * current session's user id.
 */
public class ECService extends WebServiceBase {

	
	private List<Location> getOfflineLocations(String query){
		List<Location> items = new ArrayList<Location>();

		Location item1 = new Location();
		item1.setName("Lobby Lift");
		item1.setLocationId(1L);
		// The location code is the id as a string, so id 1L gives code "1". The floor id is left
		// empty.
		item1.setLocationCode(item1.getLocationId()+"");
		item1.setFloorId("");
		items.add(item1);

		Location item2 = new Location();
		item2.setName("Kitchen L3");
		item2.setLocationId(2L);
		item2.setLocationCode(item2.getLocationId()+"");
		item2.setFloorId("");
		items.add(item2);

		Location item3 = new Location();
		item3.setName("Parking Area B5");
		item3.setLocationId(3L);
		item3.setLocationCode(item3.getLocationId()+"");
		item3.setFloorId("");
		items.add(item3);

		Location item4 = new Location();
		item4.setName("Pantry L10");
		item4.setLocationId(4L);
		item4.setLocationCode(item4.getLocationId()+"");
		item4.setFloorId("");
		items.add(item4);


		List<Location> returnItems = new ArrayList<Location>();
		for (Location item : items){
			// The match is a case-sensitive substring test, so "lift" does not match "Lobby Lift".
			// A null query throws a NullPointerException.
			if (item.getName().contains(query)){
				returnItems.add(item);
			}
		}

		return returnItems;
	}

	
	public GuestRequestResponse createGuestLocationRequest(
			Context context,
			String location,
    		List<ServiceRequestItem> items,
    		Date scheduleDate,
    		String requestor,
    		Boolean isGuest
    		){
		GuestRequestResponse response = new GuestRequestResponse();

		// Offline mode returns a fixed response with every return code set to "0" and
		// ErrorMessage1 set to a fixed code, without contacting the server.
		if(McConstants.OFFLINE_MODE){
			response.setReturnCode("0");
			response.setErrorMessage("");
			response.setReturnCode1("0");
			response.setErrorMessage1("0030001");
			response.setReturnCode2("0");
			response.setErrorMessage2("");
			response.setReturnCode3("0");
			response.setErrorMessage3("");
			return response;
		}


		SoapObject request = new SoapObject("http://eConnect/", "createJobRequest");
        request.addProperty("userID", SessionContext.getInstance().getFcsUserId());
        request.addProperty("RoomNo", "");

		request.addProperty("sLocation", location);

		// isGuest is a boxed Boolean, so a null value throws a NullPointerException when it is
		// unboxed here.
		request.addProperty("sType", isGuest? "Guest" : "InterDept");

		// The schedule is sent as day/month/year with a 24-hour clock, or as an empty string when
		// no date is given.
		if(scheduleDate != null)
			request.addProperty("schedule", DateTimeHelper.formatDateToStr(scheduleDate, "dd/MM/yyyy HH:mm:ss", ""));
		else
			request.addProperty("schedule", "");

		// Item fields are numbered from 1, so a list of two items sends Item1, Item1Qty,
		// Item1Remark, then Item2, Item2Qty, Item2Remark. RunnerID is added only when the runner
		// id is above zero, so RunnerID1 may be absent while RunnerID2 is present.
		for(int i = 0; i < items.size(); i++){
        	ServiceRequestItem reqItem = items.get(i);
        	request.addProperty("Item" + (i +1), reqItem.getItemId());
            request.addProperty("Item" + (i +1) + "Qty", reqItem.getQuantity());
            request.addProperty("Item"+ (i +1) +"Remark", reqItem.getRemarks());

            if(reqItem.getRunnerId() > 0)
        		request.addProperty("RunnerID"+ (i + 1), reqItem.getRunnerId());
        }

        // Location requests always send an empty GuestName and RoomNo. Only the Requestor carries
        // the requestor name.
        request.addProperty("GuestName", "");
        request.addProperty("Requestor", requestor);

        String action = "http://eConnect/" + "createJobRequest";

		SoapObject resultsSoapObject = callWebService(request,
				ConfigContext.getInstance().getServiceUrl(), null, action,
				"http://eConnect/", "createJobRequestResponse");

        // A null result from the call gives a null response instead of a response object carrying
        // error codes. Callers must handle both outcomes.
        if(resultsSoapObject != null){
        	SoapObject resSO = getResultSoapObject(resultsSoapObject);

        	response.setReturnCode(SoapHelper.getStringProperty(resSO, "ReturnCode", "1"));
			response.setErrorMessage(SoapHelper.getStringProperty(resSO, "ErrorMsg", ""));

			response.setReturnCode1(SoapHelper.getStringProperty(resSO, "ReturnCode1", "1"));
			response.setErrorMessage1(SoapHelper.getStringProperty(resSO, "ErrorMsg1", ""));

			response.setReturnCode2(SoapHelper.getStringProperty(resSO, "ReturnCode2", "1"));
			response.setErrorMessage2(SoapHelper.getStringProperty(resSO, "ErrorMsg2", ""));

			// Unlike the other three codes, a missing ReturnCode3 defaults to an empty string
			// rather than "1".
			response.setReturnCode3(SoapHelper.getStringProperty(resSO, "ReturnCode3", ""));
			response.setErrorMessage3(SoapHelper.getStringProperty(resSO, "ErrorMsg3", ""));
        }
		else
        	return null;

        return response;
    }

	
	public GuestRequestResponse createGuestRequest(
			Context context,
			String roomNo,
			List<ServiceRequestItem> items,
			Date scheduleDate,
    		String requestor){
		
		GuestRequestResponse response = new GuestRequestResponse();

		if(McConstants.OFFLINE_MODE){
			response.setReturnCode("0");
			response.setErrorMessage("");
			response.setReturnCode1("0");
			response.setErrorMessage1("0030001");
			response.setReturnCode2("0");
			response.setErrorMessage2("");
			response.setReturnCode3("0");
			response.setErrorMessage3("");
			return response;
		}


		SoapObject request = new SoapObject("http://eConnect/", "createJobRequest");
        request.addProperty("userID", SessionContext.getInstance().getFcsUserId());
        request.addProperty("RoomNo", roomNo);

        //guest request
        request.addProperty("sLocation", "");
		request.addProperty("sType", "");

		if(scheduleDate != null)
			request.addProperty("schedule", DateTimeHelper.formatDateToStr(scheduleDate, "dd/MM/yyyy HH:mm:ss", ""));
		else
			request.addProperty("schedule", "");


		for(int i = 0; i < items.size(); i++){
        	ServiceRequestItem reqItem = items.get(i);
        	request.addProperty("Item" + (i +1), reqItem.getItemId());
            request.addProperty("Item" + (i +1) + "Qty", reqItem.getQuantity());
            request.addProperty("Item"+ (i +1) +"Remark", reqItem.getRemarks());

            if(reqItem.getRunnerId() > 0)
        		request.addProperty("RunnerID"+ (i + 1), reqItem.getRunnerId());
        }

        request.addProperty("GuestName", requestor);
        request.addProperty("Requestor", requestor);

        String action = "http://eConnect/" + "createJobRequest";

		SoapObject resultsSoapObject = callWebService(request,
				ConfigContext.getInstance().getServiceUrl(), null, action,
				"http://eConnect/", "createJobRequestResponse");

        if(resultsSoapObject != null){
        	SoapObject resSO = getResultSoapObject(resultsSoapObject);

        	response.setReturnCode(SoapHelper.getStringProperty(resSO, "ReturnCode", "1"));
			response.setErrorMessage(SoapHelper.getStringProperty(resSO, "ErrorMsg", ""));

			response.setReturnCode1(SoapHelper.getStringProperty(resSO, "ReturnCode1", "1"));
			response.setErrorMessage1(SoapHelper.getStringProperty(resSO, "ErrorMsg1", ""));

			response.setReturnCode2(SoapHelper.getStringProperty(resSO, "ReturnCode2", "1"));
			response.setErrorMessage2(SoapHelper.getStringProperty(resSO, "ErrorMsg2", ""));

			response.setReturnCode3(SoapHelper.getStringProperty(resSO, "ReturnCode3", ""));
			response.setErrorMessage3(SoapHelper.getStringProperty(resSO, "ErrorMsg3", ""));
        }
		else
        	return null;

        return response;
    }

	
	public InterDepartmentRequestResponse createInterDepartmentRequest(Context context,
			String location,
    		List<ServiceRequestItem> items, 
    		Date scheduleDate,
    		String requestor, 
    		boolean setFacilitiesMode, 
    		int requiredPicture, 
    		int requiredESignature, 
    		String equipmentId){
		
		InterDepartmentRequestResponse response = new InterDepartmentRequestResponse();
		
		if(McConstants.OFFLINE_MODE){
			response.setReturnCode("0");
			response.setErrorMessage("");
			response.setReturnCode1("0");
			response.setErrorMessage1("0030001");
			response.setReturnCode2("0");
			response.setErrorMessage2("");
			response.setReturnCode3("0");
			response.setErrorMessage3("");
			return response;
		}
		
		// The method name is also used to build the SOAP action below.
		String method = "createJobRequest";
		String response_method  = "createJobRequestResponse";
		// Facilities mode switches both the request method and the expected response element
		// together. Changing one without the other breaks the response match.
		if(setFacilitiesMode){
			method = "createJobRequest2";
			response_method = "createJobRequest2Response";			
		}
		
		SoapObject request = new SoapObject("http://eConnect/", method);		
		
        request.addProperty("userID", SessionContext.getInstance().getFcsUserId());
        request.addProperty("RoomNo", "");

        //inter-dept request
		request.addProperty("sLocation", location);
		request.addProperty("sType", "InterDept");
		
		request.addProperty("EquipmentID", equipmentId);

		for(int i = 0; i < items.size(); i++){
        	ServiceRequestItem reqItem = items.get(i);
        	request.addProperty("Item" + (i +1), reqItem.getItemId());
            request.addProperty("Item" + (i +1) + "Qty", reqItem.getQuantity());
            request.addProperty("Item"+ (i +1) +"Remark", reqItem.getRemarks());

            if(reqItem.getRunnerId() > 0)
        		request.addProperty("RunnerID"+ (i + 1), reqItem.getRunnerId());                        
        }
		
		// When requestor is null, both Requestor and GuestName are left out of the request
		// entirely, not sent as empty values.
		if(requestor != null){
			request.addProperty("Requestor", requestor);
			request.addProperty("GuestName", requestor);
		}        

        if(scheduleDate != null)
			request.addProperty("schedule", DateTimeHelper.formatDateToStr(scheduleDate, "dd/MM/yyyy HH:mm:ss", ""));
		else
			request.addProperty("schedule", "");
        
        // RequiredPicture and RequiredESignature are sent only with createJobRequest2. The plain
        // createJobRequest never carries them.
        if (setFacilitiesMode){
        	request.addProperty("RequiredPicture", requiredPicture);
    		request.addProperty("RequiredESignature", requiredESignature);
    	
        } 
      
        
        String action = "http://eConnect/" + method;

		SoapObject resultsSoapObject = callWebService(request,
				ConfigContext.getInstance().getServiceUrl(), null, action,
				"http://eConnect/", response_method);

        if(resultsSoapObject != null){
        	SoapObject resSO = getResultSoapObject(resultsSoapObject);

        	response.setReturnCode(SoapHelper.getStringProperty(resSO, "ReturnCode", "1"));
			response.setErrorMessage(SoapHelper.getStringProperty(resSO, "ErrorMsg", ""));

			response.setReturnCode1(SoapHelper.getStringProperty(resSO, "ReturnCode1", "1"));
			response.setErrorMessage1(SoapHelper.getStringProperty(resSO, "ErrorMsg1", ""));

			response.setReturnCode2(SoapHelper.getStringProperty(resSO, "ReturnCode2", "1"));
			response.setErrorMessage2(SoapHelper.getStringProperty(resSO, "ErrorMsg2", ""));

			response.setReturnCode3(SoapHelper.getStringProperty(resSO, "ReturnCode3", ""));
			response.setErrorMessage3(SoapHelper.getStringProperty(resSO, "ErrorMsg3", ""));
        }
		else
        	return null;

        return response;
    }
	
	
	public JobViewResponse getMyJobsList(
			Context context,
			Date searchDate, 
			Integer jobStatus, 
			String daysAgo)
	{
		
		JobViewResponse response = new JobViewResponse();
		List<JobModel> myJobs = new ArrayList<JobModel>();
		
		// Offline mode returns the canned jobs for the status and skips the network and the status
		// filter below.
		if(McConstants.OFFLINE_MODE) { 
			response.setJobViews(getOfflineJobModels(jobStatus));
			return response;		
		}
		
		String searchService = "GetJobsRequest";	
		SoapObject request = new SoapObject("http://eConnect/", searchService);
		
        request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        request.addProperty("UserLanguage", McUtils.getECServiceLang());		
		// A null jobStatus is sent as an empty string.
		request.addProperty("JobStatus", jobStatus == null ? "" : jobStatus);
		request.addProperty("Location", "");
		request.addProperty("RoomNo", "");
		request.addProperty("GuestName", "");
		request.addProperty("ReportedBy", "");
		request.addProperty("JobNo", "");
		request.addProperty("AssignedByName", "");
		request.addProperty("AssignedToName", "");
		request.addProperty("Ack", "");
		// PageIndex is fixed at 0, so only the first page of jobs is requested.
		request.addProperty("PageIndex", 0);
		
		int enableEng = PrefsUtil.getEnableEng(context);

		// SearchDays is sent only when engineering jobs are included. Otherwise daysAgo is
		// ignored.
		if(enableEng == 1){
			request.addProperty("IncludeEngineeringJobs", 1);
			request.addProperty("SearchDays", daysAgo);
		}
		else
			request.addProperty("IncludeEngineeringJobs", 0);
		
		SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		// A null searchDate is replaced by SoapHelper.getDefaultDate() before it is formatted.
		request.addProperty("SearchDate", DateTimeHelper.getStrDateByTimeZone(searchDate==null?SoapHelper.getDefaultDate():searchDate, "yyyy-MM-dd'T'HH:mm:ss"));
		
		// The GetJobsRequest object is wrapped inside a GetJobs element before sending, unlike the
		// job-creation calls, which send their request object directly. The action and response
		// name must stay GetJobs and GetJobsResponse to match this wrapper.
		SoapObject supRequest = new SoapObject("http://eConnect/","GetJobs");
		supRequest.addSoapObject(request);
		String action = "http://eConnect/" + "GetJobs";
		
		SoapObject resultsSoapObject = callWebService(supRequest,
				ConfigContext.getInstance().getServiceUrl(), null, action,
				"http://eConnect/", "GetJobsResponse");
		
		JobViewResponse parsedResponse = parseGetJobsResponse(resultsSoapObject);
		if(parsedResponse != null){
			if(parsedResponse.getJobViews() != null){
				for(JobModel j : parsedResponse.getJobViews()){
					// Only the five listed statuses survive, so the total set below counts the
					// filtered jobs rather than everything the server returned. A job whose
					// getStatus() is null throws a NullPointerException here.
					if(McEnums.JobStatus.PENDING.getStatusId() == j.getStatus().getStatusId()
							|| McEnums.JobStatus.COMPLETED.getStatusId() == j.getStatus().getStatusId()
							|| McEnums.JobStatus.CANCELLED.getStatusId() == j.getStatus().getStatusId()
							|| McEnums.JobStatus.TIMEOUT.getStatusId() == j.getStatus().getStatusId()
							|| McEnums.JobStatus.DELAYED.getStatusId() == j.getStatus().getStatusId()){
						
					myJobs.add(j);
					}
				}
			}	
			
			response.setJobViews(myJobs);
			response.setTotal(myJobs.size());
		}else
			return null;

		return response;

	}
	

	private List<ServiceItemViewModel> getOfflineServiceItems(String query){

		List<ServiceItemViewModel> items = new ArrayList<ServiceItemViewModel>();

		ServiceItemViewModel item1 = new ServiceItemViewModel();
		item1.setServiceItemId(1L);
		item1.setName("A/C too cold");
		item1.setDisplayName(item1.getName());
		items.add(item1);

		ServiceItemViewModel item2 = new ServiceItemViewModel();
		item2.setServiceItemId(2L);
		item2.setName("A/C too hot");
		item2.setDisplayName(item2.getName());
		items.add(item2);

		ServiceItemViewModel item3 = new ServiceItemViewModel();
		item3.setServiceItemId(3L);
		item3.setName("Adaptor");
		item3.setDisplayName(item3.getName());
		items.add(item3);

		ServiceItemViewModel item4 = new ServiceItemViewModel();
		item4.setServiceItemId(4L);
		item4.setName("Bath Towel");
		item4.setDisplayName(item4.getName());
		items.add(item4);

		ServiceItemViewModel item5 = new ServiceItemViewModel();
		item5.setServiceItemId(5L);
		item5.setName("Water Leaking");
		item5.setDisplayName(item5.getName());
		items.add(item5);

		ServiceItemViewModel item6 = new ServiceItemViewModel();
		item6.setServiceItemId(6L);
		item6.setName("Floor Dirty");
		item6.setDisplayName(item6.getName());
		items.add(item6);

		ServiceItemViewModel item7 = new ServiceItemViewModel();
		item7.setServiceItemId(7L);
		item7.setName("Coke");
		item7.setDisplayName(item7.getName());
		items.add(item7);

		ServiceItemViewModel item8 = new ServiceItemViewModel();
		item8.setServiceItemId(8L);
		item8.setName("DVD Player");
		item8.setDisplayName(item8.getName());
		items.add(item8);

		ServiceItemViewModel item9 = new ServiceItemViewModel();
		item9.setServiceItemId(9L);
		item9.setName("Envelope(A4)");
		item9.setDisplayName(item9.getName());
		items.add(item9);

		ServiceItemViewModel item10 = new ServiceItemViewModel();
		item10.setServiceItemId(10L);
		item10.setName("Fax Paper");
		item10.setDisplayName(item10.getName());
		items.add(item10);

		ServiceItemViewModel item11 = new ServiceItemViewModel();
		item11.setServiceItemId(11L);
		item11.setName("Glasses (Wine)");
		item11.setDisplayName(item11.getName());
		items.add(item11);

		ServiceItemViewModel item12 = new ServiceItemViewModel();
		item12.setServiceItemId(12L);
		item12.setName("Hair Dryer");
		item12.setDisplayName(item12.getName());
		items.add(item12);

		List<ServiceItemViewModel> matchingItemList = new ArrayList<ServiceItemViewModel>();
		for (ServiceItemViewModel item : items){
			// The match is a case-sensitive substring test on the name. A null query throws a
			// NullPointerException.
			if (item.getName().contains(query)){
				matchingItemList.add(item);
			}
		}

		return matchingItemList;

	}

	
	public TopServiceItemResponse getTopServiceItems(
			Context context){
		
		TopServiceItemResponse response = new TopServiceItemResponse();
		
		List<ServiceItemViewModel> items = new ArrayList<ServiceItemViewModel>();
		
		if(McConstants.OFFLINE_MODE) {
			response.setServiceItems(getOfflineTopServiceItems());
			return response;	
		}
		
		
		SoapObject request = new SoapObject("http://eConnect/", "getTopServiceItem");
		
		request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
		
		String action = "http://eConnect/" + "getTopServiceItem";
		
		SoapObject resultsSoapObject = callWebService(request,
				ConfigContext.getInstance().getServiceUrl(), null, action,
				"http://eConnect/", "getTopServiceItemResponse");

		// A null result gives a null response. A result with any level missing or not a SoapObject
		// gives an empty item list instead.
		if (resultsSoapObject != null) {
			if (resultsSoapObject.getPropertyCount() > 0 && resultsSoapObject.getProperty(0) instanceof SoapObject){
				SoapObject etts = (SoapObject)resultsSoapObject.getProperty(0);
				if (etts.getPropertyCount() > 0 && etts.getProperty(0) instanceof SoapObject){
					SoapObject props = (SoapObject)etts.getProperty(0);
					for (int i = 0; i < props.getPropertyCount(); i++){
						// Entries that are not SoapObjects are skipped. A missing ID becomes -1,
						// and the display name is always copied from the name, never from the
						// code.
						if (props.getProperty(i) instanceof SoapObject){
							SoapObject serviceItemSoapObject = (SoapObject)props.getProperty(i);								
							
							ServiceItemViewModel item = new ServiceItemViewModel();								
							item.setServiceItemId(SoapHelper.getLongProperty(serviceItemSoapObject, "ID", -1L));
							item.setName(SoapHelper.getStringProperty(serviceItemSoapObject, "Name", ""));
							item.setCode(SoapHelper.getStringProperty(serviceItemSoapObject, "Code", ""));
							item.setDisplayName(item.getName());
							
							items.add(item);
						}
					}		
				}
			}			
			
			//create return obj			
			response.setServiceItems(items);
			
		} else
        	return null;

		return response;
		
	}
	
	/**
	 * These are the first six entries of the offline service items, with the same ids and names,
	 * returned unfiltered.
	 */
	private List<ServiceItemViewModel> getOfflineTopServiceItems(){

		List<ServiceItemViewModel> items = new ArrayList<ServiceItemViewModel>();

		ServiceItemViewModel item1 = new ServiceItemViewModel();
		item1.setServiceItemId(1L);
		item1.setName("A/C too cold");
		item1.setDisplayName(item1.getName());
		items.add(item1);

		ServiceItemViewModel item2 = new ServiceItemViewModel();
		item2.setServiceItemId(2L);
		item2.setName("A/C too hot");
		item2.setDisplayName(item2.getName());
		items.add(item2);

		ServiceItemViewModel item3 = new ServiceItemViewModel();
		item3.setServiceItemId(3L);
		item3.setName("Adaptor");
		item3.setDisplayName(item3.getName());
		items.add(item3);

		ServiceItemViewModel item4 = new ServiceItemViewModel();
		item4.setServiceItemId(4L);
		item4.setName("Bath Towel");
		item4.setDisplayName(item4.getName());
		items.add(item4);

		ServiceItemViewModel item5 = new ServiceItemViewModel();
		item5.setServiceItemId(5L);
		item5.setName("Water Leaking");
		item5.setDisplayName(item5.getName());
		items.add(item5);

		ServiceItemViewModel item6 = new ServiceItemViewModel();
		item6.setServiceItemId(6L);
		item6.setName("Floor Dirty");
		item6.setDisplayName(item6.getName());
		items.add(item6);

		return items;

	}
	

	
	public Boolean ackJob(Context context,
    		String requestId){
		
		// Offline mode reports every acknowledgement as successful without contacting the server.
		if(McConstants.OFFLINE_MODE) 
    		return true;
    	
		SoapObject request = new SoapObject("http://eConnect/", "ackJobs");
		
        request.addProperty("userID", SessionContext.getInstance().getFcsUserId());
        // The session password is sent with the user id on this call only.
        request.addProperty("password",  SessionContext.getInstance().getPassword());
        
        request.addProperty("jobID", requestId);
        
        String action = "http://eConnect/" + "ackJobs";
        
		SoapObject resultsSoapObject = callWebService(request,
				ConfigContext.getInstance().getServiceUrl(), null, action,
				"http://eConnect/", "ackJobsResponse");

        Boolean true_false = false;

        // The ReturnCode is read two levels below the result. If any level is missing, or the code
        // is absent (default "1"), the method returns false. It never returns null.
        if (resultsSoapObject != null && resultsSoapObject.getPropertyCount() > 0 && resultsSoapObject.getProperty(0) instanceof SoapObject){
			SoapObject userSoapObject = (SoapObject)resultsSoapObject.getProperty(0);
			if (userSoapObject.getPropertyCount() > 0 && userSoapObject.getProperty(0) instanceof SoapObject){
				
				SoapObject etts = (SoapObject)userSoapObject.getProperty(0);
				
				if("0".equals(SoapHelper.getStringProperty(etts, "ReturnCode", "1")))
					true_false = true;
				
			}
		
		}
        
        return true_false;
        
	}

}
