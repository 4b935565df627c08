package com.zenbero.android.mconnectv3.ws.econnect;

import android.content.Context;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.PostUpdateEngineeringJobDetailsRequestJobDetails;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.EngineeringChecklistDetails;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetEquipmentsResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetNotificationStatusResponse;
import java.util.Date;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Client for the eConnect SOAP service. Each call builds a request in the shared namespace, posts
 * it to the configured service URL and reads a "<method>Response" element. Write calls report
 * success as a Boolean taken from a nested ReturnCode, and query calls return a parsed response or
 * null.
 */
public class ECService extends WebServiceBase {

    /**
     * Marks a job as inspected or not for the session user. The isInspected flag is passed through
     * as a string.
     */
    public Boolean updateInspectedJob(String jobId, String isInspected, String serviceTypeID) {
        // In offline mode nothing is sent and success is reported. Callers cannot tell this apart
        // from a real server acknowledgement.
        if (McConstants.OFFLINE_MODE) return true;
        String methodName = "UpdateInspectedJob";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");

        subrequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        subrequest.addProperty("JobID", jobId);
        subrequest.addProperty("IsInspected", isInspected);
        subrequest.addProperty("ServiceTypeID", serviceTypeID);
        request.addSoapObject(subrequest);

        // The SOAP action is the namespace followed directly by the method name. The namespace's
        // trailing slash supplies the separator, so it must be kept.
        String soapAction = namespace + methodName;
        SoapObject result = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");

        // The result starts false and is set true only on a "0" return code, so this Boolean is
        // never null.
        Boolean returnValue = false;
        if (result != null && result.getPropertyCount() > 0) {
            if (result.getProperty(0) instanceof SoapObject) {
                SoapObject innerResult = (SoapObject) result.getProperty(0);
                if (innerResult.getPropertyCount() > 0 &&
                        innerResult.getProperty(0) instanceof SoapObject) {
                    // A missing ReturnCode defaults to "1", so only an explicit "0" in the first
                    // child of the first child counts as success. A missing level or a non-object
                    // at any level also leaves the result false.
                    String returnCode = SoapHelper.getStringProperty((SoapObject) innerResult.getProperty(0), "ReturnCode", "1");

                    if ("0".equals(returnCode)) {
                        returnValue = true;
                    }
                }
            }
        }

        return returnValue;
    }

    /**
     * Re-assigns a job whose inspection failed, sending the new assignee and an optional deadline.
     */
    public Boolean updateReAssignFailedInspectionJob( String jobId, String serviceTypeID, String serviceItemCode, String locationCode, String reAssignedByID, String pmcAdminID, String pmcAdminName, String pmcAdminDepartment, Date deadline){
        if (McConstants.OFFLINE_MODE) return true;
        String methodName = "UpdateReAssignFailedInspectionJob";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");
        subrequest.addProperty("JobID", jobId);
        subrequest.addProperty("ServiceTypeID", serviceTypeID);
        subrequest.addProperty("ServiceItemCode", serviceItemCode);
        subrequest.addProperty("LocationCode", locationCode);
        // The caller's re-assigner and PMC admin values go out under the generic
        // AssignedBy/AssignedTo element names the service expects.
        subrequest.addProperty("AssignedByID", reAssignedByID);
        subrequest.addProperty("AssignedToID", pmcAdminID);
        subrequest.addProperty("AssignedToName", pmcAdminName);
        subrequest.addProperty("AssignedToDepartment", pmcAdminDepartment);
        // A null deadline is still sent, as an empty Deadline element. The job-details calls
        // instead leave Deadline out when it is null.
        if(deadline!=null){
            // The deadline uses a year-first pattern with a literal 'T' between date and time. The
            // job-details and UpdateJob calls use a day-first pattern with a space instead.
            String deadLineStr = DateTimeHelper.formatDateToStr(deadline, "yyyy-MM-dd'T'HH:mm:ss", "");
            subrequest.addProperty("Deadline", deadLineStr);
        }else{
            subrequest.addProperty("Deadline", "");
        }
        request.addSoapObject(subrequest);

        String soapAction = namespace + methodName;
        SoapObject result = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction, namespace, methodName + "Response");

