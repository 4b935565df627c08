package com.zenbero.android.mconnectv3.ws.econnect;

import android.content.Context;
import android.util.Log;

import com.zenbero.android.mconnectv3.McApplication;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.Guest;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.ServiceItemViewModel;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.CommonConfigurationsDetails;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetCommonConfigurationsResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetStatusColorResponse;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.ksoap2.serialization.SoapObject;

public class ECService extends WebServiceBase {

    private static final String TAG = ECService.class.getSimpleName();


    private static final String NAMESPACE = "http://eConnect/";

    private static final String ACK_AD_HOC = "AckAdHoc";
    private static final String ACK_JOBS = "ackJobs";
    private static final String CLOSE_ENGINEERING_JOBS = "closeEngineeringJobs";
    private static final String CLOSE_JOBS = "closeJobs";
    private static final String CLOSE_JOBS2 = "closeJobs2";
    private static final String CREATE_AD_HOC = "createAdHoc";
    private static final String CREATE_ENGINEERING_REQUEST = "ValidateCreateJobRequest";
    private static final String CREATE_JOBREQUEST = "createJobRequest";
    private static final String CREATE_JOBREQUEST2 = "createJobRequest2";
    private static final String GET_ACK_ENGINEERING_JOBS = "ackEngineeringJobs";
    private static final String GET_AC_HOC_LIST = "getAcHocList";
    private static final String GET_ADHOCLISTS = "GetAdhocLists";
    private static final String GET_ADHOC_DETAIL = "GetAdhocDetail";
    private static final String GET_AD_HOC_GROUP_LIST = "getAdHocGroupList";
    private static final String GET_AD_HOC_USER_LIST = "getAdHocUserList";
    private static final String GET_BADGE = "GetBadge";
    private static final String GET_CHECK_LOGIN = "GetStillLoggedIn";
    private static final String GET_COMMON_CONF = "GetCommonConfigurations";
    private static final String GET_DEPARTMENT_LIST = "getDepartmentList";
    private static final String GET_ENGINEERING_CHECKLIST = "GetEngineeringChecklist";
    private static final String GET_ENGINEERING_RUNNER = "GetEngineeringRunners";
    private static final String GET_EQUIPMENTS = "GetEquipments";
    private static final String GET_EQUIPMENT_DETAIL = "GetEquipmentDetail";
    private static final String GET_FAVOURITE_LINK = "getFavouriteLink";
    private static final String GET_FREE_RUNNERS = "GetFreeRunners";
    private static final String GET_GROUP_LOCATION_LISTING = "GetLocationGroup";
    private static final String GET_GROUP_LOCATION_LISTING_REQUEST = "GetLocationGroupRequest";
    private static final String GET_GUEST_LISTING = "GetGuestListing";
    private static final String GET_GUEST_LISTING_REQUEST = "GetGuestListingRequest";
    private static final String GET_ITEM_LISTING = "GetJobQEngineeringRequest";
    private static final String GET_ITEM_LISTING_REQUEST = "GetJobQEngineeringRequestRequest";
    private static final String GET_ITEM_NAME_LISTING = "GetJobQEngineeringRequestServiceItems";
    private static final String GET_ITEM_NAME_LISTING_REQUEST = "GetJobQEngineeringRequestServiceItemsRequest";
    private static final String GET_JOBS = "GetJobs";
    private static final String GET_JOB_QSERVICE_ITEMS = "GetJobQServiceItems";
    private static final String GET_JOB_Q_REQUEST_HISTORY = "GetJobQRequestHistory";
    private static final String GET_JOB_Q_SERVICE_CODES = "GetJobQServiceCodes";
    private static final String GET_JOB_Q_SERVICE_ITEMS_REQUEST = "GetJobQServiceItemsRequest";
    private static final String GET_LOCATION_LIST = "getLocationList";
    private static final String GET_LOCATION_LISTING = "GetLocationCode";
    private static final String GET_LOCATION_LISTING_REQUEST = "GetLocationCodeRequest";
    private static final String GET_LOGOUT = "getLogout";
    private static final String GET_LOGOUT_RESPONSE = "getLogoutResponse";
    private static final String GET_MEDIA_LIBRARY_CONFIG = "GetMediaLibraryConfig";
    private static final String GET_MEDIA_LIBRARY_CONTENT_REQUEST = "GetMediaLibraryContentRequest";
    private static final String GET_MESSAGE_TEMPLATES = "getMessageTemplates";
    private static final String GET_MINIBAR_CONFIGURATION_ITEMS = "GetMinibarConfigurationItems";
    private static final String GET_MY_JOB_SUMMARY = "GetMyJobSummary";
    private static final String GET_PANIC_BUTTON_CONFIG = "GetPanicButtonConfig";
    private static final String GET_PENDING_NOTIFICATIONS = "GetPendingNotifications";
    private static final String GET_ROOMS_LISTING = "GetRoomsListing";
    private static final String GET_ROOM_STATUS = "GetRoomStatus";
    private static final String GET_STATUS_COLOR = "getStatusColor";
    private static final String GET_SUPPORT_EMAIL_ADDRESSES = "GetSupportEmailAddresses";
    private static final String GET_TOP_SERVICE_ITEM = "getTopServiceItem";
    private static final String GET_UPDATE_JOB_STATUS = "GetUpdateJobStatus";
    private static final String GET_WS_VERSION = "GetWSVersion";
    private static final String POST_MEDIA_LIBRARY_CONTENT_REQUEST = "PostMediaLibraryContentRequest";
    private static final String POST_MINIBAR = "PostMinibar";
    private static final String POST_PANIC_BUTTON_ALERT = "PostPanicButtonAlert";
    private static final String POST_UPDATE_ENGINEERING_JOBDETAILS = "PostUpdateEngineeringJobDetails";
    private static final String POST_UPDATE_JOBDETAILS = "PostUpdateJobDetails";
    private static final String UPDATE_ACCEPT_JOB = "UpdateAcceptJob";
    private static final String UPDATE_CHECKLIST = "UpdateChecklist";
    private static final String UPDATE_ENGINEERING_JOB = "UpdateJob";
    private static final String UPDATE_ENGINEERING_JOB_REMARK = "updateEngineeringJobRemark";
    private static final String UPDATE_INSPECTED_JOB = "UpdateInspectedJob";
    private static final String UPDATE_JOB_REMARK = "updateJobRemark";
    private static final String UPDATE_REASSIGN_FAILED_INSPECTIONJOB = "UpdateReAssignFailedInspectionJob";
    private static final String UPDATE_REASSIGN_RUNNER = "UpdateReAssignRunner";
    private static final String UPDATE_ROOM_STATUS = "UpdateRoomStatus";
    private static final String UPDATE_TOKEN = "updateToken";