        Boolean returnValue = false;
        if (result != null && result.getPropertyCount() > 0) {
            if (result.getProperty(0) instanceof SoapObject) {
                SoapObject innerResult = (SoapObject) result.getProperty(0);
                if (innerResult.getPropertyCount() > 0 &&
                        innerResult.getProperty(0) instanceof SoapObject) {
                    String returnCode = SoapHelper.getStringProperty((SoapObject) innerResult.getProperty(0), "ReturnCode", "1");

                    if ("0".equals(returnCode)) {
                        returnValue = true;
                    }
                }
            }
        }

        return returnValue;
	}


	public Boolean updateAcceptJob(Context context, String jobId, String acceptByID, String acceptByName,
							String acceptByDepartment) {
        if (McConstants.OFFLINE_MODE) return true;
		String methodName = "UpdateAcceptJob";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);
		SoapObject subrequest = new SoapObject(namespace, methodName + "Request");

		subrequest.addProperty("JobID", jobId);
		// The accepting user is sent as the assignee, using the same AssignedTo* names as the
		// re-assign call.
		subrequest.addProperty("AssignedToID", acceptByID);
		subrequest.addProperty("AssignedToName", acceptByName);
		subrequest.addProperty("AssignedToDepartment", acceptByDepartment);
		request.addSoapObject(subrequest);

        String soapAction = namespace + methodName;
		SoapObject result = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");

		Boolean returnValue = false;
		if (result != null && result.getPropertyCount() > 0) {
			if (result.getProperty(0) instanceof SoapObject) {
				SoapObject innerResult = (SoapObject) result.getProperty(0);
				if (innerResult.getPropertyCount() > 0 &&
						innerResult.getProperty(0) instanceof SoapObject) {
					String returnCode = SoapHelper.getStringProperty((SoapObject) innerResult.getProperty(0), "ReturnCode", "1");
					if ("0".equals(returnCode)) {
						returnValue = true;
					}
				}
			}
		}

		return returnValue;
	}
	

	public GetEquipmentsResponse getEquipments(Context context, String locationCode){
        // Offline mode returns null, which is the same value as a failed or incomplete response.
        // Callers cannot tell the two apart.
        if (McConstants.OFFLINE_MODE) return null;
		GetEquipmentsResponse response = null;
		SoapObject soapResponse = null;
        String methodName = "GetEquipments";
        String namespace="http://eConnect/";


        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");

        subrequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        subrequest.addProperty("LocationCode", locationCode);
        // EquipmentID is always sent blank, so the query covers all equipment at the location.
        subrequest.addProperty("EquipmentID", "");
        request.addSoapObject(subrequest);

        String soapAction = namespace + methodName;
		soapResponse = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");

		if (soapResponse != null) {
			if (soapResponse.getPropertyCount() > 0 && soapResponse.getProperty(0) instanceof SoapObject){
				SoapObject innerResult = (SoapObject) soapResponse.getProperty(0);
				// A response object is built only when ResponseStatus and EquipmentDetailsListing
				// are both present. A reply that lacks either yields null.
				if(innerResult.getPropertyCount()>0 && innerResult.getProperty(0) instanceof SoapObject &&
						innerResult.hasProperty("ResponseStatus") &&
						innerResult.hasProperty("EquipmentDetailsListing")){
					response = new GetEquipmentsResponse(innerResult);
				}
			}
		}

		return response;
	}


	/**
	 * Acknowledges one job with the session's user id and password sent as plain properties.
	 */
	public Boolean ackEngineeringJobs(Context context, String jobId) {
        if (McConstants.OFFLINE_MODE) return true;
        String methodName = "ackEngineeringJobs";
        String namespace="http://eConnect/";

        // This call has no "<method>Request" wrapper; the fields go straight on the request. The
        // method name and the keys userID, password and jobID start lowercase, and they must match
        // the server exactly.
        SoapObject request = new SoapObject(namespace, methodName);

        request.addProperty("userID", SessionContext.getInstance().getFcsUserId());
        request.addProperty("password", SessionContext.getInstance().getPassword());
        request.addProperty("jobID", jobId);

        String soapAction = namespace + methodName;
        SoapObject result = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");

        Boolean returnValue = false;
        if (result != null && result.getPropertyCount() > 0) {
            if (result.getProperty(0) instanceof SoapObject) {
                SoapObject innerResult = (SoapObject) result.getProperty(0);
                if (innerResult.getPropertyCount() > 0 &&
                        innerResult.getProperty(0) instanceof SoapObject) {
                    String returnCode = SoapHelper.getStringProperty((SoapObject) innerResult.getProperty(0), "ReturnCode", "1");

                    if ("0".equals(returnCode)) {
                        returnValue = true;
                    }
                }
            }
        }

        return returnValue;
	}



	public Boolean postUpdateNotificationStatus(Context context, String jobNo, int notificationType, int statusId) {
        if (McConstants.OFFLINE_MODE) return true;
		String methodName = "PostUpdateNotificationStatus";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");

        subrequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        subrequest.addProperty("JobNo", jobNo);
        // These ints are added as numeric properties, not strings, unlike the ids in the other
        // calls.
        subrequest.addProperty("NotificationType", notificationType);
        subrequest.addProperty("StatusID", statusId);
        request.addSoapObject(subrequest);

        String soapAction = namespace + methodName;
		SoapObject result = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");

		Boolean returnValue = false;
		if (result != null && result.getPropertyCount() > 0) {
			if (result.getProperty(0) instanceof SoapObject) {
				SoapObject innerResult = (SoapObject) result.getProperty(0);
				if (innerResult.getPropertyCount() > 0 &&
						innerResult.getProperty(0) instanceof SoapObject) {
					String returnCode = SoapHelper.getStringProperty((SoapObject) innerResult.getProperty(0), "ReturnCode", "1");

					if ("0".equals(returnCode)) {
						returnValue = true;
					}
				}
			}
		}

		return returnValue;
	}

	public Boolean postUpdateEngineeringJobDetails(Context context, List<PostUpdateEngineeringJobDetailsRequestJobDetails> jobDetails){
        if (McConstants.OFFLINE_MODE) return true;
		SoapObject result = null;
        String methodName = "PostUpdateEngineeringJobDetails";
        String namespace="http://eConnect/";


        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");
        SoapObject detailsListing = new SoapObject(namespace, methodName + "RequestJobDetailsListing");
        SoapObject detail=null;

		// Each detail repeats the session's UserID. An empty list sends an empty listing, and a
		// null list throws NullPointerException before any request is made.
		for(int i=0;i<jobDetails.size();i++){
			detail = new SoapObject(namespace
                    , methodName + "RequestJobDetails");
			detail.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
			detail.addProperty("JobNo", jobDetails.get(i).getJobNo());
			detail.addProperty("ActionTaken", jobDetails.get(i).getActionTaken());
			detail.addProperty("EquipmentID", jobDetails.get(i).getEquipmentID());
			detail.addProperty("PMConditionID", jobDetails.get(i).getPmConditionID());
			detail.addProperty("ManHours", jobDetails.get(i).getManHours());
			detail.addProperty("Cost", jobDetails.get(i).getCost());
			// Deadline is omitted from a detail when the job has none, rather than sent empty.
			if(jobDetails.get(i).getDeadline()!=null){
				detail.addProperty("Deadline", DateTimeHelper.getStrDateByTimeZone(jobDetails.get(i).getDeadline(), "dd-MM-yyyy HH:mm:ss"));
			}
			detailsListing.addSoapObject(detail);
		}
		subrequest.addSoapObject(detailsListing);
		request.addSoapObject(subrequest);

        String soapAction = namespace + methodName;
        result = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");
		Boolean returnValue = false;
		if (result != null && result.getPropertyCount() > 0) {
			if (result.getProperty(0) instanceof SoapObject) {
				SoapObject innerResult = (SoapObject) result.getProperty(0);
				if (innerResult.getPropertyCount() > 0 &&
						innerResult.getProperty(0) instanceof SoapObject) {
					String returnCode = SoapHelper.getStringProperty((SoapObject) innerResult.getProperty(0), "ReturnCode", "1");

					if ("0".equals(returnCode)) {
						returnValue = true;
					}
				}
			}
		}

		return returnValue;
    }

    /**
     * This builds the same payload shape as postUpdateEngineeringJobDetails; only the method name
     * and the element names derived from it differ.
     */
    public Boolean PostUpdateJobDetails(Context context, List<PostUpdateEngineeringJobDetailsRequestJobDetails> jobDetails){
        if (McConstants.OFFLINE_MODE) return true;
        SoapObject result = null;
        String methodName = "PostUpdateJobDetails";
        String namespace="http://eConnect/";


        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");
        SoapObject detailsListing = new SoapObject(namespace, methodName + "RequestJobDetailsListing");
        SoapObject detail=null;

        for(int i=0;i<jobDetails.size();i++){
            detail = new SoapObject(namespace
                    , methodName + "RequestJobDetails");
            detail.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
            detail.addProperty("JobNo", jobDetails.get(i).getJobNo());
            detail.addProperty("ActionTaken", jobDetails.get(i).getActionTaken());
            detail.addProperty("EquipmentID", jobDetails.get(i).getEquipmentID());
            detail.addProperty("PMConditionID", jobDetails.get(i).getPmConditionID());
            detail.addProperty("ManHours", jobDetails.get(i).getManHours());
            detail.addProperty("Cost", jobDetails.get(i).getCost());
            if(jobDetails.get(i).getDeadline()!=null){
                // The format is day-first with a space before the time, and it goes through
                // getStrDateByTimeZone, not formatDateToStr.
                detail.addProperty("Deadline", DateTimeHelper.getStrDateByTimeZone(jobDetails.get(i).getDeadline(), "dd-MM-yyyy HH:mm:ss"));
            }
            detailsListing.addSoapObject(detail);
        }
        subrequest.addSoapObject(detailsListing);
        request.addSoapObject(subrequest);

        String soapAction = namespace + methodName;
        result = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");
        Boolean returnValue = false;
        if (result != null && result.getPropertyCount() > 0) {
            if (result.getProperty(0) instanceof SoapObject) {
                SoapObject innerResult = (SoapObject) result.getProperty(0);
                if (innerResult.getPropertyCount() > 0 &&
                        innerResult.getProperty(0) instanceof SoapObject) {
                    String returnCode = SoapHelper.getStringProperty((SoapObject) innerResult.getProperty(0), "ReturnCode", "1");

                    if ("0".equals(returnCode)) {
                        returnValue = true;
                    }
                }
            }
        }

        return returnValue;
    }

    public Boolean updateChecklist(Context context, List<EngineeringChecklistDetails> list, String jobId){
        if (McConstants.OFFLINE_MODE) return true;
		String methodName = "UpdateChecklist";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");

		subrequest.addProperty("JobID", jobId);

        // The listing and each item inside it are both named ChecklistValues. Items are added as
        // properties under that same name, so the name appears at three levels.
        SoapObject checklistValuesListing = new SoapObject(namespace, "ChecklistValues");

		// An empty list sends an empty listing, and a null list throws NullPointerException. One
		// item element is produced per list entry, in list order.
		for(int i=0;i<list.size();i++){
            EngineeringChecklistDetails item = list.get(i);

            SoapObject checklistValues = new SoapObject(namespace, "ChecklistValues");

            checklistValues.addProperty("ContentID", item.getContentId());
			checklistValues.addProperty("AnswerID", list.get(i).getAnswerID());
			checklistValues.addProperty("InputAnswer", list.get(i).getInputAnswer());
			checklistValues.addProperty("RemarksAnswer", list.get(i).getRemarksAnswer());
            checklistValuesListing.addProperty("ChecklistValues",checklistValues);
		}
        // The listing is attached as a property named ChecklistValues, not with addSoapObject, so
        // the element name given here is the one used.
        subrequest.addProperty("ChecklistValues", checklistValuesListing);
		request.addSoapObject(subrequest);

        String soapAction = namespace + methodName;

		SoapObject result = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");

		Boolean returnValue = false;
		if (result != null && result.getPropertyCount() > 0) {
			if (result.getProperty(0) instanceof SoapObject) {
				SoapObject innerResult = (SoapObject) result.getProperty(0);
				if (innerResult.getPropertyCount() > 0 &&
						innerResult.getProperty(0) instanceof SoapObject) {
					String returnCode = SoapHelper.getStringProperty((SoapObject) innerResult.getProperty(0), "ReturnCode", "1");

					if ("0".equals(returnCode)) {
						returnValue = true;
					}
				}
			}
		}

		return returnValue;
	}
	public GetNotificationStatusResponse getNotificationStatus(Context context, List<JobModel> jobModels){
        if (McConstants.OFFLINE_MODE) return null;
		GetNotificationStatusResponse response = null;
		SoapObject soapResponse = null;
        String methodName = "GetNotificationStatus";
        String namespace="http://eConnect/";


        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");
        SoapObject detailsListing = new SoapObject(namespace, "NotificationStatusRequestJobDetailsListing");

        subrequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());

        // jobModels must not be null, because the for-each loop dereferences it. An empty list
        // sends only UserID and an empty listing.
        for(JobModel item : jobModels) {
            SoapObject detail = new SoapObject(namespace, "NotificationStatusRequestJobDetails");
            detail.addProperty("JobNo", item.getJobNum());
            // The service's JobType element receives the model's notification type.
            detail.addProperty("JobType", item.getNotificationType());
            detailsListing.addProperty("NotificationStatusRequestJobDetails", detail);
		}

        subrequest.addProperty("NotificationStatusRequestJobDetailsListing", detailsListing);
		request.addSoapObject(subrequest);


        String soapAction = namespace + methodName;
		soapResponse = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");



		if (soapResponse != null) {
			if (soapResponse.getPropertyCount() > 0 && soapResponse.getProperty(0) instanceof SoapObject){
				SoapObject innerResult = (SoapObject) soapResponse.getProperty(0);
				// A response object is built only when both ResponseStatus and the job-details
				// listing are present. Otherwise null is returned, the same as in offline mode.
				if(innerResult.getPropertyCount()>0 && innerResult.getProperty(0) instanceof SoapObject &&
						innerResult.hasProperty("ResponseStatus") &&
						innerResult.hasProperty("NotificationStatusResponseJobDetailsListing")){
					response = new GetNotificationStatusResponse(innerResult);
				}
			}
		}

		return response;
	}

    public Boolean updateJobRemark(Context context,long jobId, String remark){
        if (McConstants.OFFLINE_MODE) return true;
        String methodName = "updateJobRemark";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);

        // The keys mix casing (UserID next to password and jobID) and no Request wrapper is used.
        // Keep the names exactly as they are, because the server matches element names by case.
        request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        request.addProperty("password", SessionContext.getInstance().getPassword());
        request.addProperty("jobID", jobId);
        request.addProperty("remark", remark);

        String soapAction = namespace + methodName;
        SoapObject result = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");

        Boolean returnValue = false;
        if (result != null && result.getPropertyCount() > 0) {
            if (result.getProperty(0) instanceof SoapObject) {
                SoapObject innerResult = (SoapObject) result.getProperty(0);
                if (innerResult.getPropertyCount() > 0 &&
                        innerResult.getProperty(0) instanceof SoapObject) {
                    String returnCode = SoapHelper.getStringProperty((SoapObject) innerResult.getProperty(0), "ReturnCode", "1");

                    if ("0".equals(returnCode)) {
                        returnValue = true;
                    }
                }
            }
        }

        return returnValue;
    }

    public Boolean updateEngineeringJob(Context context, long jobId, String action, boolean isPmJob){
        if (McConstants.OFFLINE_MODE) return true;
        String methodName = "UpdateJob";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);
        // UpdateJob nests one level deeper than the other calls. The outer UpdateJob element holds
        // an "xmln" wrapper, which holds a second element also named UpdateJob that carries the
        // fields. The response is still looked for under "UpdateJobResponse".
        SoapObject subrequest = new SoapObject(namespace, "xmln");
        SoapObject subsubrequest = new SoapObject(namespace, methodName);

        // SystemDateTime is taken from the device clock at the moment the request is built.
        subsubrequest.addProperty("SystemDateTime", DateTimeHelper.getStrDateByTimeZone(new Date(), "dd-MM-yyyy HH:mm:ss"));
        // The sender is identified by the session user's department, not by a user id.
        subsubrequest.addProperty("Sender", SessionContext.getInstance().getUserDepartment());
        subsubrequest.addProperty("UserName", SessionContext.getInstance().getUsername());
        subsubrequest.addProperty("Password", SessionContext.getInstance().getPassword());
        subsubrequest.addProperty("JobID", jobId);
        subsubrequest.addProperty("Action", action);

        // IsPMJob is sent only for PM jobs. For other jobs the element is left out entirely rather
        // than sent as "0".
        if(isPmJob){
            subsubrequest.addProperty("IsPMJob", "1");
        }

        subrequest.addSoapObject(subsubrequest);

        request.addSoapObject(subrequest);

        String soapAction = namespace + methodName;

        SoapObject result = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");

        Boolean returnValue = false;
        if (result != null && result.getPropertyCount() > 0) {
            if (result.getProperty(0) instanceof SoapObject) {
                SoapObject innerResult = (SoapObject) result.getProperty(0);
                if (innerResult.getPropertyCount() > 0 &&
                        innerResult.getProperty(0) instanceof SoapObject) {
                    String returnCode = SoapHelper.getStringProperty((SoapObject) innerResult.getProperty(0), "ReturnCode", "1");

                    if ("0".equals(returnCode)) {
                        returnValue = true;
                    }
                }
            }
        }

        return returnValue;
    }



    public Boolean updateEngineeringJobRemark(Context context,long jobId, String remark){
        if (McConstants.OFFLINE_MODE) return true;
        String methodName = "updateEngineeringJobRemark";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);

        // The layout and key casing are the same as updateJobRemark; only the method name differs.
        request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        request.addProperty("password", SessionContext.getInstance().getPassword());
        request.addProperty("jobID", jobId);
        request.addProperty("remark", remark);

        String soapAction = namespace + methodName;
        SoapObject result = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");

        Boolean returnValue = false;
        if (result != null && result.getPropertyCount() > 0) {
            if (result.getProperty(0) instanceof SoapObject) {
                SoapObject innerResult = (SoapObject) result.getProperty(0);
                if (innerResult.getPropertyCount() > 0 &&
                        innerResult.getProperty(0) instanceof SoapObject) {
                    String returnCode = SoapHelper.getStringProperty((SoapObject) innerResult.getProperty(0), "ReturnCode", "1");

                    if ("0".equals(returnCode)) {
                        returnValue = true;
                    }
                }
            }
        }

        return returnValue;
    }

}