    private static List<Guest> guests;
    private static ECService instance = null;
    private static Integer TIMEOUT = null;
    private static final SimpleDateFormat jobdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static final SimpleDateFormat adhocSd = new SimpleDateFormat("dd/MM/yyyy");
    private int PageIndex;
    private int intPageSize;
    private List<ServiceItemViewModel> vListItems = null;

    private ECService() {
    }

    /**
     * Lazily creates one shared instance. Every call resets UI mode and both timeouts, so values
     * set through getInstance(int, int) last only until the next call here.
     */
    public static ECService getInstance() {
        if (instance == null) {
            instance = new ECService();
        }
        instance.setEnableUI(true);
        // The timeout is read from preferences only once per process and cached in TIMEOUT. A
        // later change to the preference is not applied here.
        if (ECService.TIMEOUT == null) {
            ECService.TIMEOUT = PrefsUtil.getTimeout(McApplication.application);
        }
        // TIMEOUT is scaled by 1000, and the read timeout gets 10 extra. For example, TIMEOUT 30
        // gives a connect timeout of 30000 and a read timeout of 40000.
        instance.setConnectTimeout(ECService.TIMEOUT * 1000);
        instance.setReadTimeout((ECService.TIMEOUT + 10) * 1000);
        return instance;
    }

    /**
     * Both values are passed through unscaled, so they must already be in the same unit as TIMEOUT
     * * 1000 above.
     */
    public static ECService getInstance(int connectTimeOut, int readTimeOut) {
        if (instance == null) {
            instance = new ECService();
        }
        instance.setEnableUI(true);
        instance.setConnectTimeout(connectTimeOut);
        instance.setReadTimeout(readTimeOut);
        return instance;
    }

    // Get the first SoapObject
    private SoapObject getResultSoapObject(SoapObject rootObj) {
        if (rootObj.getPropertyCount() > 0) {
            // check if 1st property is soap object
            if (rootObj.getProperty(0) instanceof SoapObject) {
                SoapObject soapObject = (SoapObject) rootObj.getProperty(0);
                // check if 1st-1st property object is soap object
                if (soapObject.getPropertyCount() > 0 && soapObject.getProperty(0) instanceof SoapObject) {
                    SoapObject soapObject2 = (SoapObject) soapObject.getProperty(0);
                    return soapObject2;
                }
            }

        }

        return null;
    }

    /**
     * Check if the given url can be connected to or not
     */
    public static boolean isReachable(String url) {
        try {
            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            connection.setConnectTimeout(3000);
            connection.connect();
        } catch (Exception e) {
            System.out.println("Exception .. " + e.getMessage());

            return false;
        }

        return true;
    }

    /**
     * Returns today's date at the given time. Milliseconds are not reset, so they carry over from
     * the current clock.
     */
    private Date getDate(int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        return cal.getTime();
    }

    public GetStatusColorResponse getStatusColor(Context context) {
        // In offline mode nothing is requested and the session colour map is left unchanged.
        if (McConstants.OFFLINE_MODE) {
            return null;
        } else {
            String methodName = GET_STATUS_COLOR;
            String soapAction = NAMESPACE + methodName;
            SoapObject parentSoap = new SoapObject(NAMESPACE, methodName);
            SoapObject soap = new SoapObject(NAMESPACE, methodName);
            String responseName = methodName + "Response";

            // The request carries only the empty method element, with no parameters.
            final SoapObject rootObj = callWebService(parentSoap, ConfigContext.getInstance().getServiceUrl(), null, soapAction, NAMESPACE, responseName);
            if (rootObj != null) {

                GetStatusColorResponse obj = null;
                // The response counts only if its first child is an object whose own first child
                // is an object and which contains a "getStatusColor" property. Any other shape
                // returns null without touching the session.
                if (rootObj.getPropertyCount() > 0 && rootObj.getProperty(0) instanceof SoapObject) {
                    SoapObject soapObject = (SoapObject) rootObj.getProperty(0);
                    // check if 1st-1st property object is soap object
                    if (soapObject.getPropertyCount() > 0 && soapObject.getProperty(0) instanceof SoapObject
                            && soapObject.hasProperty("getStatusColor")) {
                        obj = new GetStatusColorResponse(soapObject);
                        if (obj != null) {
                            // Side effect: the parsed colours replace the session's status colour
                            // map.
                            SessionContext.getInstance().setStatusColorMap(obj.getMap());
                        }
                        return obj;
                    }
                }

            }
            return null;
        }
    }

    public GetCommonConfigurationsResponse getCommonConfigurations(Context context) {

        // Offline defaults: auto-ack off, both polling intervals 0, minibar type 2. The PTT
        // setting is not written here.
        if (McConstants.OFFLINE_MODE) {
            PrefsUtil.setAutoAckMsg(context, false);
            PrefsUtil.setAutoAckMyJob(context, false);
            PrefsUtil.setJobPullingInterval(context, 0);
            PrefsUtil.setMsgPullingInterval(context, 0);
            PrefsUtil.setMinibarType(context, 2);
            return null;
        } else {
            // These defaults are written back for any module the server omits. An absent entry
            // therefore resets its preference rather than keeping the old value.
            boolean autoAckAdhoc = false;
            boolean autoAckEngineering = false;
            int jobInterval = 0;
            int adhocInterval = 0;
            int minibarType = 0;
            int pttType = 0;
            String methodName = GET_COMMON_CONF;
            String soapAction = NAMESPACE + methodName;
            SoapObject parentSoap = new SoapObject(NAMESPACE, methodName);
            // The user ID goes inside a "GetCommonConfigurationsRequest" wrapper element, not
            // directly under the method element.
            SoapObject soap = new SoapObject(NAMESPACE, methodName + "Request");
            soap.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
            parentSoap.addSoapObject(soap);
            String responseName = methodName + "Response";

            final SoapObject rootObj = callWebService(parentSoap, ConfigContext.getInstance().getServiceUrl(), null, soapAction, NAMESPACE, responseName);
            if (rootObj != null) {

                GetCommonConfigurationsResponse obj = null;
                if (rootObj.getPropertyCount() > 0 && rootObj.getProperty(0) instanceof SoapObject) {
                    SoapObject soapObject = (SoapObject) rootObj.getProperty(0);
                    // check if 1st-1st property object is soap object
                    if (soapObject.getPropertyCount() > 0 && soapObject.getProperty(0) instanceof SoapObject
                            && soapObject.hasProperty("ResponseStatus") && soapObject.hasProperty("CommonConfigurationsListing")) {
                        obj = new GetCommonConfigurationsResponse(soapObject);
                        // A non-zero return code still returns the parsed response, but leaves
                        // every preference untouched.
                        if (obj.getReturnCode() == 0) {
                            // set data to PrefsUtil.
                            for (CommonConfigurationsDetails details : obj.getList()) {
                                if ("mCONNECT_DATE_TIME_FORMAT".equalsIgnoreCase(details.getModule())) {
                                    // This value goes to ConfigContext without any pattern check,
                                    // unlike the long formats below.
                                    ConfigContext.getInstance().setDateFormat(details.getValue());
                                }
                                if ("mCONNECT_ADHOC_MSG_AUTO_ACK".equalsIgnoreCase(details.getModule())) {
                                    // Only "yes" (any case) enables auto-ack. Any other value,
                                    // including null, leaves it off.
                                    if ("yes".equalsIgnoreCase(details.getValue())) {
                                        autoAckAdhoc = true;
                                    }
                                }
                                if ("mCONNECT_JOBQ_AUTO_ACK".equalsIgnoreCase(details.getModule())) {
                                    if ("yes".equalsIgnoreCase(details.getValue())) {
                                        autoAckEngineering = true;
                                    }
                                }

                                if ("mCONNECT_NOTIFICATION_PULL_JOBQ_DURATION".equalsIgnoreCase(details.getModule())) {
                                    try {
                                        // A non-numeric value is ignored and the interval keeps
                                        // its previous value, 0 unless an earlier entry set it.
                                        // Integer.valueOf also rejects surrounding spaces.
                                        jobInterval = Integer.valueOf(details.getValue());
                                    } catch (NumberFormatException nfe) {

                                    }
                                }
                                if ("mCONNECT_NOTIFICATION_PULL_AHMSG_DURATION".equalsIgnoreCase(details.getModule())) {
                                    try {
                                        adhocInterval = Integer.valueOf(details.getValue());
                                    } catch (NumberFormatException nfe) {

                                    }
                                }
                                if ("mCONNECT_LONG_DATE_FORMAT".equalsIgnoreCase(details.getModule())) {
                                    // Null or empty patterns are skipped and the stored format is
                                    // kept.
                                    if (!McUtils.isNullOrEmpty(details.getValue())) {
                                        String pattern = details.getValue();
                                        try {
                                            // Building a SimpleDateFormat only validates the
                                            // pattern. An invalid one throws, is logged, and the
                                            // stored format is kept.
                                            SimpleDateFormat format = new SimpleDateFormat(pattern);
                                            PrefsUtil.setDateFormat(context, pattern);
                                        } catch (Exception ilp) {
                                            Log.e(TAG, pattern, ilp);
                                        }
                                    }
                                }
                                if ("mCONNECT_LONG_DATE_TIME_FORMAT".equalsIgnoreCase(details.getModule())) {
                                    if (!McUtils.isNullOrEmpty(details.getValue())) {
                                        String pattern = details.getValue();
                                        try {
                                            SimpleDateFormat format = new SimpleDateFormat(pattern);
                                            PrefsUtil.setDateTimeFormat(context, pattern);
                                        } catch (Exception ilp) {
                                            Log.e(TAG, pattern, ilp);
                                        }
                                    }
                                }

                                // Same parsing rule as the intervals: a non-numeric value leaves
                                // minibarType at 0 or an earlier value.
                                if ("mCONNECT_MINIBAR_POSTING_TYPE".equalsIgnoreCase(details.getModule())) {
                                    try {
                                        minibarType = Integer.valueOf(details.getValue());
                                    } catch (NumberFormatException nfe) {

                                    }
                                }
                                if ("mCONNECT_ENABLE_PTT".equalsIgnoreCase(details.getModule())) {
                                    try {
                                        pttType = Integer.valueOf(details.getValue());
                                    } catch (NumberFormatException nfe) {

                                    }
                                }

                            }
                            // All six preferences are written together after the loop, so missing
                            // or invalid modules fall back to the defaults declared above.
                            PrefsUtil.setAutoAckMsg(context, autoAckAdhoc);
                            PrefsUtil.setAutoAckMyJob(context, autoAckEngineering);
                            PrefsUtil.setJobPullingInterval(context, jobInterval);
                            PrefsUtil.setMsgPullingInterval(context, adhocInterval);
                            PrefsUtil.setMinibarType(context, minibarType);
                            PrefsUtil.setEnablePTT(context, pttType);

                        }
                        return obj;
                    }
                }

            }
            return null;
        }
    }

}
