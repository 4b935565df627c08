/*
 * Client for the SOAP web service behind the mobile app. Each public method builds a request tree
 * of SoapObjects in the service namespace, sends it through the inherited callWebService with the
 * service URL from ConfigContext, then walks the reply by child position and property name to fill
 * a response model, a plain result, or local preferences and database tables. Most calls first
 * test McConstants.OFFLINE_MODE and return canned demo data or a fixed success instead of calling
 * the server. Identity and credentials come from SessionContext. getCompositeLogin writes server
 * settings into PrefsUtil and into the static TIMEOUT, which getInstance turns into connect and
 * read timeouts. Lookup data such as runners, departments, locations, floors and languages is
 * saved to the local database, and some of it is read back from there on later calls instead of
 * being fetched again.
 */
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
import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.DatabaseHelper;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.util.CoderSHA;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.dao.entity.DBHelper;
import com.zenbero.android.mconnectv3.smartpush.SmartPush;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindRunnerGroupResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.Group;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.LoginResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.LogoutResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.ModuleLicense;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.PMCondition;
import com.google.gson.Gson;
import java.io.StringReader;
import java.util.ArrayList;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.dao.entity.Department;
import com.zenbero.android.mconnectv3.dao.entity.Floor;
import com.zenbero.android.mconnectv3.dao.entity.Location;
import com.zenbero.android.mconnectv3.dao.entity.Runner;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.StatusModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindRunnerResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetGroupRunnerListResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetFloorsResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetJobSummaryResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetLocationsResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.JobViewResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.SearchMyJobResponse;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequestItem;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.GuestRequestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.InterDepartmentRequestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.TopServiceItemResponse;
import com.zenbero.android.mconnectv3.manager.model.PostUpdateEngineeringJobDetailsRequestJobDetails;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.EngineeringChecklistDetails;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetEquipmentsResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetNotificationStatusResponse;
import android.util.Xml;
import android.webkit.URLUtil;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;
import com.zenbero.android.mconnectv3.manager.model.MessageWrapper;
import com.zenbero.android.mconnectv3.manager.model.RunnerModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.CreateIndividualMsgResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindMsgResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetTemplateListResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.Template;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.AckAdHocResponse;
import java.io.File;
import java.io.InputStream;
import javax.net.ssl.HttpsURLConnection;
import org.xmlpull.v1.XmlPullParser;
import com.zenbero.android.mconnectv3.manager.model.FavouriteLink;
import com.zenbero.android.mconnectv3.manager.model.MinibarItem;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindRoomGuestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetNotifyInfoResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetNotifyInfoResponse.Notify;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetFavouriteLinkResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetEngineeringChecklistResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetPendingNotificationResponse;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import com.zenbero.android.mconnectv3.common.util.SoapConverter;
import com.zenbero.android.mconnectv3.manager.model.EquipmentModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindGroupLocationResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindItemNameResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindItemResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindLocationResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetEquipmentResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.EngineeringRunnersDetails;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetCheckLoginResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetEngineeringRunnersResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetFreeRunnersResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetUpdateJobStatusResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.UpdateableJobModel;
import com.zenbero.android.mconnectv3.common.XMLParser;
import com.zenbero.android.mconnectv3.manager.model.GuestInfo;
import com.zenbero.android.mconnectv3.manager.model.LanguageDetail;
import com.zenbero.android.mconnectv3.manager.model.LanguageResource;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.EngineeringRequestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.GuestInfoResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetMinbarItemsResponse;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import java.util.Collection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.zenbero.android.mconnectv3.manager.model.MediaLibraryConfig;
import com.zenbero.android.mconnectv3.manager.model.ServiceCodeModel;
import com.j256.ormlite.stmt.Where;
import java.sql.SQLException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared SOAP client. Each call passes callWebService the request tree, the service URL, a
 * soapAction made of the namespace plus the operation name, the namespace, and the name of the
 * reply element to look for. In every call in this class that name is the operation name followed
 * by Response.
 */
public class ECService extends WebServiceBase {

    private static final String TAG = ECService.class.getSimpleName();


    /**
     * Namespace of the request and response elements. Only getStatusColor and
     * getCommonConfigurations read this constant; the other methods write the same namespace as a
     * literal, so changing it here does not change them.
     */
    private static final String NAMESPACE = "http://eConnect/";

    /**
     * Operation names of the service. getStatusColor and getCommonConfigurations build their
     * method name, soapAction and response name from these constants.
     */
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


    /**
     * Demo guests for offline room searches. The list is built on first use and kept in this
     * static field for the life of the process; it is rebuilt only when it is null or empty.
     */
    private static List<Guest> guests;
    /**
     * The one shared instance. It is created lazily by either getInstance overload and never
     * replaced.
     */
    private static ECService instance = null;
    /**
     * Web service timeout in seconds. It stays null until getInstance first reads it from
     * PrefsUtil, and a login can assign it directly. getInstance converts it to milliseconds.
     */
    private static Integer TIMEOUT = null;
    /**
     * Pattern of the SearchDate sent by searchJobs. Locale.US keeps digits and separators
     * independent of the device locale.
     */
    private static final SimpleDateFormat jobdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static final SimpleDateFormat adhocSd = new SimpleDateFormat("dd/MM/yyyy");
    private int PageIndex;
    private int intPageSize;
    /**
     * Working list for searchServiceItem. It is set to the list the caller passes in, so server
     * results are appended to the caller's own list object.
     */
    private List<ServiceItemViewModel> vListItems = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private ECService() {
    }

    /**
     * Returns the shared instance and resets its timeouts from TIMEOUT on every call, so a caller
     * that used the two-argument overload gets these defaults back on the next plain call.
     */
    public static ECService getInstance() {
        if (instance == null) {
            instance = new ECService();
        }
        instance.setEnableUI(true);
        // TIMEOUT is read from preferences only once. After that, only the assignments in
        // getCompositeLogin change it.
        if (ECService.TIMEOUT == null) {
            ECService.TIMEOUT = PrefsUtil.getTimeout(McApplication.application);
        }
        // The read timeout is ten seconds longer than the connect timeout. With TIMEOUT 15 the
        // connect timeout is 15000 ms and the read timeout 25000 ms.
        instance.setConnectTimeout(ECService.TIMEOUT * 1000);
        instance.setReadTimeout((ECService.TIMEOUT + 10) * 1000);
        return instance;
    }

    /**
     * Same shared instance, but with timeouts in milliseconds supplied by the caller and passed on
     * unchanged. The static TIMEOUT is not touched, so the next plain getInstance call restores
     * the defaults.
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
        // Goes down two levels, taking the first child each time. For a reply shaped Response,
        // Result, Status it returns Status. It returns null when a level has no children or when
        // its first child is a primitive rather than a SoapObject.
        if (rootObj.getPropertyCount() > 0) {
            // check if 1st property is soap object
            if (rootObj.getProperty(0) instanceof SoapObject) {
                SoapObject soapObject = (SoapObject) rootObj.getProperty(0);
                // check if 1st-1st property object is soap object
                if (soapObject.getPropertyCount() > 0 && soapObject.getProperty(0) instanceof SoapObject) {
                    return (SoapObject) soapObject.getProperty(0);
                }
            }

        }

        return null;
    }

    /**
     * Check if the given url can be connected to or not
     */
    public static boolean isReachable(String url) {
        // Reachable here means a connection opens within three seconds. The response code is never
        // read, so a server that accepts the connection but answers with an error still counts as
        // reachable. Any exception, including a malformed URL, gives false.
        try {
            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            // Connect timeout of 3000 ms. No read timeout is set because nothing is read.
            connection.setConnectTimeout(3000);
            connection.connect();
            // Only HTTP connections are disconnected. Other URLConnection types are left open
            // until they are garbage collected.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        } catch (Exception e) {
            System.out.println("Exception .. " + e.getMessage());

            return false;
        }

        return true;
    }

    /**
     * Today's date in the device's default time zone with the clock set to the given hour, minute
     * and second. Milliseconds keep the value they had when the Calendar was created, so two calls
     * with the same arguments can differ slightly. The offline demo jobs get their times from
     * here.
     */
    private Date getDate(int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        return cal.getTime();
    }

    /**
     * Fetches the colour table for job statuses and also stores its map in SessionContext. Returns
     * null offline, when the call fails, or when the reply does not have the expected shape.
     */
    public GetStatusColorResponse getStatusColor(Context context) {
        if (McConstants.OFFLINE_MODE) {
            return null;
        } else {
            String methodName = GET_STATUS_COLOR;
            String soapAction = NAMESPACE + methodName;
            // The operation element is sent with no parameters.
            SoapObject parentSoap = new SoapObject(NAMESPACE, methodName);
            SoapObject soap = new SoapObject(NAMESPACE, methodName);
            String responseName = methodName + "Response";

            final SoapObject rootObj = callWebService(parentSoap, ConfigContext.getInstance().getServiceUrl(), null, soapAction, NAMESPACE, responseName);
            if (rootObj != null) {

                GetStatusColorResponse obj = null;
                // Accepts the reply only when its first child is an object whose own first child
                // is an object and which also has a getStatusColor property. Any other shape falls
                // through to the final return null.
                if (rootObj.getPropertyCount() > 0 && rootObj.getProperty(0) instanceof SoapObject) {
                    SoapObject soapObject = (SoapObject) rootObj.getProperty(0);
                    // check if 1st-1st property object is soap object
                    if (soapObject.getPropertyCount() > 0 && soapObject.getProperty(0) instanceof SoapObject
                            && soapObject.hasProperty("getStatusColor")) {
                        obj = new GetStatusColorResponse(soapObject);
                        if (obj != null) {
                            // The map is stored session-wide before returning, so code that reads
                            // SessionContext later sees it without calling the service again.
                            SessionContext.getInstance().setStatusColorMap(obj.getMap());
                        }
                        return obj;
                    }
                }

            }
            return null;
        }
    }

    /**
     * Refreshes the app settings and writes them to PrefsUtil. Offline it writes fixed defaults
     * (no auto acknowledge, both polling intervals 0, minibar type 2) and returns null. Online,
     * settings are written only when the parsed return code is 0.
     */
    public GetCommonConfigurationsResponse getCommonConfigurations(Context context) {

        if (McConstants.OFFLINE_MODE) {
            PrefsUtil.setAutoAckMsg(context, false);
            PrefsUtil.setAutoAckMyJob(context, false);
            PrefsUtil.setJobPullingInterval(context, 0);
            PrefsUtil.setMsgPullingInterval(context, 0);
            PrefsUtil.setMinibarType(context, 2);
            return null;
        } else {
            // Every local starts at off or zero and is written after the loop unconditionally. A
            // key missing from the listing therefore resets its stored setting instead of keeping
            // the old value. The date format keys are the exception: they are saved only when
            // present and valid.
            boolean autoAckAdhoc = false;
            boolean autoAckEngineering = false;
            int jobInterval = 0;
            int adhocInterval = 0;
            int minibarType = 0;
            int pttType = 0;
            String methodName = GET_COMMON_CONF;
            String soapAction = NAMESPACE + methodName;
            SoapObject parentSoap = new SoapObject(NAMESPACE, methodName);
            // This operation takes its parameters inside an inner element named after the
            // operation plus Request, nested in the operation element. The older flat operations
            // such as getLogout put their properties directly on the operation element.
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
                        // Built only when the result has both a ResponseStatus and a
                        // CommonConfigurationsListing. Otherwise the method returns null.
                        obj = new GetCommonConfigurationsResponse(soapObject);
                        // Only return code 0 writes preferences. Any other code skips every write
                        // below, but the parsed response is still returned.
                        if (obj.getReturnCode() == 0) {
                            // set data to PrefsUtil.
                            for (CommonConfigurationsDetails details : obj.getList()) {
                                // Module names are matched without regard to case. This date
                                // format goes straight into ConfigContext, while the other values
                                // wait in locals until the loop ends.
                                if ("mCONNECT_DATE_TIME_FORMAT".equalsIgnoreCase(details.getModule())) {
                                    ConfigContext.getInstance().setDateFormat(details.getValue());
                                }
                                if ("mCONNECT_ADHOC_MSG_AUTO_ACK".equalsIgnoreCase(details.getModule())) {
                                    // Only the word yes, in any letter case, turns auto
                                    // acknowledge on. Any other value, including an empty one,
                                    // leaves it off.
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
                                    // A non-numeric value is ignored. The interval then stays 0,
                                    // or keeps the last valid number if the same key appeared
                                    // earlier in the listing.
                                    try {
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
                                    if (!McUtils.isNullOrEmpty(details.getValue())) {
                                        String pattern = details.getValue();
                                        try {
                                            // Building a SimpleDateFormat is used only as a
                                            // validity check. An illegal pattern throws
                                            // IllegalArgumentException, the pattern is logged and
                                            // not saved, and the previously stored format stays in
                                            // place.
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

                                // Minibar posting type, parsed as an int. A bad value leaves it 0,
                                // and 0 is then stored.
                                if ("mCONNECT_MINIBAR_POSTING_TYPE".equalsIgnoreCase(details.getModule())) {
                                    try {
                                        minibarType = Integer.valueOf(details.getValue());
                                    } catch (NumberFormatException nfe) {

                                    }
                                }
                                // mCONNECT_ENABLE_PTT is parsed as an int and stored through
                                // setEnablePTT after the loop. A bad value stores 0.
                                if ("mCONNECT_ENABLE_PTT".equalsIgnoreCase(details.getModule())) {
                                    try {
                                        pttType = Integer.valueOf(details.getValue());
                                    } catch (NumberFormatException nfe) {

                                    }
                                }

                            }
                            // Written once after the loop, so the last matching entry for each key
                            // wins.
                            PrefsUtil.setAutoAckMsg(context, autoAckAdhoc);
                            PrefsUtil.setAutoAckMyJob(context, autoAckEngineering);
                            PrefsUtil.setJobPullingInterval(context, jobInterval);
                            PrefsUtil.setMsgPullingInterval(context, adhocInterval);
                            PrefsUtil.setMinibarType(context, minibarType);
                            PrefsUtil.setEnablePTT(context, pttType);

                        }
                        // Returned even when the return code is not 0, so callers must check the
                        // code themselves; in that case no preference has been changed.
                        return obj;
                    }
                }

            }
            // Null when offline handling did not apply and the call failed or the reply had an
            // unexpected shape.
            return null;
        }
    }



    /**
     * check username and password from server
     * 1.check username and password
     * 2.get user meta information from server
     * @param context context
     * @param userName user name
     * @param password password
     * @return <code>LoginResponse</code>
     */
    public LoginResponse getCompositeLogin(Context context, String userName, String password) {
        // Both local caches are cleared before the credentials are checked, so even a failed login
        // starts the next session with them empty.
        DBHelper.clearCache(context);

	    DatabaseHelper.getInstance(context).clear();
        // The demo password is checked against a stored HMAC-SHA256 digest, not against plain
        // text. The build's product setting chooses which stored digest applies.
        String DEMO_PWD = context.getString(R.string.fcs_demo_pwd);
        if (McConstants.COMPILATION_PRODUCT == McEnums.CompilationProduct.PERCIPIA) {
            DEMO_PWD = context.getString(R.string.per_demo_pwd);
        }
        // The HMAC key is read from a string resource.
        String secerekey = context.getString(R.string.secure_pref_key);
        // demo account: works offline with fixed settings and a local module licence
        if ("demo".equals(userName)&&DEMO_PWD.equals(CoderSHA.hmacSHA256Digest(password,secerekey))) {
            // The demo path never contacts the server. It sets the offline flag, builds a user
            // with fixed ids and return code "0" so that callers treat it like a normal success,
            // fixes the formats and polling intervals, and installs a licence built in code.
            PrefsUtil.setOfflineMode(context, true);
            LoginResponse loginRes = new LoginResponse();
            loginRes.setUserId(9999999L);
            loginRes.setName("demo");
            loginRes.setOrgId(-1L);
            loginRes.setPropId(-1L);
            loginRes.setSessionId("");
            loginRes.setReturnCode("0");
            // Assigned directly so the next getInstance call uses 15 seconds without reading
            // preferences again.
            TIMEOUT =15;
            PrefsUtil.setTimeout(context, 15);
            PrefsUtil.setAutoAckMsg(context, false);
            PrefsUtil.setAutoAckMyJob(context, false);
            PrefsUtil.setDateFormat(context, "yyyy-MM-dd");
            PrefsUtil.setDateTimeFormat(context, "yyyy-MM-dd HH:mm:ss");
            PrefsUtil.setJobPullingInterval(context, 60);
            PrefsUtil.setMsgPullingInterval(context, 120);
            // Licence for demo mode. It is put into the session and persisted, so modules can be
            // shown without a server reply.
            ModuleLicense ml = new ModuleLicense();
            ml.setEngineeringRequest(true);
            ml.setFavorite(true);
            ml.setGuestDetail(true);
            ml.setGuestRequest(true);
            ml.setNonGuestRequest(true);
            ml.setInterDeptRequest(true);
            ml.setEngineeringRequest(false);
            ml.setJobRequest(true);
            ml.setJobSearch(true);
            ml.setMyJob(true);
            ml.setMinibar(true);
            ml.setMyMessage(true);
            ml.setSendMessage(true);
            ml.setRoomStatus(true);
            SessionContext sc = SessionContext.getInstance();
            sc.setModule(ml);
            sc.persist(context);
            return loginRes;
        }
        // Any non-demo attempt clears the offline flag first, even when the server call below then
        // fails.
        PrefsUtil.setOfflineMode(context, false);

        // Credentials and device details go in an inner GetCompositeLoginRequest element. The
        // password is sent as the user typed it; the hashing above applies only to the demo check.
        SoapObject methodCompositeReq = new SoapObject("http://eConnect/", "GetCompositeLoginRequest");
        methodCompositeReq.addProperty("UserName", userName);
        methodCompositeReq.addProperty("Password", password);
        methodCompositeReq.addProperty("LanguageCode", McUtils.getECServiceLang());
        methodCompositeReq.addProperty("ApplicationVersion", "4.1.19");
        // The MAC address serves as the device identifier. In the push branch below it is also
        // sent as the device token.
        String macAdr = McUtils.getMacAddr();
        methodCompositeReq.addProperty("DeviceIdentifier", macAdr);
        // Push type 0 reports DeviceType 2 and sends no token. Any other push type reports
        // DeviceType 4 and sends the MAC address as the token as well. getCheckLogin always
        // reports type 2.
        if (SmartPush.getConfigPushTypePrefs(context) == 0) {
            methodCompositeReq.addProperty("DeviceType", "2");
        } else {
            methodCompositeReq.addProperty("DeviceType", "4");
            methodCompositeReq.addProperty("DeviceToken", macAdr);
        }

        // The inner request is wrapped in the GetCompositeLogin operation element, the two-level
        // shape this operation takes.
        SoapObject methodRequest = new SoapObject("http://eConnect/", "GetCompositeLogin");
        methodRequest.addSoapObject(methodCompositeReq);
        String soapAction = "http://eConnect/" + "GetCompositeLogin";
        SoapObject soapObj = callWebService(methodRequest, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "GetCompositeLoginResponse");
        if (soapObj != null) {
            // Looked up by name: the result element, then ResponseStatus inside it. A missing
            // ReturnCode becomes "-1", which fails the "0" test below.
            SoapObject method  = SoapHelper.getInnerSoapObject(soapObj, "GetCompositeLoginResult");
            SoapObject soapResponseStatus = SoapHelper.getInnerSoapObject(method, "ResponseStatus");
            String returnCode = SoapHelper.getStringProperty(soapResponseStatus, "ReturnCode", "-1");
            String errorMsg = SoapHelper.getStringProperty(soapResponseStatus, "ErrorMsg", "");

            LoginResponse loginRes = new LoginResponse();
            loginRes.setErrorMsg(errorMsg);
            loginRes.setReturnCode(returnCode);
            // User details and settings are applied only on return code "0". Any other code goes
            // to the else branch at the end of this block.
            if ("0".equals(returnCode)) {

                SoapObject soapLoggedInUser = SoapHelper.getInnerSoapObject(method, "LoggedInUser");
                if (soapLoggedInUser != null) {
                    loginRes.setUserId(SoapHelper.getLongProperty(soapLoggedInUser, "UserID", -1L));
                    loginRes.setName(SoapHelper.getStringProperty(soapLoggedInUser, "UserName", ""));
                    // Org id, property id and session id are not read from this reply. They are
                    // set to -1, -1 and an empty string.
                    loginRes.setOrgId(-1L);
                    loginRes.setPropId(-1L);
                    loginRes.setSessionId("");
                    loginRes.setReturnCode(returnCode);
                    loginRes.setUserTimeZone(SoapHelper.getStringProperty(soapLoggedInUser, "UserTimeZone", ""));
                    loginRes.setUserType(SoapHelper.getStringProperty(soapLoggedInUser, "UserType", ""));
                    loginRes.setReAssignRunner(SoapHelper.getIntegerProperty(soapLoggedInUser, "ReAssignRunner", 0));
                    loginRes.setUserDepartment(SoapHelper.getStringProperty(soapLoggedInUser, "UserDepartment", ""));
                }

                // Settings loop. Unlike getCommonConfigurations, it reads only children named
                // CommonConfigurationsDetails, looks up values by name, and skips every other
                // child.
                SoapObject soapAppConfigList = SoapHelper.getInnerSoapObject(method, "CommonConfigurationsListing");
                if (soapAppConfigList != null && soapAppConfigList.getPropertyCount()>0) {
                    boolean autoAckMsg = false;
                    boolean autoAckJob = false;
                    int jobPullIntv = 0;
                    int msgPullIntv = 0;
                    // The default of 15 is used when the timeout key is absent or not a number.
                    // Because 15 passes the check after the loop, an absent key still stores 15
                    // seconds.
                    int timeout = 15;
                    int minibarType=0;
                    int enablePtt=0;
                    int enableEngRequest=0;
                    int enableEng=0;
                    int enableGuestRequest=0;
                    int enableNonGuestRequest=0;
                    for (int i = 0; i < soapAppConfigList.getPropertyCount(); i++) {
                        if ("CommonConfigurationsDetails".equalsIgnoreCase(SoapHelper.getPropertyName(soapAppConfigList, i))) {
                            SoapObject tmp = (SoapObject) soapAppConfigList.getProperty(i);
                            String key = SoapHelper.getStringProperty(tmp, "Module", "");
                            String value = SoapHelper.getStringProperty(tmp, "Value", "");
                            if ("mCONNECT_ADHOC_MSG_AUTO_ACK".equalsIgnoreCase(key)) {
                                // Auto acknowledge flags are on when McUtils.equalStr matches the
                                // value against YES.
                                autoAckMsg = McUtils.equalStr(false, value, "YES");
                            }
                            if ("mCONNECT_JOBQ_AUTO_ACK".equalsIgnoreCase(key)) {
                                autoAckJob = McUtils.equalStr(false, value, "YES");
                            }
                            if ("mCONNECT_NOTIFICATION_PULL_JOBQ_DURATION".equalsIgnoreCase(key)) {
                                try {
                                    // This block catches every exception, not only
                                    // NumberFormatException. Any failure, including a null value,
                                    // leaves the interval at 0.
                                    jobPullIntv = Integer.parseInt(value);
                                } catch (Exception e){}

                            }
                            if ("mCONNECT_NOTIFICATION_PULL_AHMSG_DURATION".equalsIgnoreCase(key)) {
                                try {
                                    msgPullIntv = Integer.parseInt(value);
                                } catch (Exception e){}

                            }
                            if ("mCONNECT_WS_API_TIMEOUT".equalsIgnoreCase(key)) {
                                try {
                                    timeout = Integer.parseInt(value);
                                } catch (Exception e){}
                            }

                            // Short date formats are checked in the same way as the long ones:
                            // they are saved only if SimpleDateFormat accepts them, and a rejected
                            // pattern is logged and the stored one kept.
                            if ("mCONNECT_SHORT_DATE_FORMAT".equalsIgnoreCase(key)) {
                                if (!McUtils.isNullOrEmpty(value)) {
                                    try {
                                        new SimpleDateFormat(value);
                                        PrefsUtil.setShortDateFormat(context, value);
                                    } catch (Exception e) {
                                        Log.e(TAG, value, e);
                                    }
                                }
                            }
                            if ("mCONNECT_SHORT_DATE_TIME_FORMAT".equalsIgnoreCase(key)) {
                                if (!McUtils.isNullOrEmpty(value)) {
                                    try {
                                        new SimpleDateFormat(value);
                                        PrefsUtil.setShortDateTimeFormat(context, value);
                                    } catch (Exception e) {
                                        Log.e(TAG, value, e);
                                    }
                                }
                            }
                            if ("mCONNECT_LONG_DATE_FORMAT".equalsIgnoreCase(key)) {
                                if (!McUtils.isNullOrEmpty(value)) {
                                    try {
                                        new SimpleDateFormat(value);
                                        PrefsUtil.setDateFormat(context, value);
                                    } catch (Exception e) {
                                        Log.e(TAG, value, e);
                                    }
                                }
                            }
                            if ("mCONNECT_LONG_DATE_TIME_FORMAT".equalsIgnoreCase(key)) {
                                if (!McUtils.isNullOrEmpty(value)) {
                                    try {
                                        new SimpleDateFormat(value);
                                        PrefsUtil.setDateTimeFormat(context, value);
                                    } catch (Exception e) {
                                        Log.e(TAG, value, e);}
                                }
                            }
                            if ("mCONNECT_MINIBAR_POSTING_TYPE".equalsIgnoreCase(key)) {
                                try{
                                    minibarType=Integer.valueOf(value);
                                }catch (NumberFormatException e){}
                            }


                            if ("mCONNECT_ENABLE_PTT".equalsIgnoreCase(key)) {
                                try{
                                    enablePtt=Integer.valueOf(value);
                                }catch (NumberFormatException e){}
                            }
                            // Module switches are parsed as ints and written after the loop. A bad
                            // value stores 0, which turns the switch off.
                            if ("mCONNECT_ENABLE_ENGINEERINGREQUEST".equalsIgnoreCase(key)) {
                                try{
                                    enableEngRequest=Integer.valueOf(value);
                                }catch (NumberFormatException e){}
                            }
                            if ("mCONNECT_ENABLE_GUEST_REQUEST".equalsIgnoreCase(key)) {
                                try{
                                    enableGuestRequest=Integer.valueOf(value);
                                }catch (NumberFormatException e){}
                            }
                            if ("mCONNECT_ENABLE_NONGUEST_REQUEST".equalsIgnoreCase(key)) {
                                try{
                                    enableNonGuestRequest=Integer.valueOf(value);
                                }catch (NumberFormatException e){}
                            }
                            if ("mCONNECT_ENABLE_MENGINEERING".equalsIgnoreCase(key)) {
                                try{
                                    enableEng=Integer.valueOf(value);
                                }catch (NumberFormatException e){}
                            }
                            // QR code switches are written to preferences inside the loop. A
                            // switch missing from the listing therefore keeps its previously
                            // stored value, unlike the locals written after the loop.
                            if ("mCONNECT_QR_CODE_LOGIN".equalsIgnoreCase(key)) {

                                PrefsUtil.setQRCodeLogin(context, McUtils.equalStr(false, value, "YES"));
                            }
                            if ("mCONNECT_QR_CODE_LOGOUT".equalsIgnoreCase(key)) {
                                PrefsUtil.setQRCodeLogout(context, McUtils.equalStr(false, value, "YES"));
                            }
                            if ("mCONNECT_QR_CODE_LICENSE_REGISTRATION".equalsIgnoreCase(key)) {
                                PrefsUtil.setQRCodeLicenseRegistration(context, McUtils.equalStr(false, value, "YES"));
                            }
                            if ("mCONNECT_QR_CODE_SEARCH_JOB".equalsIgnoreCase(key)) {
                                PrefsUtil.setQRCodeSearchJob(context, McUtils.equalStr(false, value, "YES"));
                            }
                            if ("mCONNECT_QR_CODE_GUEST_DETAIL".equalsIgnoreCase(key)) {
                                PrefsUtil.setQRCodeGuestDetail(context, McUtils.equalStr(false, value, "YES"));
                            }
                            if ("mCONNECT_QR_CODE_NEW_REQUEST".equalsIgnoreCase(key)) {
                                PrefsUtil.setQRCodeNewRequest(context, McUtils.equalStr(false, value, "YES"));
                            }
                            if ("mCONNECT_QR_CODE_ROOM_STATUS".equalsIgnoreCase(key)) {
                                PrefsUtil.setQRCodeRoomStatus(context, McUtils.equalStr(false, value, "YES"));
                            }
                            if ("mCONNECT_QR_CODE_MINIBAR".equalsIgnoreCase(key)) {
                                PrefsUtil.setQRCodeMinibar(context, McUtils.equalStr(false, value, "YES"));
                            }
                            // Counts as on when the value contains the substring 10 anywhere. Both
                            // 5,10,12 and 100 turn it on; 1,2 does not.
                            if ("mCONNECT_JOB_STATUS".equalsIgnoreCase(key)) {
                                boolean status = value.contains("10");
                                PrefsUtil.setConnectJobStatus(context,status);
                            }
                            // A non-numeric value is stored as 0, not skipped, so a bad value
                            // overwrites the previous setting.
                            if ("ENGINEERING_DEPARTMENT_ID".equalsIgnoreCase(key)) {
                                int value1=0;
                                try{
                                    value1=Integer.valueOf(value);
                                }catch (NumberFormatException e){
                                    value1=0;
                                }
                                PrefsUtil.setEnDerpId(context,value1);
                            }
                            if ("ALLOW_JOB_EDIT_AFTER_COMPLETED".equalsIgnoreCase(key)) {
                                int value1=0;
                                try{
                                    value1=Integer.valueOf(value);
                                }catch (NumberFormatException e){
                                    value1=0;
                                }
                                PrefsUtil.setAllowJobEditAfterCompleted(context,value1);
                            }

                            if ("ENABLE_CONNECT_PLUS".equalsIgnoreCase(key)) {
                                int value1=0;
                                try{
                                    value1=Integer.valueOf(value);
                                }catch (NumberFormatException e){
                                    value1=0;
                                }
                                PrefsUtil.setEnableConnectPlus(context, value1);
                            }

                        }
                    }

                    // Written even when the listing lacks these keys, so missing keys reset them
                    // to false or 0.
                    PrefsUtil.setAutoAckMsg(context, autoAckMsg);
                    PrefsUtil.setAutoAckMyJob(context, autoAckJob);
                    PrefsUtil.setJobPullingInterval(context, jobPullIntv);
                    PrefsUtil.setMsgPullingInterval(context, msgPullIntv);
                    PrefsUtil.setMinibarType(context,minibarType);

                    PrefsUtil.setEnablePTT(context,enablePtt);
                    PrefsUtil.setEnableEngReq(context,enableEngRequest);
                    PrefsUtil.setEnableEng(context,enableEng);
                    PrefsUtil.setEnableGuestRequestReq(context,enableGuestRequest);
                    PrefsUtil.setEnableNonGuestRequestReq(context,enableNonGuestRequest);

                    // A timeout of 5 seconds or less is ignored. A value of 3 keeps whatever was
                    // stored before. A value of 20 is saved and also put into TIMEOUT, so the next
                    // getInstance uses 20000 ms to connect and 30000 ms to read.
                    if (timeout>5) {
                        PrefsUtil.setTimeout(context, timeout);
                        TIMEOUT = timeout;
                    }
                }

                // The module licence arrives as an XML fragment inside a string property. It is
                // parsed with a SAX content handler and the resulting licence is stored in the
                // session and persisted. A parse error is logged and setModule is skipped.
                String modules = SoapHelper.getStringProperty(method, "Modules", null);
                if (!McUtils.isNullOrEmpty(modules)) {
                    try {
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser sp = factory.newSAXParser();
                        XMLReader xr = sp.getXMLReader();
                        // the fragment has no single root element of its own
                        modules = "<root>" + modules + "</root>";
                        // The handler collects the licence while the reader walks the wrapped
                        // fragment. getLicence is read only after parse returns.
                        ModuleHandler modulehandler = new ModuleHandler();
                        xr.setContentHandler(modulehandler);
                        xr.parse(new InputSource(new StringReader(modules)));
                        ModuleLicense ml = modulehandler.getLicence();
                        SessionContext sc = SessionContext.getInstance();
                        sc.setModule(ml);
                        sc.persist(context);
                    } catch (Exception e) {
                        Log.e(TAG, "parsing Modules error", e);
                    }

                }

                // Guest history range, parsed the same way as the modules and saved with
                // PrefsUtil.setGuestHistoryConfig. A parse error is logged and nothing is saved.
                String guestHistory = SoapHelper.getStringProperty(method, "GuestHistoryRange", null);
                if (!McUtils.isNullOrEmpty(guestHistory)) {
                    try {
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser sp = factory.newSAXParser();
                        XMLReader xr = sp.getXMLReader();
                        guestHistory = "<root>" + guestHistory + "</root>";
                        HistoryHandler historyHandler = new HistoryHandler();
                        xr.setContentHandler(historyHandler);
                        xr.parse(new InputSource(new StringReader(guestHistory)));
                        PrefsUtil.setGuestHistoryConfig(context, historyHandler.getHistory());

                    } catch (Exception e) {
                        Log.e(TAG, "parsing GuestHistoryRange error", e);
                    }

                }

                // The PM conditions listing is saved only when it has children. An absent or empty
                // listing leaves the earlier saved list untouched.
                SoapObject soapListing = SoapHelper.getInnerSoapObject(method, "PMConditionsListing");
                List<PMCondition> pmConditions = new ArrayList<PMCondition>();
                if (soapListing != null && soapListing.getPropertyCount() > 0) {
                    for (int i = 0; i < soapListing.getPropertyCount(); i++) {
                        if ("PMConditions".equalsIgnoreCase(SoapHelper.getPropertyName(soapListing, i))) {
                            PMCondition pmc = new PMCondition();
                            SoapObject tmp = (SoapObject) soapListing.getProperty(i);
                            int id = SoapHelper.getIntegerProperty(tmp, "ConditionID", -1);
                            String conditionName = SoapHelper.getStringProperty(tmp, "ConditionName", "");
                            String conditionLang = SoapHelper.getStringProperty(tmp, "ConditionLang", "");
                            String emailAlert = SoapHelper.getStringProperty(tmp, "EmailAlert", "");
                            String emailTemplate = SoapHelper.getStringProperty(tmp, "EmailTemplate", "");
                            pmc.setConditionID(id);
                            pmc.setConditionName(conditionName);
                            pmc.setConditionLang(conditionLang);
                            pmc.setEmailAlert(emailAlert);
                            pmc.setEmailTemplate(emailTemplate);
                            pmConditions.add(pmc);
                        }
                    }
                    // Saved as one JSON array string through Gson, for later reading from
                    // preferences.
                    Gson gson = new Gson();
                    PrefsUtil.setConditionList(context,gson.toJson(pmConditions));
                }
            } else {
                // Any non-zero server code is replaced by "1". The server's ErrorMsg set earlier
                // is kept, so a server code 3 reaches the caller as code 1 with the original
                // message.
                loginRes.setReturnCode("1");
            }
            return loginRes;
        }

        // Null only when the web call itself returned nothing.
        return null;
    }

    /**
     * Log the user out on the server
     * @param context context
     * @param userId userId
     * @return <code>LogoutResponse</code>
     */
    public LogoutResponse getLogout(Context context, String userId) {
        // Offline logout succeeds without a call.
        if (McConstants.OFFLINE_MODE) {
            LogoutResponse logoutResponse = new LogoutResponse();
            logoutResponse.setResult(true);
            return logoutResponse;
        }
        // Flat request: userID is a direct property of the operation element.
        SoapObject methodRequest = new SoapObject("http://eConnect/", "getLogout");
        methodRequest.addProperty("userID", userId);
        String soapAction = "http://eConnect/" + "getLogout";
        SoapObject soapObj = callWebService(methodRequest, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "getLogoutResponse");
        if (soapObj != null) {
            // Success means the nested status has ReturnCode 0; a missing code is treated as 1.
            // When the nested status is missing, the method returns null, the same as a failed
            // call.
            SoapObject method = getResultSoapObject(soapObj);
            Integer returnCode = SoapHelper.getIntegerProperty(method, "ReturnCode", 1);
            if (method != null) {
                LogoutResponse logoutResponse = new LogoutResponse();
                logoutResponse.setResult(returnCode == 0);
                return logoutResponse;
            }
        }
        return null;
    }

    /**
     * Searches message groups by term. Offline it filters three fixed groups. Online, a null term
     * is sent as an empty string. Returns an empty list when the reply has no table, and null only
     * when the call fails.
     */
    public FindRunnerGroupResponse getAdHocGroupList(Context context, String term) {
        FindRunnerGroupResponse response = new FindRunnerGroupResponse();
        List<Group> list = new ArrayList<>();

        if (McConstants.OFFLINE_MODE) {
            response.setGroupList(getOfflineGroups(term));
            return response;
        }

        SoapObject methodRequest = new SoapObject("http://eConnect/", "getAdHocGroupList");
        methodRequest.addProperty("UserID", Long.valueOf(SessionContext.getInstance().getFcsUserId()));
        // A null term is sent as an empty string; offline filtering treats null as match all.
        methodRequest.addProperty("Term", term==null?"":term);
        String soapAction = "http://eConnect/" + "getAdHocGroupList";
        SoapObject soapObj = callWebService(methodRequest, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "getAdHocGroupListResponse");
        if (soapObj != null) {
            // The reply is read by position: result dataset, its first table, then each row.
            // Primitive children at any level are skipped, and each row object becomes a Group
            // with ID and Name.
            if (soapObj.getPropertyCount() > 0) {
                if (soapObj.getProperty(0) instanceof SoapObject) {
                    SoapObject soapAdhocGroupResult = (SoapObject) soapObj.getProperty(0);
                    if (soapAdhocGroupResult.getPropertyCount() > 0 && soapAdhocGroupResult.getProperty(0) instanceof SoapObject) {
                        SoapObject table = (SoapObject) soapAdhocGroupResult.getProperty(0);
                        for (int i = 0; i < table.getPropertyCount(); i++) {
                            if (table.getProperty(i) instanceof SoapObject) {
                                SoapObject trx = (SoapObject) table.getProperty(i);

                                Group group = new Group();
                                group.setGroupId(SoapHelper.getLongProperty(trx, "ID", -1L));
                                group.setGroupName(SoapHelper.getStringProperty(trx, "Name", ""));
                                list.add(group);
                            }
                        }
                    }
                }
            }

            // Reached for every non-null reply, so an unexpected shape returns an empty group list
            // rather than null.
            response.setGroupList(list);
            return response;
        }

        return null;
    }

    /**
     * Three fixed groups for demo mode.
     */
    private List<Group> getOfflineGroups(String term) {
        List<Group> groups = new ArrayList<>();
        Group g1 = new Group();
        g1.setGroupId(1L);
        g1.setGroupName("Fire Alarm");
        groups.add(g1);

        Group g2 = new Group();
        g2.setGroupId(2L);
        g2.setGroupName("False Alarm");
        groups.add(g2);

        Group g3 = new Group();
        g3.setGroupId(3L);
        g3.setGroupName("Evacuation");
        groups.add(g3);

        List<Group> gs = new ArrayList<>();
        for (Group g:groups) {
            // Case-sensitive substring match. A null term returns all three, and an empty term
            // matches all three as well.
            if (term == null || g.getGroupName().contains(term)) {
                gs.add(g);
            }
        }
        return gs;
    }


	
	/**
	 * Get the adhoc user list
	 * 
	 * @param ctx
	 * @param filterText
	 * @param department
	 * @param groupId
	 */
	public FindRunnerResponse getAdHocUserList(Context ctx,String filterText, Long department, Long groupId) {
		// Runner search backed by a local cache. Once any runner is stored, later calls query the
		// database only and never refresh from the server; in that case total is the whole cached
		// count, not the number of matches.
		FindRunnerResponse runnerResponse = new FindRunnerResponse();
		List<Runner> runners = new ArrayList<Runner>();
		// offline mode
		if (McConstants.OFFLINE_MODE) {
			runnerResponse.setRunners(getOfflineRunners(filterText));
			return runnerResponse;
		}
		
		// The cache test is a row count. Nothing here expires the cache; getCompositeLogin clears
		// caches through DBHelper.clearCache at each login.
		long runnerCount = DBHelper.getRunnerCount(ctx);
		if(runnerCount>0) {
			runnerResponse.setRunners(DBHelper.queryRunners(ctx, filterText, department));
			runnerResponse.setTotal((int)runnerCount);
			return runnerResponse;
		}
		// get local department
		List<Department> dpts = getDepartmentList(ctx);
		Map<String,Long> deptIdMap = new HashMap<String, Long>();
		for(Department d:dpts) {
			deptIdMap.put(d.getDepartmentName().toLowerCase(Locale.US),d.getDepartmentId());
		}
		// Load all the adhoc users and save it to local db
		SoapObject req = new SoapObject("http://eConnect/", "getAdHocUserList");
		long userId = SessionContext.getInstance().getFcsUserId();
		req.addProperty("UserID", userId);
		req.addProperty("Term", "");
		req.addProperty("DeptID", "");
		// A null group is sent as an empty string, and a value as its decimal text.
		req.addProperty("GrpID", groupId == null ? "" : groupId + "");
		String soapAction = new StringBuilder("http://eConnect/").append("getAdHocUserList").toString();

		SoapObject response = callWebService(req, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "getAdHocUserListResponse");
		if (response != null) {
			if (response.getPropertyCount() > 0) {
				if (response.getProperty(0) instanceof SoapObject) {
					SoapObject soDs = (SoapObject) response.getProperty(0);
					if (soDs.getPropertyCount() > 0) {
						if(soDs.getProperty(0) instanceof SoapObject) {
							SoapObject soUserTable = (SoapObject) soDs.getProperty(0);
							for (int i = 0; i < soUserTable.getPropertyCount(); i++) {
								if (soUserTable.getProperty(i) instanceof SoapObject) {
									SoapObject soUser = (SoapObject) soUserTable.getProperty(i);
									Runner r = new Runner();
									String fullName = SoapHelper.getStringProperty(soUser, "Fullname", "");
									r.setFullname(fullName);
									long id = SoapHelper.getLongProperty(soUser, "ID", -1L);
									r.setRunnerId(id);
									String depStr = SoapHelper.getStringProperty(soUser, "Department", "");
									depStr = depStr.trim();
									depStr = depStr.toLowerCase(Locale.US);
									// The runner's department text is trimmed and lowercased
									// before lookup, so " Housekeeping " matches a department
									// named Housekeeping. A name not in the map leaves the
									// department id null.
									Long deptId = deptIdMap.get(depStr);
									r.setDepartmentId(deptId);
									// Rows without a positive ID are dropped; a missing ID reads
									// as -1.
									if(r.getRunnerId() > 0) {
										runners.add(r);
									}
								}
							}
						}
					}
				}
			}
			// Saved before querying so that the same database query filters both this first call
			// and the cached calls after it. Here total is the number fetched, while the list
			// holds only the matches.
			DBHelper.saveRunners(ctx, runners);
			List<Runner> results = DBHelper.queryRunners(ctx, filterText, department);
			runnerResponse.setRunners(results);
			runnerResponse.setTotal(runners.size());
		} else {
			// A failed call returns null and saves nothing, so the next call tries the server
			// again.
			return null;
		}

		return runnerResponse;
	}
	
	
	/**
	 * Offline mode
	 * @param term
	 */
	private List<Runner> getOfflineRunners(String term) {
		// Three fixed runners for demo mode, all in department 0.
		List<Runner> allRunners = new ArrayList<Runner>();
		
		Runner runner1 = new Runner();
		runner1.setFullname("Alex Reed");
		runner1.setRunnerId(1L);
		runner1.setDepartmentId(0L);
		allRunners.add(runner1);
		
		Runner runner2 = new Runner();
		runner2.setFullname("Sam Taylor");
		runner2.setRunnerId(2L);
		runner2.setDepartmentId(0L);
		allRunners.add(runner2);
		
		Runner runner3 = new Runner();
		runner3.setFullname("Mia Brooks");
		runner3.setRunnerId(3L);
		runner3.setDepartmentId(0L);
		allRunners.add(runner3);
		
		// Case-sensitive substring match on the full name. An empty term returns all three.
		List<Runner> resultRunners = new ArrayList<Runner>();
		for(Runner r:allRunners) {
			if(r.getFullname().contains(term)) {
				resultRunners.add(r);
			}
		}
		
		return resultRunners;
	}
	
	
	/**
	 * Get all the runners for the selected group
	 * @param groupId
	 */
	public GetGroupRunnerListResponse getAdhocRunnerListForGroup(Context ctx, Long groupId) {
		// Uses the same service operation as getAdHocUserList but without the cache. The group's
		// members are fetched on every call and returned directly, with no department mapping and
		// nothing saved locally. Offline returns all three demo runners.
		GetGroupRunnerListResponse result = new GetGroupRunnerListResponse();
		List<Runner> runners = new ArrayList<Runner>();
		// offline mode
		if (McConstants.OFFLINE_MODE) {
			result.setRunnerList(getOfflineRunners(""));
			return result;
		}
		// Term and DeptID are empty, so only the group narrows the result. A null group is sent as
		// an empty string.
		SoapObject req = new SoapObject("http://eConnect/", "getAdHocUserList");
		long userId = SessionContext.getInstance().getFcsUserId();
		req.addProperty("UserID", userId);
		req.addProperty("Term", "");
		req.addProperty("DeptID", "");
		req.addProperty("GrpID", groupId == null ? "" : groupId + "");
		String soapAction = new StringBuilder("http://eConnect/").append("getAdHocUserList").toString();

		SoapObject response = callWebService(req, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "getAdHocUserListResponse");
		if (response != null) {
			if (response.getPropertyCount() > 0) {
				if (response.getProperty(0) instanceof SoapObject) {
					SoapObject soDs = (SoapObject) response.getProperty(0);
					if (soDs.getPropertyCount() > 0) {
						if(soDs.getProperty(0) instanceof SoapObject) {
							SoapObject soUserTable = (SoapObject) soDs.getProperty(0);
							for (int i = 0; i < soUserTable.getPropertyCount(); i++) {
								if (soUserTable.getProperty(i) instanceof SoapObject) {
									SoapObject soUser = (SoapObject) soUserTable.getProperty(i);
									Runner r = new Runner();
									String fullName = SoapHelper.getStringProperty(soUser, "Fullname", "");
									r.setFullname(fullName);
									long id = SoapHelper.getLongProperty(soUser, "ID", -1L);
									r.setRunnerId(id);
									if(r.getRunnerId() > 0) {
										runners.add(r);
									}
								}
							}
						}
					}
				}
			}
			// Set for every non-null reply, so an unexpected shape gives an empty list, not null.
			result.setRunnerList(runners);
		} else {
			return null;
		}

		return result;
		
	}
	
	/**
	 * Get the number of jobs for each status
	 */
	public GetJobSummaryResponse getJobSummary(Context ctx,Date myDateTime, String searchDays) {
		// Counts the user's jobs per status for a date. Each table row carries a StatusID and a
		// Count; the id is mapped to a JobStatus, and the counts for pending, completed,
		// cancelled, timeout and delayed are kept. Offline returns fixed demo counts.
		GetJobSummaryResponse result = new GetJobSummaryResponse();
		ArrayList<StatusModel> statusModels = new ArrayList<StatusModel>();
		final Map<JobStatus, Integer> statusIdMap = new HashMap<McEnums.JobStatus, Integer>();
		int totalOpen = 0;
		int totalPending = 0;
		int totalCompleted = 0;
		int totalCancelled = 0;
		int totalDelayed=0;
		int totalTimeout = 0;
		int totalAll = 0;
		// offline mode
		if (McConstants.OFFLINE_MODE) {
			// Demo counts and id map. These are not derived from the demo job list, although they
			// match it.
			Map<JobStatus, Integer> statusIdmap = getOfflineStatusIdMap();
			statusModels = getOfflineStatusModel();
			result.setStatusModels(statusModels);
			result.setStatusIdMap(statusIdmap);
			return result;
		}

		long userId = SessionContext.getInstance().getFcsUserId();
		SoapObject req = new SoapObject("http://eConnect/", "GetMyJobSummary");
		req.addProperty("userID", userId);
		// The date is sent as dd/MM/yyyy, formatted through DateTimeHelper's time-zone helper.
		req.addProperty("myDate", DateTimeHelper.getStrDateByTimeZone(myDateTime, "dd/MM/yyyy"));
		// includeEngineeringJobs and searchDays are added only when the engineering module flag is
		// 1. Otherwise both are left out of the request.
		if (PrefsUtil.getEnableEng(ctx)==1) {
			req.addProperty("includeEngineeringJobs", 1);

			req.addProperty("searchDays", searchDays);
		} 
		String soapAction = new StringBuilder("http://eConnect/").append("GetMyJobSummary").toString();
		SoapObject soapResp = callWebService(req, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "GetMyJobSummaryResponse");
		if (soapResp != null) {
			if (soapResp.getPropertyCount() > 0) {
				if (soapResp.getProperty(0) instanceof SoapObject) {
					SoapObject soDs = (SoapObject) soapResp.getProperty(0);
					if (soDs.getPropertyCount() > 0) {
						if (soDs.getProperty(0) instanceof SoapObject) {
							SoapObject soTable = (SoapObject) soDs.getProperty(0);
							// Get the total number for each status
							for (int j = 0; j < soTable.getPropertyCount(); j++) {
								if (soTable.getProperty(j) instanceof SoapObject) {
									SoapObject so = (SoapObject) soTable.getProperty(j);
									// Get the status type id
									SoapHelper.getStringProperty(so, "Desc", "");
									Integer statusId = SoapHelper.getIntegerProperty(so, "StatusID", -1);
									int count = SoapHelper.getIntegerProperty(so, "Count", 0);
									// The row's numeric id is turned into the JobStatus that the
									// counts below are keyed on.
									JobStatus status = JobStatus.getJobStatusFromStatusId(statusId);
									if(JobStatus.PENDING.equals(status)) {
										totalPending = count;
									} else if(JobStatus.COMPLETED.equals(status)) {
										totalCompleted = count;
									} else if(JobStatus.CANCELLED.equals(status)) {
										totalCancelled = count;
									} else if(JobStatus.TIMEOUT.equals(status)) {
										totalTimeout = count;
									} else if(JobStatus.DELAYED.equals(status)) {
										totalDelayed = count;
									}
									// Every row is recorded in the map, including statuses not
									// counted above. If two rows map to the same status, the later
									// row wins both here and in its count.
									statusIdMap.put(status, statusId);
							    }
							}
						}
					}
				}
			}
			// ALL is the sum of the counted statuses; totalOpen is never set from a row and adds
			// 0. Counts 2, 1, 0, 4 and 3 for pending, completed, cancelled, timeout and delayed
			// give ALL = 10.
			totalAll = totalOpen + totalPending + totalCompleted + totalDelayed  + totalCancelled + totalTimeout;
			// Models are added in the fixed order pending, completed, delayed, cancelled, timeout,
			// all. A caller that indexes the list sees this order.
			statusModels.add(new StatusModel(totalPending, JobStatus.PENDING));
			statusModels.add(new StatusModel(totalCompleted, JobStatus.COMPLETED));
			statusModels.add(new StatusModel(totalDelayed, JobStatus.DELAYED));
			statusModels.add(new StatusModel(totalCancelled, JobStatus.CANCELLED));

			statusModels.add(new StatusModel(totalTimeout, JobStatus.TIMEOUT));
			statusModels.add(new StatusModel(totalAll, JobStatus.ALL));
			
			result.setStatusModels(statusModels);
			result.setStatusIdMap(statusIdMap);
		} else {
			return null;
		}

		return result;
	}
	
	/**
	 * Search Jobs
	 * @param ctx
	 * @param pageIndex
	 * @param room
	 * @param guestName
	 * @param reporter
	 * @param assignedName
	 * @param keyword - sent as the location
	 * @param jobNum
	 * @param searchDate
	 * @param includeOpenStatus
	 */
	public SearchMyJobResponse searchJobs(Context ctx, int pageIndex, String room, String guestName, String reporter, String assignedName, String keyword, String jobNum, Date searchDate, String equipmentNo, boolean includeOpenStatus, String searchDays) {
		SearchMyJobResponse result= new SearchMyJobResponse();
		
		ArrayList<StatusModel> statusModels=new ArrayList<StatusModel>();
		
		//Offline mode
		if(McConstants.OFFLINE_MODE){
			// Demo mode returns all three demo jobs with the fixed demo counts, ignoring every
			// filter.
			statusModels = getOfflineStatusModel();
			List<JobModel> jobModels = getOfflineJobModels(null);
			result.setStatusModels(statusModels);
			result.setJobViews(jobModels);
			result.setTotal(jobModels.size());
			
			return result;
		}

		// The request is nested as GetJobs, then GetJobsRequest. Null filter strings are passed to
		// addProperty as they are.
		SoapObject req = new SoapObject("http://eConnect/", "GetJobsRequest");
		long fcsUserId = SessionContext.getInstance().getFcsUserId();
		req.addProperty("UserID", fcsUserId);
		req.addProperty("UserLanguage", McUtils.getECServiceLang());
		
		req.addProperty("RoomNo", room);
		req.addProperty("GuestName", guestName);	
		req.addProperty("AssignedByName", reporter);
		req.addProperty("AssignedToName", assignedName);
		req.addProperty("JobNo", jobNum);
		//keyword
		req.addProperty("Location", keyword);
		
		// PageIndex is sent only when positive, so page 0 leaves it out.
		if(pageIndex>0){
			req.addProperty("PageIndex", pageIndex);
		}
		//Engineering module
		if (PrefsUtil.getEnableEng(ctx)==1) {
			// The engineering flag is always sent here, as 1 or 0.
			req.addProperty("IncludeEngineeringJobs", 1);
		} else {
			req.addProperty("IncludeEngineeringJobs", 0);
		}
		
		req.addProperty("EquipmentNo", equipmentNo);
		
		// IncludeOpenStatusJobs is sent only when requested, and then as 1.
		if (includeOpenStatus) {
			req.addProperty("IncludeOpenStatusJobs", 1);
		}

		// search date
		if (searchDate == null) {
			// A null date is replaced by SoapHelper.getDefaultDate() and then formatted with the
			// shared US pattern.
			searchDate = SoapHelper.getDefaultDate();
		}

		String searchDateStr = jobdf.format(searchDate);
		req.addProperty("SearchDate", searchDateStr);

		req.addProperty("SearchDays", searchDays);

		// The inner request is wrapped in the GetJobs operation element, the two-level shape
		// parseGetJobsResponse expects back.
		SoapObject subReq = new SoapObject("http://eConnect/", "GetJobs");
		subReq.addSoapObject(req);

		String soapAction = new StringBuilder("http://eConnect/").append("GetJobs").toString();
		SoapObject soapResp = callWebService(subReq, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "GetJobsResponse");
		// When parsing gives null (no reply, or status code 1), the empty result created above is
		// still returned, without jobs, total or status models.
		JobViewResponse resp = parseGetJobsResponse(soapResp);
		if(resp!=null){
			List<JobModel> jobModels = new ArrayList<JobModel>();
			int totalOpen = 0;
			int totalPending = 0;
			int totalCompleted = 0;
			int totalCancelled = 0;
			int totalTimeout=0;
			int totalScheduled=0;
			int totalAll = 0;

			// Jobs are counted by status in a single pass over the parsed list.
			if(resp.getJobViews()!=null){
				for (JobModel jobModel : resp.getJobViews()) {
					jobModels.add(jobModel);
					JobStatus status= jobModel.getStatus();
					
					if(JobStatus.PENDING.equals(status)){
						totalPending++;
					}
					else if(JobStatus.COMPLETED.equals(status)){
						totalCompleted++;
					}					
					else if(JobStatus.CANCELLED.equals(status)){
						totalCancelled++;
					}
					else if(JobStatus.OPEN.equals(status)){
						totalOpen++;
					}
					else if(JobStatus.TIMEOUT.equals(status)){
						totalTimeout++;
					}
					else if(JobStatus.SCHEDULED.equals(status)){
						totalScheduled++;
					}
				}	
			}


			// ALL sums only the six counted statuses. Jobs with any other status, such as delayed,
			// are in the list and in total but not in any count, so three pending jobs and one
			// delayed job give ALL 3 and total 4.
			totalAll=totalOpen+totalPending+totalCompleted+totalCancelled+totalTimeout+totalScheduled;		
			
			statusModels.add(new StatusModel(totalOpen,JobStatus.OPEN));
			statusModels.add(new StatusModel(totalPending,JobStatus.PENDING));
			statusModels.add(new StatusModel(totalCompleted,JobStatus.COMPLETED));
			statusModels.add(new StatusModel(totalCancelled,JobStatus.CANCELLED));
			statusModels.add(new StatusModel(totalTimeout, JobStatus.TIMEOUT));
			statusModels.add(new StatusModel(totalScheduled, JobStatus.SCHEDULED));
			statusModels.add(new StatusModel(totalAll, JobStatus.ALL));	
			
			result.setJobViews(jobModels);
			result.setTotal(jobModels.size());
			result.setStatusModels(statusModels);	
		}
		return result;
	}

	
	
	/**
	 * Demo counts: two pending, one completed, ALL 3, matching the three jobs that
	 * getOfflineJobModels(null) returns.
	 */
	private ArrayList<StatusModel> getOfflineStatusModel() {
		ArrayList<StatusModel> statusModels = new ArrayList<StatusModel>();
		statusModels.add(new StatusModel(2,JobStatus.PENDING));
		statusModels.add(new StatusModel(1,JobStatus.COMPLETED));
		statusModels.add(new StatusModel(0, JobStatus.CANCELLED));
		statusModels.add(new StatusModel(0, JobStatus.TIMEOUT));
		statusModels.add(new StatusModel(3, JobStatus.ALL));
		return statusModels;
	}
	
	/**
	 * Demo status ids. They match the status numbers that getOfflineJobModels accepts for pending
	 * (1) and completed (2).
	 */
	private Map<JobStatus, Integer> getOfflineStatusIdMap() {
		Map<JobStatus, Integer> statusIdmap = new HashMap<McEnums.JobStatus, Integer>();
		statusIdmap.put(JobStatus.PENDING, 1);
		statusIdmap.put(JobStatus.COMPLETED, 2);
		statusIdmap.put(JobStatus.CANCELLED, 3);
		statusIdmap.put(JobStatus.TIMEOUT, 4);
		return statusIdmap;
	}
	
	/**
	 * Status 1 returns the two pending demo jobs, status 2 the completed one, null all three, and
	 * any other value an empty list. Times are today at fixed clock times through getDate.
	 */
	private List<JobModel> getOfflineJobModels(Integer status){
		List<JobModel> jobModels = new ArrayList<JobModel>();
		
		// Null or 1 selects the pending jobs.
		if(status==null|| 1==status){
			JobModel offlineJob1= new JobModel();
			offlineJob1.setDate(getDate(16, 15, 0));
			offlineJob1.setRequestedDate(getDate(15, 15, 0));
			offlineJob1.setDeadline(getDate(16, 35, 0));
			offlineJob1.setStatus(JobStatus.PENDING);
			offlineJob1.setIsAcked(false);
			offlineJob1.setJobId(600003L);
			offlineJob1.setJobNum("600003");
			offlineJob1.setServiceItemName("Bath Towel");
			offlineJob1.setQuantity(1);
			offlineJob1.setRequestorName("Sam Taylor");
			offlineJob1.setGuestName("Mr. King");
			offlineJob1.setPriorityName("");
			offlineJob1.setReportedBy("Sam Taylor");
			offlineJob1.setRoomNum("RN1001");
			offlineJob1.setVip("V1");
			offlineJob1.setRemarks("Urgent");
			jobModels.add(offlineJob1);
			
			JobModel offlineJob2= new JobModel();
			offlineJob2.setDate(getDate(15, 20, 0));
			offlineJob2.setRequestedDate(getDate(15,20,0));
			offlineJob2.setDeadline(getDate(15, 55, 0));						
			offlineJob2.setStatus(JobStatus.PENDING);
			offlineJob2.setIsAcked(false);
			offlineJob2.setJobId(600002L);
			offlineJob2.setJobNum("600002");
			offlineJob2.setServiceItemName("Ceiling Leaking");
			offlineJob2.setQuantity(1);
			offlineJob2.setRequestorName("Sam Taylor");
			offlineJob2.setGuestName("Leo Grant");
			offlineJob2.setPriorityName("");
			offlineJob2.setReportedBy("Sam Taylor");
			offlineJob2.setRoomNum("Kitchen L3");
			offlineJob2.setVip("V1");
			offlineJob2.setRemarks("GM is there");
			jobModels.add(offlineJob2);
		}
		// Null or 2 selects the completed job; it alone has a completed time and is acknowledged.
		if(status==null || 2==status){
			JobModel offlineJob3= new JobModel();
			offlineJob3.setDate(getDate(15,10,0));
			offlineJob3.setRequestedDate(getDate(15,10,0));
			offlineJob3.setDeadline(getDate(15, 35, 0));
			offlineJob3.setCompletedTime(getDate(15, 30, 0));
			offlineJob3.setStatus(JobStatus.COMPLETED);
			offlineJob3.setIsAcked(true);
			offlineJob3.setJobId(600001L);
			offlineJob3.setJobNum("600001");
			offlineJob3.setServiceItemName("A/C too cold");
			offlineJob3.setQuantity(1);
			offlineJob3.setRequestorName("Sam Taylor");
			offlineJob3.setGuestName("Mr. Martin");
			offlineJob3.setPriorityName("");
			offlineJob3.setReportedBy("Sam Taylor");
			offlineJob3.setRoomNum("RN1008");
			offlineJob3.setVip("V1");
			offlineJob3.setRemarks("Guest is waiting in the room");
			jobModels.add(offlineJob3);
		}
		
		return jobModels;
	}
	
	
	
    /**
     * Reads floors from the local database only. In this class, findLocations is where floors are
     * saved, so the result stays empty until a location search has stored some.
     */
    public GetFloorsResponse findFloors(Context ctx) {
    	GetFloorsResponse result = new GetFloorsResponse();
        List<Floor> floors = DBHelper.queryFloors(ctx, null);
		result.setFloorList(floors);
		return result;
	}
    
    /**
     * Location search by description and floor. Each row becomes a Location whose code is the
     * row's ID and whose floor field holds the floor name. All returned locations are saved
     * locally, and their distinct floor names are added to the stored floors.
     */
    public GetLocationsResponse findLocations(Context ctx,int pageIndex,
    		String term, String floorId) {
   		List<Location> locations = new ArrayList<Location>();	
		
  		//Offline Mode
  		if(McConstants.OFFLINE_MODE){
  			// Demo mode filters four fixed locations by name; the floor filter is not applied.
  			locations = getOfflineLocations(term);
  			GetLocationsResponse resp = new GetLocationsResponse();
  			resp.setLocationList(locations);
  			resp.setTotal(locations.size());
  			return resp;
		}
  		
  		// The request is flat: UserID, Desc and Floor are direct properties of the operation
  		// element.
  		long userId = SessionContext.getInstance().getFcsUserId();
		SoapObject req = new SoapObject("http://eConnect/","getLocationList");	
		req.addProperty("UserID", userId);
		
		// A null description or floor is sent as an empty string.
		if (term == null) {
		    req.addProperty("Desc", "");
		} else {
			req.addProperty("Desc", term);
		}
		
		if (floorId==null) {
		    req.addProperty("Floor", "");
		} else {
			req.addProperty("Floor", floorId);
		}

		String action = new StringBuilder("http://eConnect/").append("getLocationList").toString();
		SoapObject resp = callWebService(req,ConfigContext.getInstance().getServiceUrl(),null,action,"http://eConnect/","getLocationListResponse");
		
		if (resp != null) {
			// Collects each distinct floor name seen in this reply. Duplicates are removed only as
			// far as Floor's equals and hashCode allow.
			Set<Floor> floors = new HashSet<Floor>();
			Object[] tableCounts = new Object[2];
			tableCounts[0] = 0;
			tableCounts[1] = 0;
			SoapObject table = SoapHelper.getInnerSoapObject(resp, tableCounts);
			if (table != null){
				for(int j = 0; j < table.getPropertyCount(); j++) {
					if (table.getProperty(j) instanceof SoapObject) {
						SoapObject so = (SoapObject)table.getProperty(j);
						Location location = new Location();
						String name = SoapHelper.getStringProperty(so, "Name", "");
						location.setName(name);
						
						// The row's ID is kept as the location code; the numeric location id is
						// not in this reply and is set to -1.
						String id=SoapHelper.getStringProperty(so, "ID", "");
						location.setLocationCode(id);
						location.setLocationId(-1l);
						
						// The floor is stored as its name, through the field named FloorId.
						String floor=SoapHelper.getStringProperty(so, "Floor", "");
						location.setFloorId(floor);
						locations.add(location);

						Floor fcsFloor = new Floor();
						// The service returns no floor ids, only names
						fcsFloor.setFloorId(-1L);
						fcsFloor.setName(location.getFloorId());
						floors.add(fcsFloor);
					}
				}
			}
			// Every location in this reply is saved, whatever the search term was.
			DBHelper.saveLocations(ctx, locations);
			// Floors already stored are not saved again, so each floor name is stored once.
			floors.removeAll(DBHelper.queryFloors(ctx, null));
			List<Floor> fs = new ArrayList<Floor>();
			for (Floor f : floors) {
				fs.add(f);
			}
			// New floors are sorted by name before saving. String comparison is case-sensitive, so
			// L1 sorts before b1.
			Collections.sort(fs,new Comparator<Floor>() {

				@Override
				public int compare(Floor lhs, Floor rhs) {
					return lhs.getName().compareTo(rhs.getName());
				}
				
			});
			DBHelper.saveFloors(ctx, fs);
		}else{
			// A failed call gives a response with a null list and total 0, not a null response.
			locations = null;
		}   			
		GetLocationsResponse result = new GetLocationsResponse();
		result.setLocationList(locations);
		// Total is the number of locations in this reply, not a server-side count.
		result.setTotal(locations == null ? 0 : locations.size());
		return result;
	}



	
	/**
	 * Four fixed locations for demo mode. Their codes are their ids as text, and the floor is
	 * empty.
	 */
	private List<Location> getOfflineLocations(String query){
		List<Location> items = new ArrayList<Location>();

		Location item1 = new Location();
		item1.setName("Lobby Lift");
		item1.setLocationId(1L);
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


		// Case-sensitive substring match on the name. An empty query returns all four.
		List<Location> returnItems = new ArrayList<Location>();
		for (Location item : items){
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
		// Creates a job at a named location through createJobRequest; isGuest chooses the sType
		// sent, Guest or InterDept. Offline it reports success on all four code pairs without a
		// call.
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


		// A flat request: every field, including each numbered item, is a direct property of the
		// operation element.
		SoapObject request = new SoapObject("http://eConnect/", "createJobRequest");
        request.addProperty("userID", SessionContext.getInstance().getFcsUserId());
        // RoomNo is sent empty because this request is keyed by location.
        request.addProperty("RoomNo", "");

		request.addProperty("sLocation", location);

		request.addProperty("sType", isGuest? "Guest" : "InterDept");

		// The schedule is sent as dd/MM/yyyy HH:mm:ss, or as an empty string when none is given.
		if(scheduleDate != null)
			request.addProperty("schedule", DateTimeHelper.formatDateToStr(scheduleDate, "dd/MM/yyyy HH:mm:ss", ""));
		else
			request.addProperty("schedule", "");

		// Items are numbered from 1. Two items produce Item1, Item1Qty, Item1Remark, Item2,
		// Item2Qty and Item2Remark, in list order.
		for(int i = 0; i < items.size(); i++){
        	ServiceRequestItem reqItem = items.get(i);
        	request.addProperty("Item" + (i +1), reqItem.getItemId());
            request.addProperty("Item" + (i +1) + "Qty", reqItem.getQuantity());
            request.addProperty("Item"+ (i +1) +"Remark", reqItem.getRemarks());

            // RunnerIDn is added only for items with a positive runner id, so an item without a
            // runner has no RunnerIDn property.
            if(reqItem.getRunnerId() > 0)
        		request.addProperty("RunnerID"+ (i + 1), reqItem.getRunnerId());
        }

        // GuestName is empty for location requests; the requestor goes only in Requestor.
        request.addProperty("GuestName", "");
        request.addProperty("Requestor", requestor);

        String action = "http://eConnect/" + "createJobRequest";

		SoapObject resultsSoapObject = callWebService(request,
				ConfigContext.getInstance().getServiceUrl(), null, action,
				"http://eConnect/", "createJobRequestResponse");

        if(resultsSoapObject != null){
        	// The nested status object two levels down, found through getResultSoapObject.
        	SoapObject resSO = getResultSoapObject(resultsSoapObject);

        	// Codes are copied as strings for the caller to read. Each missing ReturnCode defaults
        	// to "1", except ReturnCode3, which defaults to an empty string.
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

        // Null only when the web call returned nothing.
        return response;
    }

	
	public GuestRequestResponse createGuestRequest(
			Context context,
			String roomNo,
			List<ServiceRequestItem> items,
			Date scheduleDate,
    		String requestor){
		
		// Room-based variant of the same createJobRequest call. The room number goes in RoomNo,
		// location and type are empty, and the requestor is sent as both GuestName and Requestor.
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
		// An empty sType, as opposed to Guest or InterDept sent by createGuestLocationRequest.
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

        // The requestor name fills both GuestName and Requestor.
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
		
		// Inter-department job at a location. setFacilitiesMode switches to createJobRequest2,
		// which also carries the picture and e-signature requirements. Offline returns fixed
		// success codes.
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
		
		// The method and response names are switched together, because callWebService looks for a
		// reply element named after the method that was sent.
		String method = "createJobRequest";
		String responseMethod  = "createJobRequestResponse";
		if(setFacilitiesMode){
			method = "createJobRequest2";
			responseMethod = "createJobRequest2Response";			
		}
		
		SoapObject request = new SoapObject("http://eConnect/", method);		
		
        request.addProperty("userID", SessionContext.getInstance().getFcsUserId());
        request.addProperty("RoomNo", "");

        //inter-dept request
		request.addProperty("sLocation", location);
		request.addProperty("sType", "InterDept");
		
		// EquipmentID is sent on every request, including when it is null.
		request.addProperty("EquipmentID", equipmentId);

		for(int i = 0; i < items.size(); i++){
        	ServiceRequestItem reqItem = items.get(i);
        	request.addProperty("Item" + (i +1), reqItem.getItemId());
            request.addProperty("Item" + (i +1) + "Qty", reqItem.getQuantity());
            request.addProperty("Item"+ (i +1) +"Remark", reqItem.getRemarks());

            if(reqItem.getRunnerId() > 0)
        		request.addProperty("RunnerID"+ (i + 1), reqItem.getRunnerId());                        
        }
		
		// Requestor and GuestName are added only when a requestor is given; a null requestor
		// leaves both out.
		if(requestor != null){
			request.addProperty("Requestor", requestor);
			request.addProperty("GuestName", requestor);
		}        

        if(scheduleDate != null)
			request.addProperty("schedule", DateTimeHelper.formatDateToStr(scheduleDate, "dd/MM/yyyy HH:mm:ss", ""));
		else
			request.addProperty("schedule", "");
        
        // The two requirement flags are sent only in facilities mode, where the operation is
        // createJobRequest2.
        if (setFacilitiesMode){
        	request.addProperty("RequiredPicture", requiredPicture);
    		request.addProperty("RequiredESignature", requiredESignature);
    	
        } 
      
        
        String action = "http://eConnect/" + method;

		SoapObject resultsSoapObject = callWebService(request,
				ConfigContext.getInstance().getServiceUrl(), null, action,
				"http://eConnect/", responseMethod);

        // Result codes are read exactly as in createGuestRequest.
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
		
		// Fetches the user's jobs for a date and optional status, keeping only pending, completed,
		// cancelled, timeout and delayed jobs. Offline returns the demo jobs for the given status
		// number.
		JobViewResponse response = new JobViewResponse();
		List<JobModel> myJobs = new ArrayList<JobModel>();
		
		if(McConstants.OFFLINE_MODE) { 
			response.setJobViews(getOfflineJobModels(jobStatus));
			return response;		
		}
		
		String searchService = "GetJobsRequest";	
		SoapObject request = new SoapObject("http://eConnect/", searchService);
		
        request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        request.addProperty("UserLanguage", McUtils.getECServiceLang());		
		// A null status is sent as an empty string.
		request.addProperty("JobStatus", jobStatus == null ? "" : jobStatus);
		request.addProperty("Location", "");
		request.addProperty("RoomNo", "");
		request.addProperty("GuestName", "");
		request.addProperty("ReportedBy", "");
		request.addProperty("JobNo", "");
		request.addProperty("AssignedByName", "");
		request.addProperty("AssignedToName", "");
		request.addProperty("Ack", "");
		request.addProperty("PageIndex", 0);
		
		// SearchDays is sent only when the engineering flag is 1, together with
		// IncludeEngineeringJobs 1. Otherwise only IncludeEngineeringJobs 0 is sent.
		int enableEng = PrefsUtil.getEnableEng(context);

		if(enableEng == 1){
			request.addProperty("IncludeEngineeringJobs", 1);
			request.addProperty("SearchDays", daysAgo);
		}
		else
			request.addProperty("IncludeEngineeringJobs", 0);
		
		SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		// A null date becomes SoapHelper.getDefaultDate(). The pattern matches the one searchJobs
		// uses, but here the date goes through DateTimeHelper's time-zone formatting instead of
		// the shared formatter.
		request.addProperty("SearchDate", DateTimeHelper.getStrDateByTimeZone(searchDate==null?SoapHelper.getDefaultDate():searchDate, "yyyy-MM-dd'T'HH:mm:ss"));
		
		SoapObject supRequest = new SoapObject("http://eConnect/","GetJobs");
		supRequest.addSoapObject(request);
		String action = "http://eConnect/" + "GetJobs";
		
		SoapObject resultsSoapObject = callWebService(supRequest,
				ConfigContext.getInstance().getServiceUrl(), null, action,
				"http://eConnect/", "GetJobsResponse");
		
		// The shared GetJobs parser. It returns null for no reply or status code 1, and this
		// method then returns null too.
		JobViewResponse parsedResponse = parseGetJobsResponse(resultsSoapObject);
		if(parsedResponse != null){
			if(parsedResponse.getJobViews() != null){
				for(JobModel j : parsedResponse.getJobViews()){
					// Statuses are compared by numeric id. Jobs in any other status, such as open
					// or scheduled, are dropped.
					if(McEnums.JobStatus.PENDING.getStatusId() == j.getStatus().getStatusId()
							|| McEnums.JobStatus.COMPLETED.getStatusId() == j.getStatus().getStatusId()
							|| McEnums.JobStatus.CANCELLED.getStatusId() == j.getStatus().getStatusId()
							|| McEnums.JobStatus.TIMEOUT.getStatusId() == j.getStatus().getStatusId()
							|| McEnums.JobStatus.DELAYED.getStatusId() == j.getStatus().getStatusId()){
						
					myJobs.add(j);
					}
				}
			}	
			
			// Total is the number of kept jobs, not the number the server returned.
			response.setJobViews(myJobs);
			response.setTotal(myJobs.size());
		}else
			return null;

		return response;

	}
	

	/**
	 * Twelve fixed service items for demo mode; each display name equals its name.
	 */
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

		// Case-sensitive substring match on the name. An empty query returns all twelve.
		List<ServiceItemViewModel> matchingItemList = new ArrayList<ServiceItemViewModel>();
		for (ServiceItemViewModel item : items){
			if (item.getName().contains(query)){
				matchingItemList.add(item);
			}
		}

		return matchingItemList;

	}

	
	public TopServiceItemResponse getTopServiceItems(
			Context context){
		
		// Reads the rows of getTopServiceItem into ServiceItemViewModels. Offline returns six
		// fixed items. A failed call returns null, while an unexpected shape returns an empty
		// list.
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

		if (resultsSoapObject != null) {
			// The first table of the result dataset is read by position, and each row object
			// yields ID, Name and Code.
			if (resultsSoapObject.getPropertyCount() > 0 && resultsSoapObject.getProperty(0) instanceof SoapObject){
				SoapObject dataSet = (SoapObject)resultsSoapObject.getProperty(0);
				if (dataSet.getPropertyCount() > 0 && dataSet.getProperty(0) instanceof SoapObject){
					SoapObject props = (SoapObject)dataSet.getProperty(0);
					for (int i = 0; i < props.getPropertyCount(); i++){
						if (props.getProperty(i) instanceof SoapObject){
							SoapObject serviceItemSoapObject = (SoapObject)props.getProperty(i);								
							
							ServiceItemViewModel item = new ServiceItemViewModel();								
							item.setServiceItemId(SoapHelper.getLongProperty(serviceItemSoapObject, "ID", -1L));
							item.setName(SoapHelper.getStringProperty(serviceItemSoapObject, "Name", ""));
							item.setCode(SoapHelper.getStringProperty(serviceItemSoapObject, "Code", ""));
							// The display name is the plain name; nothing else is added to it.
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
	 * The first six of the twelve items in getOfflineServiceItems, unfiltered.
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
	

	
	/**
	 * Acknowledges a job with the user id and session password. Returns true only when the nested
	 * status ReturnCode is "0". A failed call or an unexpected shape gives false, never null.
	 * Offline returns true.
	 */
	public Boolean ackJob(Context context,
    		String requestId){
		
		if(McConstants.OFFLINE_MODE) 
    		return true;
    	
		SoapObject request = new SoapObject("http://eConnect/", "ackJobs");
		
        request.addProperty("userID", SessionContext.getInstance().getFcsUserId());
        // The session password is sent with the request, as in the other flat operations of this
        // kind: ackEngineeringJobs, updateJobRemark, closeJobs and ackAdHoc.
        request.addProperty("password",  SessionContext.getInstance().getPassword());
        
        request.addProperty("jobID", requestId);
        
        String action = "http://eConnect/" + "ackJobs";
        
		SoapObject resultsSoapObject = callWebService(request,
				ConfigContext.getInstance().getServiceUrl(), null, action,
				"http://eConnect/", "ackJobsResponse");

        // Starts false, so every path that does not reach a "0" code reports failure.
        Boolean acked = false;

        // Reads the status two levels down: response, first child object, then its first child
        // object.
        if (resultsSoapObject != null && resultsSoapObject.getPropertyCount() > 0 && resultsSoapObject.getProperty(0) instanceof SoapObject){
			SoapObject innerResult = (SoapObject)resultsSoapObject.getProperty(0);
			if (innerResult.getPropertyCount() > 0 && innerResult.getProperty(0) instanceof SoapObject){
				
				SoapObject resultStatus = (SoapObject)innerResult.getProperty(0);
				
				// Compared as a string, and a missing code defaults to "1", so only an explicit
				// "0" succeeds.
				if("0".equals(SoapHelper.getStringProperty(resultStatus, "ReturnCode", "1")))
					acked = true;
				
			}
		
		}
        
        return acked;
        
	}



    /**
     * Records whether a job was inspected. isInspected and serviceTypeID are sent as text exactly
     * as given. Offline returns true without a call.
     */
    public Boolean updateInspectedJob(String jobId, String isInspected, String serviceTypeID) {
        if (McConstants.OFFLINE_MODE) return true;
        String methodName = "UpdateInspectedJob";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);
        // Parameters go in an inner UpdateInspectedJobRequest element inside the operation
        // element.
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");

        subrequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        subrequest.addProperty("JobID", jobId);
        subrequest.addProperty("IsInspected", isInspected);
        subrequest.addProperty("ServiceTypeID", serviceTypeID);
        request.addSoapObject(subrequest);

        String soapAction = namespace + methodName;
        SoapObject result = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");

        // The same success check is used by the update methods that follow. The ReturnCode two
        // levels down must be the string "0"; any missing level or code leaves the result false.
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
     * Reassigns a failed inspection job. reAssignedByID is sent as AssignedByID, and the three
     * pmcAdmin arguments become the AssignedTo id, name and department. Offline returns true.
     */
    public Boolean updateReAssignFailedInspectionJob( String jobId, String serviceTypeID, String serviceItemCode, String locationCode, String reAssignedByID, String pmcAdminID, String pmcAdminName, String pmcAdminDepartment, Date deadline){
        if (McConstants.OFFLINE_MODE) return true;
        String methodName = "UpdateReAssignFailedInspectionJob";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");
        // The request carries no UserID, unlike updateInspectedJob; the assigner is identified
        // only by AssignedByID.
        subrequest.addProperty("JobID", jobId);
        subrequest.addProperty("ServiceTypeID", serviceTypeID);
        subrequest.addProperty("ServiceItemCode", serviceItemCode);
        subrequest.addProperty("LocationCode", locationCode);
        subrequest.addProperty("AssignedByID", reAssignedByID);
        subrequest.addProperty("AssignedToID", pmcAdminID);
        subrequest.addProperty("AssignedToName", pmcAdminName);
        subrequest.addProperty("AssignedToDepartment", pmcAdminDepartment);
        // The deadline is formatted as yyyy-MM-dd'T'HH:mm:ss through DateTimeHelper. A null
        // deadline is sent as an empty string, not left out.
        if(deadline!=null){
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


	/**
	 * A user accepts a job: the accepting user's id, name and department are sent as the
	 * AssignedTo fields. Success follows the shared ReturnCode "0" check.
	 */
	public Boolean updateAcceptJob(Context context, String jobId, String acceptByID, String acceptByName,
							String acceptByDepartment) {
        if (McConstants.OFFLINE_MODE) return true;
		String methodName = "UpdateAcceptJob";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);
		SoapObject subrequest = new SoapObject(namespace, methodName + "Request");

		subrequest.addProperty("JobID", jobId);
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
        if (McConstants.OFFLINE_MODE) return null;
		// Lists the equipment at a location. Returns null offline, on a failed call, or when the
		// reply lacks ResponseStatus or EquipmentDetailsListing; GetEquipmentsResponse does the
		// parsing.
		GetEquipmentsResponse response = null;
		SoapObject soapResponse = null;
        String methodName = "GetEquipments";
        String namespace="http://eConnect/";


        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");

        subrequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        subrequest.addProperty("LocationCode", locationCode);
        // EquipmentID is sent empty, so the request filters by location code only.
        subrequest.addProperty("EquipmentID", "");
        request.addSoapObject(subrequest);

        String soapAction = namespace + methodName;
		soapResponse = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null, soapAction,
                namespace, methodName + "Response");

		if (soapResponse != null) {
			if (soapResponse.getPropertyCount() > 0 && soapResponse.getProperty(0) instanceof SoapObject){
				SoapObject innerResult = (SoapObject) soapResponse.getProperty(0);
				// Both named children must be present before the response object is built.
				if(innerResult.getPropertyCount()>0 && innerResult.getProperty(0) instanceof SoapObject &&
						innerResult.hasProperty("ResponseStatus") &&
						innerResult.hasProperty("EquipmentDetailsListing")){
					response = new GetEquipmentsResponse(innerResult);
				}
			}
		}

		return response;
	}


	public Boolean ackEngineeringJobs(Context context, String jobId) {
        // Engineering counterpart of ackJob, with the same flat request of user id, session
        // password and job id, and the same "0" success test.
        if (McConstants.OFFLINE_MODE) return true;
        String methodName = "ackEngineeringJobs";
        String namespace="http://eConnect/";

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
        // Reports a notification status for one job number. notificationType and statusId are sent
        // as ints. Offline returns true.
        if (McConstants.OFFLINE_MODE) return true;
		String methodName = "PostUpdateNotificationStatus";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");

        subrequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        subrequest.addProperty("JobNo", jobNo);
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
        // Sends one detail element per job inside a listing element, with UserID repeated in every
        // detail. An empty list still makes the call, with an empty listing. Offline returns true.
        if (McConstants.OFFLINE_MODE) return true;
		SoapObject result = null;
        String methodName = "PostUpdateEngineeringJobDetails";
        String namespace="http://eConnect/";


        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");
        // Element names are built from the operation name, so they change if methodName does.
        SoapObject detailsListing = new SoapObject(namespace, methodName + "RequestJobDetailsListing");
        SoapObject detail=null;

		// The variable is reassigned to a new element on each pass; every element is added to the
		// listing before the next one is made.
		for(int i=0;i<jobDetails.size();i++){
			detail = new SoapObject(namespace
                    , methodName + "RequestJobDetails");
			// The session user is repeated inside each detail rather than sent once at request
			// level.
			detail.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
			detail.addProperty("JobNo", jobDetails.get(i).getJobNo());
			detail.addProperty("ActionTaken", jobDetails.get(i).getActionTaken());
			detail.addProperty("EquipmentID", jobDetails.get(i).getEquipmentID());
			detail.addProperty("PMConditionID", jobDetails.get(i).getPmConditionID());
			detail.addProperty("ManHours", jobDetails.get(i).getManHours());
			detail.addProperty("Cost", jobDetails.get(i).getCost());
			// The deadline is added only when set, formatted dd-MM-yyyy HH:mm:ss through
			// DateTimeHelper.
			if(jobDetails.get(i).getDeadline()!=null){
				detail.addProperty("Deadline", DateTimeHelper.getStrDateByTimeZone(jobDetails.get(i).getDeadline(), "dd-MM-yyyy HH:mm:ss"));
			}
			detailsListing.addSoapObject(detail);
		}
		// The listing is attached after the loop, so every detail is already in it when the
		// request is sent.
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
     * Same body as postUpdateEngineeringJobDetails, under the non-engineering operation name.
     * Because element names are derived from methodName, they follow the operation name
     * automatically.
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
        // Saves checklist answers for a job. Offline returns true. Success follows the shared
        // ReturnCode "0" check.
        if (McConstants.OFFLINE_MODE) return true;
		String methodName = "UpdateChecklist";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");

		subrequest.addProperty("JobID", jobId);

        // Outer container. It has the same element name as each answer element, so the request
        // nests ChecklistValues inside ChecklistValues.
        SoapObject checklistValuesListing = new SoapObject(namespace, "ChecklistValues");

		for(int i=0;i<list.size();i++){
            EngineeringChecklistDetails item = list.get(i);

            // One element per answer, carrying ContentID, AnswerID, InputAnswer and RemarksAnswer.
            SoapObject checklistValues = new SoapObject(namespace, "ChecklistValues");

            checklistValues.addProperty("ContentID", item.getContentId());
			checklistValues.addProperty("AnswerID", list.get(i).getAnswerID());
			checklistValues.addProperty("InputAnswer", list.get(i).getInputAnswer());
			checklistValues.addProperty("RemarksAnswer", list.get(i).getRemarksAnswer());
            // Each answer is added as a property named ChecklistValues, so the container holds
            // repeated properties with the same name.
            checklistValuesListing.addProperty("ChecklistValues",checklistValues);
		}
        // The container is attached as a property named ChecklistValues; every answer is already
        // in it at this point.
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
        // Asks the server for the notification status of several jobs in one call. Returns null
        // offline, on failure, or when the reply lacks ResponseStatus or
        // NotificationStatusResponseJobDetailsListing.
        if (McConstants.OFFLINE_MODE) return null;
		GetNotificationStatusResponse response = null;
		SoapObject soapResponse = null;
        String methodName = "GetNotificationStatus";
        String namespace="http://eConnect/";


        SoapObject request = new SoapObject(namespace, methodName);
        SoapObject subrequest = new SoapObject(namespace, methodName + "Request");
        // Listing element that receives one detail per job model.
        SoapObject detailsListing = new SoapObject(namespace, "NotificationStatusRequestJobDetailsListing");

        subrequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());

        // An empty job list sends an empty listing; the call is still made.
        for(JobModel item : jobModels) {
            SoapObject detail = new SoapObject(namespace, "NotificationStatusRequestJobDetails");
            detail.addProperty("JobNo", item.getJobNum());
            // The job's notification type is sent as JobType.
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
				// The status and the listing must both be present before
				// GetNotificationStatusResponse parses the result.
				if(innerResult.getPropertyCount()>0 && innerResult.getProperty(0) instanceof SoapObject &&
						innerResult.hasProperty("ResponseStatus") &&
						innerResult.hasProperty("NotificationStatusResponseJobDetailsListing")){
					response = new GetNotificationStatusResponse(innerResult);
				}
			}
		}

		return response;
	}

    /**
     * Saves a remark on a job through a flat request with user id, session password, job id and
     * remark text. Offline returns true.
     */
    public Boolean updateJobRemark(Context context,long jobId, String remark){
        if (McConstants.OFFLINE_MODE) return true;
        String methodName = "updateJobRemark";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);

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

    /**
     * Applies an action to an engineering job. The body has three levels: UpdateJob, then xmln,
     * then UpdateJob again, the innermost carrying the details. Offline returns true.
     */
    public Boolean updateEngineeringJob(Context context, long jobId, String action, boolean isPmJob){
        if (McConstants.OFFLINE_MODE) return true;
        String methodName = "UpdateJob";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);
        // Middle element named xmln, between the operation element and the inner UpdateJob
        // element.
        SoapObject subrequest = new SoapObject(namespace, "xmln");
        SoapObject subsubrequest = new SoapObject(namespace, methodName);

        // The current time is sent as dd-MM-yyyy HH:mm:ss through DateTimeHelper, together with
        // the department as Sender and the user name and password.
        subsubrequest.addProperty("SystemDateTime", DateTimeHelper.getStrDateByTimeZone(new Date(), "dd-MM-yyyy HH:mm:ss"));
        subsubrequest.addProperty("Sender", SessionContext.getInstance().getUserDepartment());
        subsubrequest.addProperty("UserName", SessionContext.getInstance().getUsername());
        subsubrequest.addProperty("Password", SessionContext.getInstance().getPassword());
        subsubrequest.addProperty("JobID", jobId);
        subsubrequest.addProperty("Action", action);

        // IsPMJob is sent as "1" only for PM jobs and left out otherwise, never sent as "0".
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



    /**
     * Remark on an engineering job. The request has the same shape as updateJobRemark under
     * another operation name.
     */
    public Boolean updateEngineeringJobRemark(Context context,long jobId, String remark){
        if (McConstants.OFFLINE_MODE) return true;
        String methodName = "updateEngineeringJobRemark";
        String namespace="http://eConnect/";

        SoapObject request = new SoapObject(namespace, methodName);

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



	/**
	 * Closes a job and returns the close time the server reports, or null on failure. Offline
	 * returns the current time through DateTimeHelper.
	 */
	public Date closeJobs(Context context, long jobId,
			String jobNo, String eSignatureName, File picture,
			File eSignature) {

		// Offline mode returns now, not null, so callers see a close time.
		if (McConstants.OFFLINE_MODE)
			return DateTimeHelper.getDateByTimeZone(new Date());

		SoapObject request = new SoapObject("http://eConnect/", "closeJobs");
		request.addProperty("userID", SessionContext.getInstance()
				.getFcsUserId());
		request.addProperty("password", SessionContext.getInstance()
				.getPassword());
		request.addProperty("jobID", jobId);

		String soapAction = "http://eConnect/" + "closeJobs";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"closeJobsResponse");

		// Each level must exist and its first child must be an object; otherwise the method
		// returns null.
		if (object == null || object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		// Steps into the result element.
		object = (SoapObject) object.getProperty(0);

		if (object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		// Only the string "0" counts as success. A missing code defaults to "1".
		if ("0".equals(SoapHelper.getStringProperty(object, "ReturnCode", "1"))) {
			// SystemDateTime is parsed with dd-MMM-yyyy HH:mm:ss. The null default is returned
			// when the time cannot be read, even though the close succeeded.
			return SoapHelper.getDateProperty(object, "SystemDateTime",
					"dd-MMM-yyyy HH:mm:ss", null);
		}

		return null;
	}

	/**
	 * Closes a job with optional attachments. The picture and signature files are encoded by
	 * McUtils.encodeFileToBase64 and sent with their extensions, each only when a file is given.
	 * The result is read as in closeJobs.
	 */
	public Date closeJobs2(Context context, long jobId,
			String jobNo, String eSignatureName, File picture,
			File eSignature, boolean isPMJob) {

		if (McConstants.OFFLINE_MODE)
			return DateTimeHelper.getDateByTimeZone(new Date());

		// A null job number or signature name is sent as an empty string rather than left out.
		if (jobNo == null)
			jobNo = "";
		if (eSignatureName == null)
			eSignatureName = "";

		SoapObject request = new SoapObject("http://eConnect/", "closeJobs2");
		request.addProperty("userID", SessionContext.getInstance()
				.getFcsUserId());
		request.addProperty("password", SessionContext.getInstance()
				.getPassword());
		request.addProperty("jobID", jobId);
		request.addProperty("jobNo", jobNo);
		request.addProperty("eSignatureName", eSignatureName);

		// IsPMJob is sent as "1" only for PM jobs.
		if (isPMJob) {
			request.addProperty("IsPMJob", "1");
		}

		// The picture and its extension are added together, so the server never receives one
		// without the other.
		if (picture != null) {
			request.addProperty("picture", McUtils.encodeFileToBase64(picture));
			request.addProperty("pictureExtension",
					McUtils.getExtension(picture));
		}
		if (eSignature != null) {
			request.addProperty("eSignature",
					McUtils.encodeFileToBase64(eSignature));
			request.addProperty("eSignatureExtension",
					McUtils.getExtension(eSignature));
		}

		String soapAction = "http://eConnect/" + "closeJobs2";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"closeJobs2Response");

		if (object == null || object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		if (object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		if ("0".equals(SoapHelper.getStringProperty(object, "ReturnCode", "1"))) {
			return SoapHelper.getDateProperty(object, "SystemDateTime",
					"dd-MMM-yyyy HH:mm:ss", null);
		}

		return null;
	}

	/**
	 * Engineering close with only user, password and job id. The reply is read the same way as in
	 * closeJobs.
	 */
	public Date closeEngineeringJobs(Context context, long jobId) {

		if (McConstants.OFFLINE_MODE)
			return DateTimeHelper.getDateByTimeZone(new Date());

		SoapObject request = new SoapObject("http://eConnect/",
				"closeEngineeringJobs");
		request.addProperty("userID", SessionContext.getInstance()
				.getFcsUserId());
		request.addProperty("password", SessionContext.getInstance()
				.getPassword());
		request.addProperty("jobID", jobId);
		String soapAction = "http://eConnect/" + "closeEngineeringJobs";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"closeEngineeringJobsResponse");

		if (object == null || object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		if (object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		if ("0".equals(SoapHelper.getStringProperty(object, "ReturnCode", "1"))) {
			return SoapHelper.getDateProperty(object, "SystemDateTime",
					"dd-MMM-yyyy HH:mm:ss", null);
		}

		return null;
	}

	/**
	 * Sends the message held in the MessageWrapper singleton to its runners, so MessageWrapper
	 * must be filled before this call. Creator and Sender are both the current user.
	 */
	public CreateIndividualMsgResponse sendAdHocMsg(Context context) {
		CreateIndividualMsgResponse response = new CreateIndividualMsgResponse();
		Date now = DateTimeHelper.getDateByTimeZone(new Date());

		// Offline mode returns a fixed message id and the current time, with success set.
		if (McConstants.OFFLINE_MODE) {
			response.setReturnCode("0");
			response.setSuccess(true);
			response.setAdHocMsgId("005001");
			response.setCreated(now);
			return response;
		}

		SoapObject request = new SoapObject("http://eConnect/", "createAdHoc");
		request.addProperty("Creator", SessionContext.getInstance()
				.getFcsUserId());
		request.addProperty("Sender", SessionContext.getInstance()
				.getFcsUserId());
		// Recipient ids are joined by semicolons: runners 12, 7 and 30 give 12;7;30. No runners
		// send an empty string.
		StringBuffer receipients = new StringBuffer();
		for (RunnerModel runner : MessageWrapper.getInstance().getRunners()) {
			if (receipients.length() > 0)
				receipients.append(";");
			receipients.append(runner.getId());
		}
		request.addProperty("Receipient", receipients.toString());
		// The message text also comes from MessageWrapper.
		request.addProperty("msg", MessageWrapper.getInstance().getContent());

		String soapAction = "http://eConnect/" + "createAdHoc";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"createAdHocResponse");

		// A failed call returns null, while a reply of any shape returns a response.
		if (object == null)
			return null;
		// The nested status two levels down.
		object = getResultSoapObject(object);

		// A missing ReturnCode defaults to an empty string, so success needs an explicit "0".
		response.setReturnCode(SoapHelper.getStringProperty(object,
				"ReturnCode", ""));
		response.setSuccess("0".equals(response.getReturnCode()));
		response.setAdHocMsgId(SoapHelper.getStringProperty(object,
				"AdHocMsgID", ""));
		// The created time falls back to now when SystemDateTime cannot be read.
		response.setCreated(SoapHelper.getDateProperty(object,
				"SystemDateTime", "dd-MMM-yyyy HH:mm:ss", now));

		return response;
	}

	/**
	 * Lists messages for one date. Offline returns all three demo messages. Returns null only when
	 * the call fails; an unexpected shape gives an empty list.
	 */
	public FindMsgResponse getAcHocList(Context context, Date sendDate) {
		FindMsgResponse response = new FindMsgResponse();
		List<MessageModel> messages = new ArrayList<MessageModel>();

		if (McConstants.OFFLINE_MODE) {
			messages.addAll(getOfflineMyMessages(false));
			response.setMessageList(messages);
			return response;
		}

		SoapObject request = new SoapObject("http://eConnect/", "getAcHocList");
		request.addProperty("UserID", SessionContext.getInstance()
				.getFcsUserId());
		// The same formatted date is sent as both SendDate and AckDate.
		request.addProperty("SendDate", DateTimeHelper
				.getStrDateFromDateByTimeZone(sendDate, "dd/MM/yyyy"));
		request.addProperty("AckDate", DateTimeHelper
				.getStrDateFromDateByTimeZone(sendDate, "dd/MM/yyyy"));

		String soapAction = "http://eConnect/" + "getAcHocList";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"getAcHocListResponse");

		// Null only for a failed call. Later shape mismatches fall through to an empty list.
		if (object == null)
			return null;

		if (object.getPropertyCount() > 0
				&& object.getProperty(0) instanceof SoapObject) {
			object = (SoapObject) object.getProperty(0);
			if (object.getPropertyCount() > 0
					&& object.getProperty(0) instanceof SoapObject) {
				object = (SoapObject) object.getProperty(0);
				// Each row object of the first table becomes a MessageModel through converToAdhoc.
				for (int i = 0; i < object.getPropertyCount(); i++) {
					if (object.getProperty(i) instanceof SoapObject) {
						messages.add(converToAdhoc((SoapObject) object
								.getProperty(i)));
					}
				}

			}
		}
		response.setMessageList(messages);
		return response;
	}

	/**
	 * Three demo messages; the first is acknowledged. With unacknowledgedOnly true the first is
	 * left out, leaving two. Null counts as false.
	 */
	private List<MessageModel> getOfflineMyMessages(Boolean unacknowledgedOnly) {
		List<MessageModel> messages = new ArrayList<MessageModel>();
		Date now = DateTimeHelper.getDateByTimeZone(new Date());

		// 1
		if (unacknowledgedOnly == null || !unacknowledgedOnly) {
			// The only acknowledged demo message, so the only one with an ack date.
			MessageModel model = new MessageModel();
			model.setCreatedDate(now);
			model.setMsgDoneId(900001L);
			model.setFromUsername("Sam Taylor");
			model.setTitle("Typhoon Signal 8 at 16:30");
			model.setAcknowledged(true);
			model.setAckDate(now);
			messages.add(model);
		}

		// 2
		MessageModel model = new MessageModel();
		model.setCreatedDate(now);
		model.setMsgDoneId(900002L);
		model.setFromUsername("Sam Taylor");
		model.setTitle("VVIP8 is going to arrive at lobby 17:00");
		model.setAcknowledged(false);
		messages.add(model);

		// 3
		model = new MessageModel();
		model.setCreatedDate(now);
		model.setMsgDoneId(900003L);
		model.setFromUsername("Sam Taylor");
		model.setTitle("RN1005 is checked out at 18:00");
		model.setAcknowledged(false);
		messages.add(model);

		return messages;
	}

	/**
	 * Fetches one message. It has no offline branch and always calls the service. Returns null
	 * unless the first child of the result holds an AdHocDetail object.
	 */
	public MessageModel getAcHocDetail(Context context, long userId,
			String adHocId) {
		SoapObject request = new SoapObject("http://eConnect/", "GetAdhocDetail");
		request.addProperty("UserID", userId);
		request.addProperty("AdHocID", adHocId);

		String soapAction = "http://eConnect/" + "GetAdhocDetail";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"GetAdhocDetailResponse");

		if (object == null || object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		if (object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		// The AdHocDetail child must exist and be an object.
		if (!object.hasProperty("AdHocDetail")
				|| !(object.getProperty("AdHocDetail") instanceof SoapObject))
			return null;

		return converToAdhoc((SoapObject) object
				.getProperty("AdHocDetail"));
	}

	/**
	 * Maps one message row to a MessageModel.
	 */
	private MessageModel converToAdhoc(SoapObject soapObject) {
		MessageModel model = new MessageModel();

		// CreateDate is parsed as dd/MM/yyyy HH:mm and falls back to the current time.
		model.setCreatedDate(SoapHelper.getDateProperty(soapObject,
				"CreateDate", "dd/MM/yyyy HH:mm", DateTimeHelper
						.getDateByTimeZone(new Date())));
		model.setMsgDoneId(SoapHelper.getLongProperty(soapObject, "MsgID",
				-1L));
		model.setFromUsername(SoapHelper.getStringProperty(soapObject,
				"CreateBy", ""));
		model.setTitle(SoapHelper.getStringProperty(soapObject, "Detail", ""));

		// AckDate uses a different pattern from CreateDate: month and day without leading zeros
		// and a 12-hour clock with an AM/PM marker.
		Date ackDate = SoapHelper.getDateProperty(soapObject, "AckDate",
				"M/d/yyyy hh:mm:ss aa", null);
		model.setAckDate(ackDate);
		// Acknowledged is true exactly when an AckDate was read; no separate flag is used.
		if (ackDate != null)
			model.setAcknowledged(true);
		else
			model.setAcknowledged(false);

		return model;
	}

	/**
	 * Acknowledges a message. messageId is sent under the property name jobID, next to the user id
	 * and password. Success means ReturnCode "0", with "1" as the default.
	 */
	public AckAdHocResponse ackAdHoc(Context context, String messageId) {

		AckAdHocResponse response = new AckAdHocResponse();

		if (McConstants.OFFLINE_MODE) {
			response.setReturnCode("0");
			response.setSuccess("0".equals(response.getReturnCode()));
			return response;
		}

		SoapObject request = new SoapObject("http://eConnect/", "AckAdHoc");
		request.addProperty("userID", SessionContext.getInstance()
				.getFcsUserId());
		request.addProperty("password", SessionContext.getInstance()
				.getPassword());
		// The message id goes under the property name jobID.
		request.addProperty("jobID", messageId);

		String soapAction = "http://eConnect/" + "AckAdHoc";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"AckAdHocResponse");

		if (object == null)
			return null;

		// The nested status object two levels down.
		object = getResultSoapObject(object);

		response.setReturnCode(SoapHelper.getStringProperty(object,
				"ReturnCode", "1"));
		response.setSuccess("0".equals(response.getReturnCode()));

		return response;
	}

	/**
	 * Message templates. Offline returns three fixed ones. Online, each row of the first table
	 * becomes a Template; a failed call returns null and an unexpected shape an empty list.
	 */
	public GetTemplateListResponse getMessageTemplates(Context context) {
		GetTemplateListResponse response = new GetTemplateListResponse();
		List<Template> templates = new ArrayList<Template>();

		if (McConstants.OFFLINE_MODE) {
			Template template = new Template();
			template.setTemplateId(-1L);
			template.setTemplateName("Typhoon Sign#");
			template.setDetail(template.getTemplateName());
			templates.add(template);

			template = new Template();
			template.setTemplateId(-1L);
			template.setTemplateName("Black Rain");
			template.setDetail(template.getTemplateName());
			templates.add(template);

			template = new Template();
			template.setTemplateId(-1L);
			template.setTemplateName("Fire False Alarm");
			template.setDetail(template.getTemplateName());
			templates.add(template);

			response.setTemplates(templates);
			return response;
		}

		SoapObject request = new SoapObject("http://eConnect/",
				"getMessageTemplates");
		request.addProperty("UserID", SessionContext.getInstance()
				.getFcsUserId());

		String soapAction = "http://eConnect/" + "getMessageTemplates";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"getMessageTemplatesResponse");

		if (object == null)
			return null;

		if (object.getPropertyCount() > 0
				&& object.getProperty(0) instanceof SoapObject) {
			object = (SoapObject) object.getProperty(0);
			if (object.getPropertyCount() > 0
					&& object.getProperty(0) instanceof SoapObject) {
				object = (SoapObject) object.getProperty(0);
				for (int i = 0; i < object.getPropertyCount(); i++) {
					if (object.getProperty(i) instanceof SoapObject) {
						SoapObject soapObject = (SoapObject) object
								.getProperty(i);
						// Every template gets id -1; no id is read from the row.
						Template template = new Template();
						template.setTemplateId(-1L);
						// The template name is the row's Code, and its detail the Detail text.
						template.setTemplateName(SoapHelper.getStringProperty(
								soapObject, "Code", ""));
						template.setDetail(SoapHelper.getStringProperty(
								soapObject, "Detail", ""));
						templates.add(template);
					}
				}

			}
		}

		response.setTemplates(templates);
		return response;
	}

	/**
	 * Sends a new token for the user. Offline returns true.
	 */
	public boolean updateToken(Context context, long userId,
			String token) {

		if (McConstants.OFFLINE_MODE)
			return true;

		SoapObject request = new SoapObject("http://eConnect/", "updateToken");
		request.addProperty("userID", userId);
		request.addProperty("newToken", token);

		String soapAction = "http://eConnect/" + "updateToken";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"updateTokenResponse");

		// Success only means some reply arrived. Its content, including any return code, is not
		// examined.
		if (object == null)
			return false;

		return true;

	}

	/**
	 * Cache first: if the local department table has rows, they are returned without a call.
	 * Offline returns an empty list.
	 */
	public List<Department> getDepartmentList(Context context) {
		if (McConstants.OFFLINE_MODE)
			return new ArrayList<Department>();

		// A non-empty table returns at once; getAdHocUserList relies on this for its name-to-id
		// map.
		List<Department> list = DBHelper.queryDepartments(context);
		if (list.size() > 0)
			return list;

		SoapObject request = new SoapObject("http://eConnect/",
				"getDepartmentList");
		request.addProperty("UserID", SessionContext.getInstance()
				.getFcsUserId());

		String soapAction = "http://eConnect/" + "getDepartmentList";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"getDepartmentListResponse");

		List<Department> departments = new ArrayList<Department>();

		// A failed call returns an empty list and saves nothing, so the next call tries the server
		// again.
		if (object == null)
			return departments;

		if (object.getPropertyCount() > 0
				&& object.getProperty(0) instanceof SoapObject) {
			object = (SoapObject) object.getProperty(0);
			if (object.getPropertyCount() > 0
					&& object.getProperty(0) instanceof SoapObject) {
				object = (SoapObject) object.getProperty(0);
				for (int i = 0; i < object.getPropertyCount(); i++) {
					if (object.getProperty(i) instanceof SoapObject) {
						SoapObject soapObject = (SoapObject) object
								.getProperty(i);
						Department department = new Department();
						// Code and secondary name are not in this reply and are set to empty
						// strings.
						department.setCode("");
						department.setDepartmentNameSec("");
						// Names are trimmed, which keeps them consistent with the trimmed runner
						// department names matched in getAdHocUserList.
						department.setDepartmentName(SoapHelper
								.getStringProperty(soapObject, "Name", "")
								.trim());
						department.setDepartmentId(SoapHelper.getLongProperty(
								soapObject, "ID", -1L));
						departments.add(department);
					}
				}
			}
		}
		// Saved even when the parsed list is empty, for example when the reply had an unexpected
		// shape.
		DBHelper.saveDepartments(context, departments);

		return departments;
	}

	/**
	 * Fetches the support email addresses. UserID is fixed at 0 rather than the session user. A
	 * failed call returns an empty list.
	 */
	public List<String> getSupportEmailList(Context context) {
		SoapObject request = new SoapObject("http://eConnect/",
				"GetSupportEmailAddressesRequest");
		// A constant user id of 0.
		request.addProperty("UserID", 0);

		// the request element is wrapped inside the operation element
		SoapObject getSupportEmailAddressesRequest = new SoapObject(
				"http://eConnect/", "GetSupportEmailAddresses");
		getSupportEmailAddressesRequest.addSoapObject(request);

		String soapAction = "http://eConnect/" + "GetSupportEmailAddresses";
		SoapObject object = callWebService(getSupportEmailAddressesRequest,
				ConfigContext.getInstance().getServiceUrl(), null, soapAction,
				"http://eConnect/", "GetSupportEmailAddressesResponse");

		List<String> emailList = new ArrayList<String>();

		// Empty on a failed call.
		if (object == null)
			return emailList;

		// The EmailAddressesListing under the first child of the reply.
		SoapObject soapObject = SoapHelper.getInnerSoapObject(object, 0,
				"EmailAddressesListing");

		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			if (!(soapObject.getProperty(i) instanceof SoapObject))
				continue;
			SoapObject item = (SoapObject) soapObject.getProperty(i);
			// Primitive children and items without an EmailAddress are skipped.
			if (!item.hasProperty("EmailAddress"))
				continue;
			emailList.add(SoapHelper.getStringProperty(item, "EmailAddress",
					null));
		}

		return emailList;
	}

	/**
	 * Service version string. An empty string is returned when the call fails or WSVersion is
	 * missing.
	 */
	public String getWebserviceVersion(Context context) {
		SoapObject request = new SoapObject("http://eConnect/",
				"GetWSVersion");

		String soapAction = "http://eConnect/" + "GetWSVersion";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"GetWSVersionResponse");

		if (object == null)
			return "";

		// The object two levels down, first child each time, that holds WSVersion.
		object = SoapHelper.getInnerSoapObject(object, 0, 0);
		return SoapHelper.getStringProperty(object, "WSVersion", "");
	}

	/**
	 * Checks that an HTTPS URL serves this service's WSDL. It fetches the document with GET,
	 * following redirects, and scans the XML events for a definitions element whose
	 * targetNamespace is the service namespace. Returns false for a non-200 code, a document
	 * without that element, or any exception.
	 */
	private boolean httpsConnect(URLConnection conn, String serviceUrl) {
		try {
			HttpsURLConnection httpsConn = ((HttpsURLConnection) conn);
			httpsConn.setAllowUserInteraction(false);
			// Redirects are followed, so the check applies to the final document, not the first
			// reply.
			httpsConn.setInstanceFollowRedirects(true);
			httpsConn.setRequestMethod("GET");
			httpsConn.addRequestProperty("user-agent", "Mozilla/5.0");
			httpsConn.connect();

			// Only HTTP 200 is parsed. Any other code falls through to false.
			int responseCode = httpsConn.getResponseCode();
			if (responseCode == HttpsURLConnection.HTTP_OK) {
				InputStream is = httpsConn.getInputStream();

				XmlPullParser xpp = Xml.newPullParser();
				xpp.setInput(is, null);

				// the service is valid when its WSDL declares the eConnect namespace
				int eventType = xpp.getEventType();
				// Stops at the first definitions element with the right namespace. A WSDL for
				// another namespace is read to the end and gives false.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if ("definitions".equals(xpp.getName())
							&& "http://eConnect/".equals(xpp.getAttributeValue("",
									"targetNamespace"))) {
						return true;
					}
					eventType = xpp.next();
				}

				is.close();
			}
		} catch (Exception e) {
			// Only http or https URLs are logged. Line breaks are removed first so the URL cannot
			// add extra lines to the log.
			if (URLUtil.isHttpsUrl(serviceUrl) || URLUtil.isHttpUrl(serviceUrl)) {
				final String logUrl = (serviceUrl.contains("\n") || serviceUrl
						.contains("\r")) ? (serviceUrl.replace("\n", "").replace("\r", "")) : serviceUrl;
				Log.e(TAG, "failed to validate service url: " + logUrl, e);
			}
		}

		return false;
	}

	

	/**
	 * Checks a candidate service URL by requesting its WSDL and looking for the service namespace.
	 * HTTPS goes through httpsConnect, while plain HTTP repeats the same check inline. A malformed
	 * URL, a connection error or a non-200 reply returns false.
	 */
	public boolean connect(Context context, String serviceUrl){
		// ?WSDL is appended to the URL exactly as given, before it is parsed.
		serviceUrl += "?WSDL";
		
		URL url = null;

	    // A malformed URL returns false without any network access.
	    try {
	      url = new URL(serviceUrl);
	    } catch (MalformedURLException ex) { 
	     //Invalid URL
	      return false;
	   }
		
	    URLConnection connection = null;
	    InputStream inputStream = null;
	    XmlPullParser parser = null;

	    //Connect to the web server and confirm that the server returned an HTTP 200
	    try {
	      connection = url.openConnection();
	      // Connect timeout from McConstants. No read timeout is set.
	      connection.setConnectTimeout(McConstants.WS_CONNECT_TIMEOUT); 
	    }catch(Exception ex) { 
	      //the web server is not available
	      return false;
	    }

		try{			
			// The scheme test is a case-sensitive prefix match on https:. Anything else is treated
			// as plain HTTP below.
			if(serviceUrl.startsWith("https:")) {
				return httpsConnect(connection, serviceUrl);
			} 
			else{						
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				httpConnection.setAllowUserInteraction(false);
				httpConnection.setInstanceFollowRedirects(true);
				httpConnection.setRequestMethod("GET");
				httpConnection.addRequestProperty("user-agent", "Mozilla/5.0");
				httpConnection.connect();
			


				// Only HTTP 200 leads to parsing, the same rule httpsConnect uses.
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
				{			  
					//Pull the stream from the response
					inputStream = httpConnection.getInputStream();

					//Set up the pull parser
					parser = Xml.newPullParser();
					parser.setInput(inputStream, null);

					//Parse through the document until the eConnect definitions are found
					int eventType = parser.getEventType();			
					// Scans XML events until the end of the document. A definitions element in the
					// service namespace returns true immediately.
					while (XmlPullParser.END_DOCUMENT != eventType)
					{        
						// Check the value of the attribute
						if ("definitions".equals(parser.getName()))
						{			  
							if ("http://eConnect/".equals(parser.getAttributeValue("", "targetNamespace"))){							
								return true;				
							}
						}         
						//Move on to the next event
						eventType = parser.next();
					}

					//Close the stream
					inputStream.close();
				}        
				// Reached when the code was not 200 or the document lacked the expected
				// definitions element.
				return false;
			}
		}catch (Exception e){		
			if(URLUtil.isHttpsUrl(serviceUrl) || URLUtil.isHttpUrl(serviceUrl)){	
				//strip line breaks to protect against log forging
				if(serviceUrl.contains("\n") || serviceUrl.contains("\r")){					
					serviceUrl = serviceUrl.replace("\n","").replace("\r","");				
				}
				Log.e(TAG, "failed to validate service url: " + serviceUrl, e);
			}
			return false;						
		} finally {
			// HttpsURLConnection is a subclass of HttpURLConnection, so the HTTPS branch is
			// disconnected here too after httpsConnect returns.
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}
	
	
	
	/**
	 * Sets a room's status through a flat request. Success follows the shared two-level ReturnCode
	 * "0" check. Offline returns true.
	 */
	public Boolean updateRoomStatus(Context context, String roomNo, String roomStatus){
		if(McConstants.OFFLINE_MODE){
			return true;
		}
		
		
		SoapObject request = new SoapObject("http://eConnect/", "UpdateRoomStatus");
		request.addProperty("userID", SessionContext.getInstance().getFcsUserId());
		// RoomID carries the room number.
		request.addProperty("RoomID", roomNo);
		
		request.addProperty("Status", roomStatus);

		String soapAction = "http://eConnect/" + "UpdateRoomStatus";		
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(),null,
										   soapAction, "http://eConnect/", "UpdateRoomStatusResponse");
		Boolean result = false;
		if (xmlObj != null && xmlObj.getPropertyCount() > 0 && xmlObj.getProperty(0) instanceof SoapObject) {
			SoapObject xmlObjFirst = (SoapObject) xmlObj.getProperty(0);
			if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() > 0
					&& xmlObjFirst.getProperty(0) instanceof SoapObject) {
				SoapObject xmlRetVal = (SoapObject) xmlObjFirst.getProperty(0);
				String retVal = SoapHelper.getStringProperty(xmlRetVal, "ReturnCode", "1");
				if ("0".equals(retVal)) {
					result = true;
				} 
				
			}
		}	
	
		return result;		
	}

	
	
	/**
	 * Posts a room's minibar total. The amount is sent as the caller's string, without formatting.
	 * Offline returns true.
	 */
	public Boolean saveTotalPosting(Context context, String roomNo, String amount){
		if(McConstants.OFFLINE_MODE){
			return true;
		}		
		
		SoapObject request = new SoapObject("http://eConnect/", "PostMinibarTotal");
		SoapObject minibarTotalPostingRequest = new SoapObject("http://eConnect/", "PostMinibarTotalRequest");
		minibarTotalPostingRequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
		minibarTotalPostingRequest.addProperty("RoomNo", roomNo);
		// The request is nested as PostMinibarTotal, then PostMinibarTotalRequest, unlike the flat
		// postMinibar.
		minibarTotalPostingRequest.addProperty("TotalAmount", amount);
		request.addSoapObject(minibarTotalPostingRequest);

		String soapAction = "http://eConnect/" + "PostMinibarTotal";		
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "PostMinibarTotalResponse");
		Boolean result = false;
		if (xmlObj != null && xmlObj.getPropertyCount() > 0 && xmlObj.getProperty(0) instanceof SoapObject) {
			SoapObject xmlObjFirst = (SoapObject) xmlObj.getProperty(0);
			if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() > 0
					&& xmlObjFirst.getProperty(0) instanceof SoapObject) {
				SoapObject xmlRetVal = (SoapObject) xmlObjFirst.getProperty(0);
				String retVal = SoapHelper.getStringProperty(xmlRetVal, "ReturnCode", "1");
				if ("0".equals(retVal)) {
					result = true;
				} 
				
			}
		}	
			 
		return result;		
	}

	
	
	/**
	 * Posts the minibar items used in a room. Offline returns true.
	 */
	public Boolean postMinibar(Context context, String roomNo, List<MinibarItem> minibarItems){
		if(McConstants.OFFLINE_MODE){
			return true;
		}
		
		SoapObject request = new SoapObject("http://eConnect/", "PostMinibar");
	    
		// Items are packed into one string of id|qty pairs joined by semicolons: item 5 with
		// quantity 2 and item 9 with quantity 1 give 5|2;9|1.
		String minibarItemStr = "";
		
		for(MinibarItem minibarItem : minibarItems){
			if ("".equals(minibarItemStr)){
				minibarItemStr += minibarItem.getId() + "|" + String.valueOf(minibarItem.getQty());
			} else {
				minibarItemStr += ";" + minibarItem.getId() + "|" + String.valueOf(minibarItem.getQty());
			}
		}
		
		request.addProperty("userID", SessionContext.getInstance().getFcsUserId());
		request.addProperty("RoomID", roomNo);
		// An empty item list sends an empty Item property.
		request.addProperty("Item",  minibarItemStr.trim());
		
		String soapAction = "http://eConnect/" + "PostMinibar";		
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "PostMinibarResponse");

		Boolean result = false;
		if (xmlObj != null && xmlObj.getPropertyCount() > 0 && xmlObj.getProperty(0) instanceof SoapObject) {
			SoapObject xmlObjFirst = (SoapObject) xmlObj.getProperty(0);
			if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() > 0
					&& xmlObjFirst.getProperty(0) instanceof SoapObject) {
				SoapObject xmlRetVal = (SoapObject) xmlObjFirst.getProperty(0);
				String retVal = SoapHelper.getStringProperty(xmlRetVal, "ReturnCode", "1");
				if ("0".equals(retVal)) {
					result = true;
				} 
				
			}
		}	
			 
		return result;		
	}

	
	
	/**
	 * Sends a log message to the server. Offline returns true. Success follows the shared
	 * ReturnCode "0" check.
	 */
	public Boolean postWSLog(Context context, String message, int messageType) {
		if(McConstants.OFFLINE_MODE){
			return true;
		}
		
		SoapObject postWSLogRequestObj = new SoapObject("http://eConnect/", "PostWSLogRequest");

		// Both contexts are repopulated from the given Context before the user and property ids
		// are read.
		SessionContext.getInstance().populate(context);
		ConfigContext.getInstance().populate(context);
		
		postWSLogRequestObj.addProperty("UserID", SessionContext
				.getInstance().getFcsUserId());
		postWSLogRequestObj.addProperty("HTID", ConfigContext
				.getInstance().getPropertyId());

		// SystemIdentity is always the string "1".
		postWSLogRequestObj.addProperty("SystemIdentity", "1");
		
		postWSLogRequestObj.addProperty("Message", message);
		postWSLogRequestObj.addProperty("MessageType", messageType);
		
		SoapObject request = new SoapObject("http://eConnect/", "PostWSLog");
		request.addSoapObject(postWSLogRequestObj);

		String soapAction = "http://eConnect/" + "PostWSLog";		
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"PostWSLogResponse");

		Boolean result = false;
		if (xmlObj != null && xmlObj.getPropertyCount() > 0
				&& xmlObj.getProperty(0) instanceof SoapObject) {
			SoapObject xmlObjFirst = (SoapObject) xmlObj.getProperty(0);
			if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() > 0
					&& xmlObjFirst.getProperty(0) instanceof SoapObject) {
				SoapObject xmlRetVal = (SoapObject) xmlObjFirst.getProperty(0);
				String retVal = SoapHelper.getStringProperty(xmlRetVal,
						"ReturnCode", "1");
				if ("0".equals(retVal)) {
					result = true;
				}

			}
		}
		return result;
	}

	
	/**
	 * Favourite links of one type. Offline filters nine demo links by type. A failed call returns
	 * the response object, not null.
	 */
	public GetFavouriteLinkResponse getFavouriteLink(Context context, McEnums.FavoritesEnum type){
		GetFavouriteLinkResponse response = new GetFavouriteLinkResponse();		
		List<FavouriteLink> favouriteLinks = new ArrayList<FavouriteLink>();
		
		if(McConstants.OFFLINE_MODE){
			response.setFavouriteLinks(getOfflineFavorites(type));			
			return response;
		}
		
		SoapObject request = new SoapObject("http://eConnect/", "getFavouriteLink");
		// The type is sent as its numeric value.
		request.addProperty("Type", type.geteValue());
		
		
		String soapAction = "http://eConnect/" + "getFavouriteLink";
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "getFavouriteLinkResponse");
		if (xmlObj != null && xmlObj.getPropertyCount() > 0 && xmlObj.getProperty(0) instanceof SoapObject) {
			SoapObject xmlObjFirst = (SoapObject) xmlObj.getProperty(0);
			if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() > 0
					&& xmlObjFirst.getProperty(0) instanceof SoapObject) {
				SoapObject xmlFavouriteLinkArray = (SoapObject) xmlObjFirst.getProperty(0);
				for (int ixFavouriteLink=0; ixFavouriteLink<xmlFavouriteLinkArray.getPropertyCount(); ixFavouriteLink++){
					// A link object is created for every child, but only object children fill it
					// and add it to the list.
					FavouriteLink fl = new FavouriteLink();
					if (xmlFavouriteLinkArray.getProperty(ixFavouriteLink) instanceof SoapObject) {
						SoapObject favouriteLink = (SoapObject) xmlFavouriteLinkArray.getProperty(ixFavouriteLink);
						// Defaults are "0" for ID and a single space for Title and URL.
						String id = SoapHelper.getStringProperty(favouriteLink, "ID", "0");
						String title = SoapHelper.getStringProperty(favouriteLink, "Title", " ");
						int linkType = SoapHelper.getIntegerProperty(favouriteLink, "Type", -1);
						String url = SoapHelper.getStringProperty(favouriteLink, "URL", " ");
						      	
						fl.setId(id);
						fl.setTitle(title);
						      	      	
						// Numeric types are matched to INTERNAL, EXTERNAL and GUEST_STUFF. Any
						// other value leaves the link's type unset, but the link is still added.
						if(linkType == McEnums.FavoritesEnum.INTERNAL.geteValue()){
							fl.setType(McEnums.FavoritesEnum.INTERNAL);
						}else if(linkType == McEnums.FavoritesEnum.EXTERNAL.geteValue()){
							fl.setType(McEnums.FavoritesEnum.EXTERNAL);
						}else if(linkType == McEnums.FavoritesEnum.GUEST_STUFF.geteValue()){						
							fl.setType(McEnums.FavoritesEnum.GUEST_STUFF);						
						}
						
						fl.setUrl(url);
						favouriteLinks.add(fl);				
					}
				}
				// The list is set only when the nested array was found. Otherwise the response
				// keeps whatever list GetFavouriteLinkResponse starts with.
				response.setFavouriteLinks(favouriteLinks);
				
			}
		}
		
		// The response is returned for both a failed call and an unexpected shape.
		return response;
		
	}
	
	/**
	 * Nine demo links, three of each type, all pointing to about:blank.
	 */
	private List<FavouriteLink> getOfflineFavorites(McEnums.FavoritesEnum type){
		 List<FavouriteLink> allFavoriteLinks = new ArrayList<FavouriteLink>();
		 
		 FavouriteLink fl1 = new FavouriteLink();
		 fl1.setId("1");
		 fl1.setTitle("Staff Directory");
		 fl1.setType(McEnums.FavoritesEnum.INTERNAL);
		 fl1.setUrl("about:blank");
		 allFavoriteLinks.add(fl1);
		 
		 FavouriteLink fl2 = new FavouriteLink();
		 fl2.setId("2");
		 fl2.setTitle("Staff Memo");
		 fl2.setType(McEnums.FavoritesEnum.INTERNAL);
		 fl2.setUrl("about:blank");
		 allFavoriteLinks.add(fl2);
		 
		 FavouriteLink fl3 = new FavouriteLink();
		 fl3.setId("3");
		 fl3.setTitle("Staff Canteen");
		 fl3.setType(McEnums.FavoritesEnum.INTERNAL);
		 fl3.setUrl("about:blank");
		 allFavoriteLinks.add(fl3);
		
		 FavouriteLink fl4 = new FavouriteLink();
		 fl4.setId("3");
		 fl4.setTitle("Weather Information");
		 fl4.setType(McEnums.FavoritesEnum.EXTERNAL);
		 fl4.setUrl("about:blank");
		 allFavoriteLinks.add(fl4);
		
		 FavouriteLink fl5 = new FavouriteLink();
		 fl5.setId("4");
		 fl5.setTitle("Airline Directory");
		 fl5.setType(McEnums.FavoritesEnum.EXTERNAL);
		 fl5.setUrl("about:blank");
		 allFavoriteLinks.add(fl5);
		
		 FavouriteLink fl6 = new FavouriteLink();
		 fl6.setId("5");
		 fl6.setTitle("Useful Contact");
		 fl6.setType(McEnums.FavoritesEnum.EXTERNAL);
		 fl6.setUrl("about:blank");
		 allFavoriteLinks.add(fl6);
		
		 FavouriteLink fl7 = new FavouriteLink();
		 fl7.setId("6");
		 fl7.setTitle("Travel Agent");
		 fl7.setType(McEnums.FavoritesEnum.GUEST_STUFF);
		 fl7.setUrl("about:blank");
		 allFavoriteLinks.add(fl7);
		
		 FavouriteLink fl8 = new FavouriteLink();
		 fl8.setId("7");
		 fl8.setTitle("Restaurant Directory");
		 fl8.setType(McEnums.FavoritesEnum.GUEST_STUFF);
		 fl8.setUrl("about:blank");
		 allFavoriteLinks.add(fl8);
		
		 FavouriteLink fl9 = new FavouriteLink();
		 fl9.setId("8");
		 fl9.setTitle("Flight Information");
		 fl9.setType(McEnums.FavoritesEnum.GUEST_STUFF);
		 fl9.setUrl("about:blank");
		 allFavoriteLinks.add(fl9);

		 
		 // Keeps the links whose type equals the requested one.
		 List<FavouriteLink> favoritesList = new ArrayList<FavouriteLink>();
		 for(FavouriteLink fav : allFavoriteLinks){
			 if(type.equals(fav.getType())){
				 favoritesList.add(fav);
			 }
		 }
		 return favoritesList;
	}	
	
	/**
	 * Message and job counts as two Notify entries, message first. Online, returns null on a
	 * failed call or an unexpected shape.
	 */
	public GetNotifyInfoResponse getBadge(Context context, long ecUserId, int bIncludeEngineeringJob) {
		GetNotifyInfoResponse response = null;
		if (McConstants.OFFLINE_MODE) {

			// Get number of job list
			int numOfJob = getOfflineJobModels(1).size();

			//Get number of unacknowledged messages

			int nbMessage = 0;
			// Offline: the job count is the two pending demo jobs, and the message count is the
			// two unacknowledged demo messages.
			List<MessageModel> messages = getOfflineMyMessages(false);
			for(MessageModel msg : messages){
				if (!msg.isAcknowledged()){
					nbMessage++;
				}					
			}

			List<Notify> notifies = new ArrayList<Notify>();
			response = new GetNotifyInfoResponse();

			// Message count
			Notify notifyMsg = response.new Notify();
			// Job count
			Notify notifyJob = response.new Notify();


			// Notify is an inner class, so both entries are created through the response instance
			// that holds them.
			notifyMsg.setCount(nbMessage);
			notifyMsg.setType("MSG_COUNT");
			notifies.add(notifyMsg);

			notifyJob.setCount(numOfJob);
			notifyJob.setType("JOB_COUNT");
			notifies.add(notifyJob);

			// Set to Notify info list
			response.setNotifyList(notifies);

			return response;
		}
		
		
		// A flat request with the caller's user id and the engineering flag as given.
		SoapObject request = new SoapObject("http://eConnect/", "GetBadge");
		request.addProperty("UserID", ecUserId);
		request.addProperty("bIncludeEngineeringJobs", bIncludeEngineeringJob);
		
		String soapAction = "http://eConnect/" + "GetBadge";
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "GetBadgeResponse");
		if (xmlObj != null) {
			if (xmlObj.getPropertyCount() > 0
					&& xmlObj.getProperty(0) instanceof SoapObject) {
				SoapObject xmlBadge = (SoapObject) xmlObj.getProperty(0);
				
				if (xmlBadge != null && xmlBadge.getPropertyCount() > 0
						&& xmlBadge.getProperty(0) instanceof SoapObject) {
					// The counts object two levels down.
					SoapObject xmlBadgeObject = (SoapObject) xmlBadge.getProperty(0);
				
					List<Notify> notifies = new ArrayList<Notify>();				
					response = new GetNotifyInfoResponse();
					
					// Message count
					Notify notifyMsg = response.new Notify();
					// Job count
					Notify notifyJob = response.new Notify();
				
				
					// The count is taken from the property's string form. If AdhocMessage is
					// absent, the entry is still added, with no count or type set.
					if (xmlBadgeObject.hasProperty("AdhocMessage")) {
						notifyMsg.setCount(Integer.valueOf(xmlBadgeObject.getPropertyAsString("AdhocMessage")));
						notifyMsg.setType("MSG_COUNT");
					}
					// Added whether or not the count was present, so the list holds two entries
					// once parsing reaches this point.
					notifies.add(notifyMsg);

					if (xmlBadgeObject.hasProperty("MyJobs")) {
						notifyJob.setCount(Integer.valueOf(xmlBadgeObject.getPropertyAsString("MyJobs")));
						notifyJob.setType("JOB_COUNT");
					}
					notifies.add(notifyJob);

					// Set to Notify info list
					response.setNotifyList(notifies);
				}
			}		
		}		
		// Null when the call failed or the counts object was not found.
		return response;
	}
	
	/**
	 * Rooms and their guests. roomId is sent as RoomNo. Offline filters three demo guests by room.
	 * Returns null only when the call fails.
	 */
	public FindRoomGuestResponse getRoomList(Context context, long fcsUserId, String roomId, String roomStatus){
		FindRoomGuestResponse response = new FindRoomGuestResponse();
		
		if(McConstants.OFFLINE_MODE){
			response.setGuests(getOfflineGuests(roomId));
		    return response;
		}
	
		// The request is nested as GetRoomsListing, then GetRoomsListingRequest.
		SoapObject getRoomsListingRequest = new SoapObject("http://eConnect/", "GetRoomsListingRequest");
		getRoomsListingRequest.addProperty("UserID", fcsUserId);
		getRoomsListingRequest.addProperty("RoomNo", roomId);
		
		SoapObject request = new SoapObject("http://eConnect/", "GetRoomsListing");	
		request.addSoapObject(getRoomsListingRequest);
		
		String soapAction = "http://eConnect/" + "GetRoomsListing";
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "GetRoomsListingResponse");		
		if(xmlObj != null){
			List<Guest> guestList = new ArrayList<Guest>();
			// RoomsListing under the first child. A missing listing gives an empty list through
			// the null test in the loop condition.
			SoapObject xmlGuestList = SoapHelper.getInnerSoapObject(xmlObj, 0, "RoomsListing");
			for (int i = 0; xmlGuestList != null && i < xmlGuestList.getPropertyCount(); i++) {
				if (xmlGuestList.getProperty(i) instanceof SoapObject) {
					SoapObject xmlGuest = (SoapObject) xmlGuestList.getProperty(i);
					Guest newGuest = new Guest();
					
					newGuest.setGuestName(SoapHelper.getStringProperty(xmlGuest, "GuestName1", ""));
					newGuest.setRoomNum(SoapHelper.getStringProperty(xmlGuest, "RoomNo", ""));
					newGuest.setVipMsg(SoapHelper.getStringProperty(xmlGuest, "VIPCode", ""));
					// Arrival and departure are parsed as yyyyMMdd; a date that cannot be read
					// becomes null.
					newGuest.setCheckinDate(SoapHelper.getDateProperty(xmlGuest, "Arrival", "yyyyMMdd", null));
					newGuest.setCheckoutDate(SoapHelper.getDateProperty(xmlGuest, "Departure", "yyyyMMdd", null));					
					// Vip is always false here; only the VIP code string is kept.
					newGuest.setVip(false);
							
					guestList.add(newGuest);
				}
			}
			response.setGuests(guestList);	    
		    return response;
		}
		return null;
	}

	/**
	 * Builds three demo guests into the static list once and reuses them afterwards.
	 */
	private List<Guest> getOfflineGuests(String roomId){
		// Rebuilt only when the static list is null or empty.
		if(guests == null || guests.size() == 0){
			guests = new ArrayList<Guest>();
			
			Guest guest1 = new Guest();
			guest1.setGuestName("Mr. Tom");
			guest1.setRoomNum("1001");
			guest1.setVipMsg("V1");
			guest1.setVip(false);
			guests.add(guest1);
		
			Guest guest2 = new Guest();
			guest2.setGuestName("Mr. King");
			guest2.setRoomNum("1002");
			guest2.setVipMsg("V1");
			guest2.setVip(false);
			guests.add(guest2);
		
			Guest guest3 = new Guest();
			guest3.setGuestName("Mr. Jack");
			guest3.setRoomNum("1003");
			guest3.setVipMsg("V1");
			guest3.setVip(false);
			guests.add(guest3);
		}
		
		//keep guests whose room number contains the search text
		List<Guest> results = new ArrayList<Guest>();
		// Substring match on the room number: 100 matches all three guests, 1002 only one.
		for(Guest g : guests){
			if(g.getRoomNum().contains(roomId)){				
				results.add(g);
			}
		}
		return results;
	}
	
	/**
	 * Pending notifications for the session user. There is no offline branch. Returns null unless
	 * the result has both ResponseStatus and NotificationsListing.
	 */
	public GetPendingNotificationResponse getPendingNotification(Context context){
		GetPendingNotificationResponse response = null;
		SoapObject request = new SoapObject("http://eConnect/", "GetPendingNotifications");
		SoapObject getPendingNotificationsRequest = new SoapObject("http://eConnect/", "GetPendingNotificationsRequest");
		getPendingNotificationsRequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
		request.addSoapObject(getPendingNotificationsRequest);
		
		String soapAction =	"http://eConnect/" +  "GetPendingNotifications";
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "GetPendingNotificationsResponse");	
		if(xmlObj != null){				
			if(xmlObj.getPropertyCount()>0 && xmlObj.getProperty(0) instanceof SoapObject){
				SoapObject xmlObjFirst = null;				
				xmlObjFirst = (SoapObject)xmlObj.getProperty(0);

				// Both children must be present before GetPendingNotificationResponse parses the
				// result.
				if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() >0 && xmlObjFirst.getProperty(0) instanceof SoapObject &&
						xmlObjFirst.hasProperty("ResponseStatus")&&
						xmlObjFirst.hasProperty("NotificationsListing")){
					response = new GetPendingNotificationResponse(xmlObjFirst);
				}				
			}     	
		} 
	
		return response;
	}	
	
	/**
	 * Checklist for a job. There is no offline branch. Returns null unless ResponseStatus and
	 * EngineeringChecklistDetailsListing are both present.
	 */
	public GetEngineeringChecklistResponse GetEngineeringChecklist(Context context, String jobId){
		GetEngineeringChecklistResponse response = null;
		SoapObject request = new SoapObject("http://eConnect/", "GetEngineeringChecklist");
		SoapObject getEngineeringChecklistRequest = new SoapObject("http://eConnect/", "GetEngineeringChecklistRequest");
		getEngineeringChecklistRequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
		getEngineeringChecklistRequest.addProperty("JobID", jobId);
		request.addSoapObject(getEngineeringChecklistRequest);
		
		String soapAction =	"http://eConnect/" +  "GetEngineeringChecklist";
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "GetEngineeringChecklistResponse");	
		if(xmlObj != null){				
			if(xmlObj.getPropertyCount()>0 && xmlObj.getProperty(0) instanceof SoapObject){
				SoapObject xmlObjFirst = null;				
				xmlObjFirst = (SoapObject)xmlObj.getProperty(0);

				if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() >0 && xmlObjFirst.getProperty(0) instanceof SoapObject &&
						xmlObjFirst.hasProperty("ResponseStatus")&&
						xmlObjFirst.hasProperty("EngineeringChecklistDetailsListing")){
					response = new GetEngineeringChecklistResponse(xmlObjFirst);
				}				
			}     	
		} 
	
		return response;
	}	
	


	/**
	 * Engineering runners for a department and job. There is no offline branch. Returns null
	 * unless the result has ResponseStatus and the runner listing.
	 */
	public GetEngineeringRunnersResponse GetEngineeringRunners(Context ctx, String engDeptId, String jobId){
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
		// The department and job ids are sent as the caller's strings.
		soBody.addProperty(TAG_REQUEST_ENGINEERING_DEPT_ID, engDeptId);
		soBody.addProperty(TAG_REQUEST_JOB_ID, jobId);
		
		soReq.addSoapObject(soBody);	
		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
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
	 * Free runners for a service item at a location. There is no offline branch. Returns null
	 * unless ResponseStatus and the listing are present.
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
		// serviceItemId is sent under the property name ServiceItemCode.
		soBody.addProperty(TAG_REQUEST_SERVICE_ITEM_ID, serviceItemId);
		soBody.addProperty(TAG_REQUEST_LOCATION_CODE , locationCode);
		soReq.addSoapObject(soBody);	
		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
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
		// Session check by user name, so no session user id is needed. Returns null unless the
		// result has ResponseStatus; GetCheckLoginResponse reads the status.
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

		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", TAG_RESPONSE);
		GetCheckLoginResponse response =null;
		
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							// Only ResponseStatus is required here, not a listing.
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
		// Session check for the logged-in user id and this device's MAC address.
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
		// DeviceType is always "2" here, while getCompositeLogin sends 4 when a push type is
		// configured.
		soBody.addProperty(TAG_REQUEST_DEVICE_TYPE, "2");
		soReq.addSoapObject(soBody);

		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", TAG_RESPONSE);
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
		// A GetJobs search with explicit filters. The reply is read by parseGetJobsResponse, which
		// returns null on a failed call or status code 1. There is no offline branch.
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
		soBody.addProperty(TAG_REQUEST_USER_LANG, McUtils.getECServiceLang());	
		soBody.addProperty(TAG_REQUEST_LOCATION, location);
		soBody.addProperty(TAG_REQUEST_ROOM_NO, roomNumber);		
		soBody.addProperty(TAG_REQUEST_GUEST_NAME, guestName);
		soBody.addProperty(TAG_REQUEST_REPORTED_BY, reportedBy);
		soBody.addProperty(TAG_REQUEST_JOB_NO, job_no);
		// dept1 and dept2 are sent as AssignedByName and AssignedToName.
		soBody.addProperty(TAG_REQUEST_ASSIGNED_BY_NAME, dept1);
		soBody.addProperty(TAG_REQUEST_ASSIGNED_TO_NAME, dept2);
		soBody.addProperty(TAG_REQUEST_JOB_STATUS, status);
		// jobFunction is sent as the Ack filter.
		soBody.addProperty(TAG_REQUEST_ACK, jobFunction);	
		
		int enableEng = PrefsUtil.getEnableEng(ctx);
		if(enableEng == 1)
		{
			soBody.addProperty(TAG_REQUEST_INCLUDE_ENG_JOBS, 1);
		}
		else
		{
			soBody.addProperty(TAG_REQUEST_INCLUDE_ENG_JOBS, 0);
		}

		// PageIndex is always 0, so only the first page is requested.
		soBody.addProperty(TAG_REQUEST_PAGE_INDEX, 0);
		
		// A null date is replaced by SoapHelper.getDefaultDate().
		date = (date == null)?SoapHelper.getDefaultDate():date;
		String strSDate = DateTimeHelper.getStrDateByTimeZone(date, "yyyy-MM-dd'T'HH:mm:ss");
		soBody.addProperty(TAG_REQUEST_SEARCH_DATE, strSDate);

		soReq.addSoapObject(soBody);	
		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
		// Same parsing as searchJobs and getMyJobsList, but the jobs are neither counted nor
		// filtered here.
		return parseGetJobsResponse(soRes);
	}

	/**
	 * Moves a job from one runner to another. jobNo is sent as JobID, and both runners' id, name
	 * and department are taken from their EngineeringRunnersDetails. There is no offline branch.
	 * Returns false on a failed call.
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
		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
		if (soRes == null){
			return false;
		}
		// ResponseStatus under the first child. A missing code defaults to 1, so success needs an
		// explicit 0.
		SoapObject resStatus = SoapHelper.getInnerSoapObject(soRes, 0, "ResponseStatus");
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
		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
		
		
		// The response starts with an empty EquipmentModel, so a failed call or an empty result
		// still returns a non-null response holding an empty model.
		EquipmentModel eqm = new EquipmentModel();
		GetEquipmentResponse response = new GetEquipmentResponse();
		response.setEquipmentModel(eqm);

		if (soRes != null) {
			// The first child of the reply, whose own children are walked below.
			SoapObject soResChild = SoapHelper.getInnerSoapObject(soRes, 0);
			for (int i = 0; soResChild != null
					&& i < soResChild.getPropertyCount(); i++) {
				// response status
				if (i == 0) {
					SoapObject tmp = (SoapObject) soResChild.getProperty(i);
					int code = SoapHelper.getIntegerProperty(tmp,
							"ReturnCode", 0);
					response.setCode(code);

					// Only code 1 returns null. Other codes, and an absent code, which reads as 0,
					// continue.
					if (code == 1) {
						// error
						return null;
					}
				}
				// SoapConverter.getEquipmentDetail receives the whole result object on each pass.
				// A non-null return replaces the model.
				EquipmentModel equipment = SoapConverter.getEquipmentDetail(soResChild);
				if (equipment != null) {
					response.setEquipmentModel(equipment);
				}

			}

		}

		return response;
	}
	
	/**
	 * Shared parser for GetJobs replies. The children of the result are read by position: index 0
	 * is the status, index 2 holds the job listing, and other indexes are ignored. Null input
	 * gives null; otherwise the response holds a possibly empty list.
	 */
	private JobViewResponse parseGetJobsResponse(SoapObject soRes){
		List<JobModel> models = new ArrayList<JobModel>();
		JobViewResponse response = new JobViewResponse();
		response.setJobViews(models);
		if (soRes != null)
		{
			// The first child of the reply, holding the status, other data and the job listing.
			SoapObject soResChild = SoapHelper.getInnerSoapObject(soRes, 0);
			
			SoapObject firstDayListing=null;
			
			for (int i=0; soResChild != null && i<soResChild.getPropertyCount(); i++) {
				// response status
				if (i == 0) {
					SoapObject tmp = (SoapObject) soResChild.getProperty(i);
					int code = SoapHelper.getIntegerProperty(tmp, "ReturnCode", 0);
					response.setCode(code);
					
					// Status code 1 returns null. Any other code, or an absent code, which reads
					// as 0, is stored and parsing continues.
					if(code==1){
						//error
						return null;
					}

				}
				else if(i==2)
				{
					// Position 2 is taken as the job listing. If the reply has fewer than three
					// children, the list stays empty.
					firstDayListing = (SoapObject) soResChild.getProperty(i);
				}
						
			}
			
			// Each object child of the listing becomes a JobModel through SoapConverter.getECJob;
			// primitive children are skipped.
			if(firstDayListing != null)
			{
			for (int i=0; firstDayListing!=null && i<firstDayListing.getPropertyCount(); i++) {
				if ( !(firstDayListing.getProperty(i)  instanceof SoapObject) ){
					continue;
				}

				// for each Job View
				SoapObject soJob = (SoapObject) firstDayListing.getProperty(i);
				JobModel job = SoapConverter.getECJob(soJob);
				models.add(job);
			}
			}
			
			// Total is the number of jobs parsed, not a server-side count.
			response.setJobViews(models);
			response.setTotal(models.size());
			return response;
		}
		else{
			// Null only when there was no reply at all.
			return null;
		}
		
	}

	/**
	 * Return the job request history of a guest profile.
	 * 
	 * @param ctx
	 */
	public List<JobModel> getGuestHistory(Context ctx, String profileId, String filter){
		// Job request history for a guest profile. Offline returns all three demo jobs.
		if (McConstants.OFFLINE_MODE){
			return getOfflineJobModels(null);//mock
		}
		
		// Returned empty when the call fails or JobListing is missing; this method never returns
		// null.
		List<JobModel> models = new ArrayList<JobModel>();
		
		SoapObject soBody = new SoapObject("http://eConnect/", "GetJobQRequestHistoryRequest");
		long userId = SessionContext.getInstance().getFcsUserId();
		//build submit SOAP
		soBody.addProperty("UserID", userId);
		soBody.addProperty("ProfileID", profileId);
		soBody.addProperty("FilterRange", filter);
		
		SoapObject soReq = new SoapObject("http://eConnect/", "GetJobQRequestHistory");
		soReq.addSoapObject(soBody);
		
		String SOAP_ACTION = "http://eConnect/" + "GetJobQRequestHistory";
		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, SOAP_ACTION, "http://eConnect/", "GetJobQRequestHistoryResponse");
		
		if (soRes != null){
			// JobListing under the first child of the reply.
			SoapObject soJobListing = SoapHelper.getInnerSoapObject(soRes, 0, "JobListing");
			if (soJobListing == null){
				return models;
			}
						
			//MUST check property is SoapObject			
			for (int i=0; i<soJobListing.getPropertyCount(); i++) {
				Object o = soJobListing.getProperty(i);
				if (o instanceof SoapObject){
					SoapObject soJob = (SoapObject) o;
					if (soJob.hasProperty("RoomNo")){//assume must have this property
						JobModel job = SoapConverter.getECJob(soJob);
						models.add(job);
					}
				}
			}
			
		}
	
		// Contains only rows that are objects and have a RoomNo property.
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
		// Offline, reports the given job as updatable with return code 0, without a call.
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
		
		// The engineering flag is always sent here, as 1 or 0.
		int enableEng = PrefsUtil.getEnableEng(ctx);
		if(enableEng == 1)
		{
			soBody.addProperty("IncludeEngineeringJobs", 1);
		}
		else
		{
			soBody.addProperty("IncludeEngineeringJobs", 0);
		}

		
		soReq.addSoapObject(soBody);	
		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
		GetUpdateJobStatusResponse ret = null;
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							// Returns null unless ResponseStatus and UpdateJobStatusListing are
							// both present.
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
	 * @param wildcardSearchTerm
	 */
	public FindGroupLocationResponse getGroupLocationListing(Context ctx, String wildcardSearchTerm){
		
		// Location groups matching a wildcard term. There is no offline branch.
		final String WEB_METHOD = "GetLocationGroup";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		long userId = SessionContext.getInstance().getFcsUserId();
		
		//build request body
		soBody.addProperty("UserID", userId);
		soBody.addProperty("WildcardSearchTerm", wildcardSearchTerm);

		soReq.addSoapObject(soBody);	
		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
		FindGroupLocationResponse ret = null;
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							if (soResChild.hasProperty("ResponseStatus") && soResChild.hasProperty("LocationGroupListing")){
								// Only the listing is passed to FindGroupLocationResponse, so the
								// status is checked only for presence.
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
		
		// Location codes for a request type, optionally narrowed by group or QR code. Returns null
		// unless ResponseStatus and LocationCodeListing are present.
		final String WEB_METHOD = "GetLocationCode";
		final String REQUEST = WEB_METHOD + "Request";
		
		final String METHOD_BINDING = "http://eConnect/" + WEB_METHOD;
		
		SoapObject soReq = new SoapObject("http://eConnect/", WEB_METHOD);
		SoapObject soBody = new SoapObject("http://eConnect/", REQUEST);
		long userId = SessionContext.getInstance().getFcsUserId();
		
		//build request body
		soBody.addProperty("UserID", userId);
		soBody.addProperty("RequestType", requestType);
		// locationGroup and qrcode must not be null, since length() is called on them. An empty
		// string leaves the property out.
		if (locationGroup.length() > 0){
			soBody.addProperty("LocationGroup", locationGroup);
		}
		// QrCode is sent only when non-empty; LocationCode is always sent.
		if (qrcode.length() > 0){
			soBody.addProperty("QrCode", qrcode);
		}
		soBody.addProperty("LocationCode", locationCode);

		soReq.addSoapObject(soBody);	
		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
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
		
		// Item groups and top items for a request type and location. Returns null unless
		// ResponseStatus, TopServiceItemListing and ItemGroupListing are all present.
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
		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
		FindItemResponse ret = null;
		if (soRes != null){
			if (soRes.getPropertyCount() > 0){
				if (soRes.getProperty(0) instanceof SoapObject){
					SoapObject soResChild = (SoapObject) soRes.getProperty(0);
					if (soResChild.getPropertyCount() > 0){
						if (soResChild.getProperty(0) instanceof SoapObject){
							if (soResChild.hasProperty("ResponseStatus") && 
									soResChild.hasProperty("TopServiceItemListing") && soResChild.hasProperty("ItemGroupListing")){
								SoapObject soTopItemListing = (SoapObject) soResChild.getProperty("TopServiceItemListing");
								SoapObject soItemGroupListing = (SoapObject) soResChild.getProperty("ItemGroupListing");
								// Requestor defaults to an empty string and is passed on with the
								// two listings.
								String requestor = SoapHelper.getStringProperty(soResChild, "Requestor", "");
								ret = new FindItemResponse(soTopItemListing, soItemGroupListing, requestor);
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
		
		// Service items in an item group. Returns null unless ResponseStatus and
		// ServiceItemListing are both present.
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
		// itemGroupCode is sent under the property name ItemGroupID.
		soBody.addProperty("ItemGroupID", itemGroupCode);

		soReq.addSoapObject(soBody);	
		SoapObject soRes = callWebService(soReq, ConfigContext.getInstance().getServiceUrl(), null, METHOD_BINDING, "http://eConnect/", WEB_METHOD + "Response");		
	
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


	public EngineeringRequestResponse createEngineeringRequest(
			Context context, 
			List<ServiceRequestItem> lstRequestItem,
			Date scheduled,
			String requestor,
			String locationNo,
			String locationType) {
        // Validates and creates a job request. Returns an EngineeringRequestResponse built from
        // the CreateJob child, or null. There is no offline branch.
        final String SOAP_ACTION = "http://eConnect/" + "ValidateCreateJobRequest";
        final String METHOD_NAME = "ValidateCreateJobRequest";

        SoapObject request = new SoapObject("http://eConnect/", METHOD_NAME);

        // subRequest is the same object as request, so the body is flat: every property sits
        // directly on the operation element.
        SoapObject subRequest = request;

        subRequest.addProperty("userID", SessionContext.getInstance().getFcsUserId());
        // locationType must not be null. "0" puts the number in RoomNo; any other value sends it
        // as sLocation.
        if (locationType.equals("0")){
        	subRequest.addProperty("RoomNo", locationNo);
        	subRequest.addProperty("sLocation", "");
        } else {
        	subRequest.addProperty("RoomNo", "");
        	subRequest.addProperty("sLocation", locationNo);
        }
        subRequest.addProperty("sType", "");
        subRequest.addProperty("GuestName", "");
        subRequest.addProperty("Requestor", requestor);
        if (scheduled != null){
        	subRequest.addProperty("schedule",DateTimeHelper.formatDateToStr(scheduled, "dd/MM/yyyy HH:mm:ss", "") );        	
        } else {
        	subRequest.addProperty("schedule",""); 
        }
        
        // Items are numbered from 1 like in createGuestRequest, but no runner ids are sent.
        for (int i = 0; i < lstRequestItem.size(); i++) {
        	ServiceRequestItem item = lstRequestItem.get(i);
        	subRequest.addProperty("Item" + (i + 1), item.getItemId());
        	subRequest.addProperty("Item" + (i + 1) + "Qty", item.getQuantity());
        	subRequest.addProperty("Item" + (i + 1) + "Remark", item.getRemarks());
        }
        
        SoapObject responseList = callWebService(request, ConfigContext.getInstance().getServiceUrl(),
        		null, SOAP_ACTION, "http://eConnect/", METHOD_NAME+ "Response");
        
        EngineeringRequestResponse result = null;
        SoapObject obj = null;
        if (responseList != null){
	        if (responseList.getPropertyCount() > 0 && responseList.getProperty(0) instanceof SoapObject) {
            	obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	// The response is built only from a CreateJob child of the result.
                	if (obj.hasProperty("CreateJob")){
                		obj = (SoapObject) obj.getProperty("CreateJob");
                		result = new EngineeringRequestResponse(obj);
                	}
                }
            }	                	                
        } else {
        	result = null;
        }
        
        return result;
    }	
	
	public GuestInfoResponse getGuestListing(
			Context context, 
			int pageIndex,
			String roomNum, 
			String guestName, 
			String firstName,
			String lastName,
			String membershipNo) {
		
		// Offline uses the demo GuestInfo list filtered by room number; the other filters are
		// ignored.
		if (McConstants.OFFLINE_MODE) {
			GuestInfoResponse result = new GuestInfoResponse();
			result.setGuestList(getOfflineGuests(context, roomNum));
			return result;
		}
		
        final String SOAP_ACTION = "http://eConnect/" + "GetGuestListing";
        final String METHOD_NAME = "GetGuestListing";

        SoapObject request = new SoapObject("http://eConnect/", METHOD_NAME);

        SoapObject subRequest = new SoapObject("http://eConnect/", METHOD_NAME + "Request");
        subRequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        subRequest.addProperty("UserLanguage", McUtils.getECServiceLang());
        
        // Every null filter is sent as an empty string, so all five properties are always present.
        if (roomNum != null) {
            subRequest.addProperty("RoomNo",  roomNum );
        } else {
        	subRequest.addProperty("RoomNo",  "" );
        }      

        if (guestName != null) {
            subRequest.addProperty("GuestName",  guestName );
        } else {
        	subRequest.addProperty("GuestName",  "" );
        }        
        if (firstName != null) {
            subRequest.addProperty("FirstName",  firstName );
        } else {
        	subRequest.addProperty("FirstName",  "" );
        } 
        if (lastName != null) {
        	subRequest.addProperty("LastName",  lastName );
        } else {
        	subRequest.addProperty("LastName",  "" );
        }
        if (membershipNo != null) {
        	subRequest.addProperty("MembershipNo",  membershipNo );
        } else {
        	subRequest.addProperty("MembershipNo",  "" );
        }
        // PageIndex is sent only when positive.
        if (pageIndex > 0){
        	subRequest.addProperty("PageIndex", pageIndex);
        }
        request.addSoapObject(subRequest);

        SoapObject responseList = callWebService(request,ConfigContext.getInstance().getServiceUrl(), 
        		null, SOAP_ACTION, "http://eConnect/", "GetGuestListingResponse");
        SoapObject obj = null;
    	GuestInfoResponse result = null;

        if (responseList != null){
	        if (responseList.getPropertyCount() > 0 && responseList.getProperty(0) instanceof SoapObject) {
            	obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	if (obj.hasProperty("ResponseStatus") && obj.hasProperty("GuestListing")){
                		// Only the GuestListing child goes to GuestInfoResponse, together with the
                		// context it needs.
                		SoapObject guestListingObject = (SoapObject) obj.getProperty("GuestListing");

                		result = new GuestInfoResponse(context, guestListingObject, true);
                	}
                }
            }	                	                
        } else {
        	result = null;
        }
        
        return result;
    }		
	
	/**
	 * Translation languages. Offline returns an empty list. Online, a usable reply replaces the
	 * local language table; a failed call or an unexpected shape falls back to the cached rows.
	 */
	public List<LanguageDetail> getLanguageList(Context context) {	
		List<LanguageDetail> result = new ArrayList<LanguageDetail>();
		if (McConstants.OFFLINE_MODE) {
			return result;
		}		
		SoapObject obj = null;

        final String SOAP_ACTION = "http://eConnect/" + "GetOnlineTranslationLanguageListing";
        final String METHOD_NAME = "GetOnlineTranslationLanguageListing";

        SoapObject request = new SoapObject("http://eConnect/", METHOD_NAME);

        SoapObject subRequest = new SoapObject("http://eConnect/", METHOD_NAME + "Request");

        subRequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        subRequest.addProperty("HTID", ConfigContext.getInstance().getPropertyId());

        request.addSoapObject(subRequest);

        // The DAO is obtained before the call because both the success path and the fallback need
        // it.
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    	
    	RuntimeExceptionDao<LanguageDetail, String> languageDao = dbHelper.getLanguageModelDao();

    	SoapObject responseList = callWebService(request, ConfigContext.getInstance().getServiceUrl(),
    			null, SOAP_ACTION, "http://eConnect/", "GetOnlineTranslationLanguageListingResponse");

        if (responseList != null && responseList.getPropertyCount() > 0){
            if (responseList.getProperty(0) instanceof SoapObject) {
            	obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	if (obj.hasProperty("ResponseStatus") && obj.hasProperty("LanguageListing")){
                		SoapObject listingObject = (SoapObject) obj.getProperty("LanguageListing");
                		if (listingObject.getPropertyCount() > 0){
                			for (int i = 0;i < listingObject.getPropertyCount(); i++){
                				SoapObject lang = (SoapObject) listingObject.getProperty(i);
                				LanguageDetail langDetail = new LanguageDetail(lang);
                				result.add(langDetail);
                			}
                		}
                		// The table is cleared only when at least one language arrived, so an
                		// empty reply leaves the cache as it was and returns an empty list.
                		if (result.size() > 0) {
		            		dbHelper.clear(LanguageDetail.class);
		            		for (LanguageDetail langModel : result) {
		            			languageDao.create(langModel);
		            		}
	            		}
                		// Returns the fresh list, even when it is empty, whenever the reply had
                		// both children.
                		return result;
                	}
                }
            }	                	                
        }
        
        // fall back to the languages cached in the database
        return languageDao.queryForAll();		
	}
	
	/**
	 * Sends DeviceType "1". If LanguageListing is present, the language table is rebuilt. Then,
	 * for each LanguageFileListing entry, the resource file is downloaded and its strings are
	 * stored.
	 */
	public void getLanguageResourceFiles(Context context) {
        final String SOAP_ACTION = "http://eConnect/" + "GetLanguageResource";
        final String METHOD_NAME = "GetLanguageResource";
        
        SoapObject request = new SoapObject("http://eConnect/", METHOD_NAME);

        SoapObject subRequest = new SoapObject("http://eConnect/", METHOD_NAME + "Request");

        subRequest.addProperty("DeviceType", "1");
        
        request.addSoapObject(subRequest);
        
        SoapObject responseList = callWebService(request, ConfigContext.getInstance().getServiceUrl(),
        		null, SOAP_ACTION, "http://eConnect/", "GetLanguageResourceResponse");

        if (responseList != null && responseList.getPropertyCount() > 0){
            if (responseList.getProperty(0) instanceof SoapObject) {
            	SoapObject obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	if (obj.hasProperty("ResponseStatus")){
                		
                		//check if langList is available to update
                		if (obj.hasProperty("LanguageListing")){
	                		// Each language entry keeps its code, description and online
	                		// translation code, plus a locale code mapped below.
	                		SoapObject listingObject = (SoapObject) obj.getProperty("LanguageListing");
	                		List<LanguageDetail> listLanguage = new ArrayList<LanguageDetail>();
	                		
	                		if (listingObject.getPropertyCount() > 0){
	                			for (int i = 0;i < listingObject.getPropertyCount(); i++){
	                				SoapObject lang = (SoapObject) listingObject.getProperty(i);
	                				String code = SoapHelper.getStringProperty(lang, "Code", "");
	                				String desc = SoapHelper.getStringProperty(lang, "Desc", "");
	                				String translationCode = SoapHelper.getStringProperty(lang,"OnlineTranslationCode", "");
	                				// Three-letter codes map to locale codes, for example CHS to
	                				// zh_CN and SPA to es_ES. Any other code becomes en_US.
	                				String iosCode = "en_US";
	                				
	                				if ("CHS".equalsIgnoreCase(code)){
	                					iosCode = "zh_CN";
	                				} else if ("CHT".equalsIgnoreCase(code)){
	                					iosCode = "zh_TW";
	                				} else if ("JPN".equalsIgnoreCase(code)){
	                					iosCode = "ja_JP";
	                				} else if ("KOR".equalsIgnoreCase(code)){
	                					iosCode = "ko_KR";
	                				} else if ("THA".equalsIgnoreCase(code)){
	                					iosCode = "th_TH";
	                				} else if ("FRA".equalsIgnoreCase(code)){
	                					iosCode = "fr_FR";
	                				}else if ("SPA".equalsIgnoreCase(code)){
	                					iosCode = "es_ES";
	                				} else {
	                					iosCode = "en_US";
	                				}
	                				LanguageDetail item = new LanguageDetail();
	                				item.setCode(code);
	                				item.setDescription(desc);
	                				item.setTranslationCode(translationCode);
	                				item.setIosValue(iosCode);
	                				listLanguage.add(item);                				
	                			}
	                		}
	                		// The table is replaced only when at least one language was parsed.
	                		if (listLanguage.size() > 0) {
	                			DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
	                			RuntimeExceptionDao<LanguageDetail, String> languageDao = dbHelper.getLanguageModelDao();
			            		// Deleting the full query result empties the table before the new
			            		// rows are inserted.
			            		languageDao.delete(languageDao.queryForAll());
			            		for (LanguageDetail langModel : listLanguage) {
			            			languageDao.create(langModel);
			            		}
		            		}
                		}
	                		
                		//get language resource files
                		if (obj.hasProperty("LanguageFileListing")){
	                		SoapObject languageFileObject = (SoapObject) obj.getProperty("LanguageFileListing");
	                		if (languageFileObject.getPropertyCount() > 0){
	                			for (int i = 0;i < languageFileObject.getPropertyCount(); i++){
	                				SoapObject file = (SoapObject) languageFileObject.getProperty(i);
	                				String code = SoapHelper.getStringProperty(file, "Code", "");
	                				String url = SoapHelper.getStringProperty(file, "Path", "");
	                				// The locale code is looked up in the table that was just
	                				// refreshed. A null or blank result makes
	                				// saveLanguageResourceToDB return without downloading.
	                				String iosCode = DatabaseHelper.getInstance(context).getIosCodeFromCode(code);
	                				saveLanguageResourceToDB(context, url, iosCode, ConfigContext.getInstance().getPropertyId());
	                			}
	                		}
                		}
                	}
                }
            }	                	                
        } 
	}
	
	/**
	 * Reads every string element: its name attribute becomes the key and its first child node's
	 * value the text. An empty element gives an empty value.
	 */
	private Collection<LanguageResource> parseStringResourceXML(String xml, String code, long propertyId){
		XMLParser parser = new XMLParser(); 
        
        NodeList nl = parser.getDomElement(xml).getElementsByTagName("string");
        
        // A HashSet, so duplicates are dropped only as far as LanguageResource's equals and
        // hashCode allow.
        Collection<LanguageResource> items = new HashSet<LanguageResource>();
        for (int i = 0; i < nl.getLength(); i++) {
        	Element e = (Element) nl.item(i);
        	// Every string element is expected to have a name attribute.
        	String name = e.getAttributeNode("name").getNodeValue();
        	
        	String value = "";
        	NodeList childNodes = e.getChildNodes();
        	// Only the first child node is read, which for a text-only element is its whole text.
        	if (childNodes.getLength() > 0){
        		Node n = childNodes.item(0);
        		value = n.getNodeValue();
        	}
        	LanguageResource item = new LanguageResource();
            item.setCode(code);
            item.setName(name);
            item.setValue(value);
            item.setPropertyId((int) propertyId);

        	items.add(item);
         }
        return items;
    }
	
	/**
	 * Downloads one resource file and replaces the stored strings for its locale code.
	 */
	private void saveLanguageResourceToDB(Context context, String url, String code, long propertyId){
        if (code == null || code.trim().isEmpty()){
        	return;
        }
        
		XMLParser parser = new XMLParser();
		
		String xmlString = parser.getXmlFromUrl(url);
		
		// An empty or failed download returns before anything is deleted.
		if (xmlString == null || xmlString.trim().isEmpty()){
			return;
		}
		
		Collection<LanguageResource> resources = parseStringResourceXML(xmlString, code, propertyId);
		
		if (resources != null && resources.size() > 0){
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
			RuntimeExceptionDao resourceDao = dbHelper.getLanguageResourceDao();
			
			// Old rows for the code are deleted only after the new file yielded at least one
			// string, so a bad file keeps the previous translations.
			List<LanguageResource> oldResources = resourceDao.queryForEq("code", code);
			if (oldResources != null){
				resourceDao.delete(oldResources);
			}

			for (LanguageResource re : resources) {
				re.setCode(code);
				re.setPropertyId((int) propertyId);				
				resourceDao.create(re);				
			}
		}
	}
		
	/**
	 * Online translation of one text. Returns an empty string offline, and null when the call
	 * fails or the reply lacks ResponseStatus or Text.
	 */
	public String getTranslatedText(Context context, String fromCode, String toCode, String text) {	
		if (McConstants.OFFLINE_MODE) {
			return "";
		}
		
        final String SOAP_ACTION = "http://eConnect/" + "GetOnlineTranslatedText";
        final String METHOD_NAME = "GetOnlineTranslatedText";

        SoapObject request = new SoapObject("http://eConnect/", METHOD_NAME);

        SoapObject subRequest = new SoapObject("http://eConnect/", METHOD_NAME + "Request");

        subRequest.addProperty("LanguageCodeFrom", fromCode);
        subRequest.addProperty("LanguageCodeTo", toCode);
        subRequest.addProperty("Text", text);
        
        request.addSoapObject(subRequest);
        
        // Stays null unless the Text property is found.
        String result = null;
        
        SoapObject responseList = callWebService(request, ConfigContext.getInstance().getServiceUrl(),
        		null, SOAP_ACTION, "http://eConnect/", "GetOnlineTranslatedTextResponse");
	
        if (responseList != null && responseList.getPropertyCount() > 0){
            if (responseList.getProperty(0) instanceof SoapObject) {
            	SoapObject obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	if (obj.hasProperty("ResponseStatus") && obj.hasProperty("Text")){
                		result = SoapHelper.getStringProperty(obj, "Text", "");
                	}
                }
            }	                	                
        } 
        
        return result;		
	}	
	
	/**
	 * Task file link for a job. Returns an empty string offline and on any failure, never null.
	 */
	public String GetEngineeringTaskFile(Context context, String jobId) {	
		if (McConstants.OFFLINE_MODE) {
			return "";
		}
		
        final String SOAP_ACTION = "http://eConnect/" + "GetEngineeringTaskFile";
        final String METHOD_NAME = "GetEngineeringTaskFile";

        SoapObject request = new SoapObject("http://eConnect/", METHOD_NAME);

        SoapObject subRequest = new SoapObject("http://eConnect/", METHOD_NAME + "Request");
        
        subRequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        subRequest.addProperty("JobID", jobId);
        
        request.addSoapObject(subRequest);
        
        String result = "";
        
        SoapObject responseList = callWebService(request, ConfigContext.getInstance().getServiceUrl(),
        		null, SOAP_ACTION, "http://eConnect/", "GetEngineeringTaskFileResponse");
	
        if (responseList != null && responseList.getPropertyCount() > 0){
            if (responseList.getProperty(0) instanceof SoapObject) {
            	SoapObject obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	if (obj.hasProperty("ResponseStatus") && obj.hasProperty("TaskFileLink")){
                		result = SoapHelper.getStringProperty(obj, "TaskFileLink", "");

                	}
                }
            }	                	                
        } 

        return result;		
	}	
	
	/**
	 * Three demo guests. The yes and no values come from string resources, so they follow the
	 * device language.
	 */
	private List<GuestInfo> getOfflineGuests(Context context, String roomNum) {
		// Resolved once and shared by all three records.
		String strYes = context.getString(R.string.yes);
		String strNo = context.getString(R.string.no);

		List<GuestInfo> guestList = new ArrayList<GuestInfo>();				
		
		GuestInfo guestInfo = new GuestInfo();
		guestInfo.setRoomNum("1001");
		guestInfo.setGuestUsername("Mr. Tom");
		guestInfo.setLanguage("English");
		guestInfo.setVipMsg("1");
		guestInfo.setCheckinDate("20 Sep 2011");
		guestInfo.setCheckoutDate("25 Sep 2011");
		guestInfo.setDnd(strNo);
		guestInfo.setAwu(strNo);
		guestInfo.setTextMsg(strYes);
		guestInfo.setVoiceMsg(strYes);

		guestList.add(guestInfo);
		
		guestInfo = new GuestInfo();
		guestInfo.setRoomNum("1002");
		guestInfo.setGuestUsername("Mr. King");
		guestInfo.setLanguage("English");
		guestInfo.setVipMsg("1");
		guestInfo.setCheckinDate("20 Sep 2011");
		guestInfo.setCheckoutDate("28 Sep 2011");
		guestInfo.setDnd(strNo);
		guestInfo.setAwu(strNo);
		guestInfo.setTextMsg(strNo);
		guestInfo.setVoiceMsg(strNo);

		guestList.add(guestInfo);
		
		guestInfo = new GuestInfo();
		guestInfo.setRoomNum("1003");
		guestInfo.setGuestUsername("Mr. Jack");
		guestInfo.setLanguage("English");
		guestInfo.setVipMsg("1");
		guestInfo.setCheckinDate("20 Sep 2011");
		guestInfo.setCheckoutDate("28 Sep 2011");
		guestInfo.setDnd(strYes);
		guestInfo.setAwu(strNo);
		guestInfo.setTextMsg(strNo);
		guestInfo.setVoiceMsg(strNo);

		guestList.add(guestInfo);					
		
		List<GuestInfo> resultList = new ArrayList<GuestInfo>();
		for (GuestInfo guest :guestList)
			if (guest.getRoomNum().contains(roomNum)){
				resultList.add(guest);
		}
		return resultList;	
	}

	/**
	 * Get AdhocLists from ws
	 */	
	public FindMsgResponse getAdhocLists(Context context, Date searchDate, int allNak) {
		// Message list for a date. Offline returns only the unacknowledged demo messages. Returns
		// null when the call fails; an unexpected shape gives an empty list.
		FindMsgResponse result = new FindMsgResponse();
		
		List<MessageModel> messageList = new ArrayList<MessageModel>();
		
		if (McConstants.OFFLINE_MODE) {
			messageList.addAll(getOfflineMyMessages(true));
			result.setMessageList(messageList);
			return result;
		}
		
        final String SOAP_ACTION = "http://eConnect/" + "GetAdhocLists";
        final String METHOD_NAME = "GetAdhocLists";

        SoapObject request = new SoapObject("http://eConnect/",
                METHOD_NAME);

        request.addProperty("UserID",
        		SessionContext.getInstance().getFcsUserId());

        // A null date is sent as an empty SearchDate; otherwise it is formatted dd/MM/yyyy through
        // DateTimeHelper.
        if(searchDate == null){
        	request.addProperty("SearchDate","");
        } else {
        	request.addProperty("SearchDate",
        			DateTimeHelper.getStrDateByTimeZone(searchDate, "dd/MM/yyyy"));
        }
        // allNak is passed through as AllNak.
        request.addProperty("AllNak",allNak);
        
        SoapObject responseList = callWebService(request,ConfigContext.getInstance().getServiceUrl(), 
        		null, SOAP_ACTION, "http://eConnect/", "GetAdhocListsResponse");
        
        if (responseList != null){
        	if (responseList.getPropertyCount() > 0 && responseList.getProperty(0) instanceof SoapObject) {
    			SoapObject obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	SoapObject listObject = (SoapObject) obj.getProperty(0);
                    MessageModel msg = null;
                    for (int i = 0; listObject != null && i < listObject.getPropertyCount(); i++) {
                        if (listObject.getProperty(i) instanceof SoapObject) {
                        	msg = converToAdhoc((SoapObject) listObject.getProperty(i));
                        	messageList.add(msg);
                        }
                    }
                } 
    		}    	
            result.setMessageList(messageList);

        } else {
        	// Null only for a failed call.
        	result = null;
        }
        
        return result;        
    }
	
	/**
	 * Get Minibar Configuration Items from ws
	 */	
	public GetMinbarItemsResponse getMinibarConfigurationItems(Context context, String roomNo) {
		// Minibar items for a room. Offline returns four fixed items with prices. A failed call
		// returns a result with no items set, not null.
		GetMinbarItemsResponse result = new GetMinbarItemsResponse();
		
		List<MinibarItem> lstItem = new ArrayList<MinibarItem>();
		
		if (McConstants.OFFLINE_MODE) {	
			MinibarItem item = new MinibarItem();
			item.setId(1L);
			item.setName("Coke");
			item.setPrice(10.00);
			lstItem.add(item);
			
			item = new MinibarItem();
			item.setId(2L);
			item.setName("Sprite");
			item.setPrice(10.00);
			lstItem.add(item);
			
			item = new MinibarItem();
			item.setId(3L);
			item.setName("Nuts");
			item.setPrice(25.00);
			lstItem.add(item);
			
			item = new MinibarItem();
			item.setId(4L);
			item.setName("Wine");
			item.setPrice(60.00);
			lstItem.add(item);
			
			result.setMinibarItems(lstItem);
			return result;
		}
		
        final String SOAP_ACTION = "http://eConnect/" + "GetMinibarConfigurationItems";
        final String METHOD_NAME = "GetMinibarConfigurationItems";

        SoapObject request = new SoapObject("http://eConnect/",
                METHOD_NAME);
        
        SoapObject subRequest = new SoapObject("http://eConnect/",
                METHOD_NAME + "Request");
        
        subRequest.addProperty("UserID",
        		SessionContext.getInstance().getFcsUserId());
        
        subRequest.addProperty("RoomNo", roomNo);
      
        request.addSoapObject(subRequest);

        String url= ConfigContext.getInstance().getServiceUrl();
        
        SoapObject responseList = callWebService(request, url,
        		null, SOAP_ACTION, "http://eConnect/", METHOD_NAME + "Response");
                
        if (responseList != null){
        	if (responseList.getPropertyCount() > 0 && responseList.getProperty(0) instanceof SoapObject) {
    			SoapObject obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {                	
                	 if (obj.hasProperty("ResponseStatus") && obj.hasProperty("MinibarItemsListing")){
                		SoapObject responseStatus = (SoapObject) obj.getProperty("ResponseStatus");
                		// Every code except 1 is accepted, including a missing one, which reads as
                		// -1.
                		int returnCode = SoapHelper.getIntegerProperty(responseStatus,"ReturnCode",-1);
                		if (returnCode != 1){
		                	SoapObject listObject = (SoapObject) obj.getProperty("MinibarItemsListing");
		                	
		                    for (int i = 0; listObject != null && i < listObject.getPropertyCount(); i++) {
		                    	SoapObject itemObj = (SoapObject) listObject.getProperty(i);
		                    	
		                    	// ID defaults to "1" and Price to "0.00" before both are parsed
		                    	// into numbers.
		                    	String idStr =  SoapHelper.getStringProperty(itemObj, "ID", "1");
		                    	String name = SoapHelper.getStringProperty(itemObj,"Name", " ");
		                    	String priceStr = SoapHelper.getStringProperty(itemObj, "Price", "0.00");
		                    	
		                    	MinibarItem item = new MinibarItem();
		                    	item.setId(Long.valueOf(idStr));
		                    	item.setName(name);
		                    	item.setPrice(Double.parseDouble(priceStr));		                    	
		                    	lstItem.add(item);
		                    }
                		}
                	 }
                } 
    		}    	
            result.setMinibarItems(lstItem);

        } 
        
        // Items are set only when the reply was non-null.
        return result;        
    }
	



	
	/**
	 * Service codes as code and name pairs from ServiceCodesListing. Returns an empty list offline
	 * or on any failure.
	 */
	public List<ServiceCodeModel> getServiceCodes(Context cxt) {
		List<ServiceCodeModel> finalResult = new ArrayList<ServiceCodeModel>();

    if (McConstants.OFFLINE_MODE){
      return finalResult;
    }

		String METHOD_NAME = "GetJobQServiceCodes";
		String SOAP_ACTION = "http://eConnect/" + METHOD_NAME;

		SoapObject request = new SoapObject(
				"http://eConnect/",
				"GetJobQServiceCodesRequest");

		request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());

		SoapObject wrapper = new SoapObject("http://eConnect/",
				METHOD_NAME);
		wrapper.addSoapObject(request);

		SoapObject result = callWebService(wrapper, ConfigContext.getInstance()
				.getServiceUrl(), null, SOAP_ACTION,
				"http://eConnect/",
				"GetJobQServiceCodesResponse");

		if (result != null) {
			SoapObject partialResult = SoapHelper.getInnerSoapObject(result, 0,
					"ServiceCodesListing");
			if (partialResult != null
					&& partialResult.getPropertyCount() > 0) {
				for (int i = 0; i < partialResult.getPropertyCount(); i++) {
					if (partialResult.getProperty(i) instanceof SoapObject) {
						SoapObject js = (SoapObject) partialResult.getProperty(i);
						ServiceCodeModel sc = new ServiceCodeModel();
						sc.setCode(SoapHelper.getStringProperty(js, "ServiceCodeCode", ""));
						sc.setName(SoapHelper.getStringProperty(js, "ServiceCodeName", ""));
						finalResult.add(sc);
					}
				}
			}
		}
		return finalResult;
	}

	public List<ServiceItemViewModel> searchServiceItem(Context cxt, List<ServiceItemViewModel> items,
											int page, String itemName, String serviceCode) {
		// Appends the server's items to the caller's list and returns that same list, so passing
		// the list from an earlier page adds the new page after it. Offline, the working list is
		// replaced by filtered demo items instead.
		vListItems = items;
		
		// Offline replaces the list rather than appending to it.
		if (McConstants.OFFLINE_MODE){
    	vListItems = getOfflineServiceItems(itemName); 
    	return vListItems;
    }
		
	    if (serviceCode == null)
	    	serviceCode = "";
	    String code = serviceCode;

	    if (itemName == null)
	    	itemName = "";

	    SessionContext.getInstance().getFcsUserId();

	    String METHOD_NAME = "GetJobQServiceItems";
	    String SOAP_ACTION = "http://eConnect/" + METHOD_NAME;

	    SoapObject request = new SoapObject("http://eConnect/","GetJobQServiceItemsRequest");
	      
	    request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
	    request.addProperty("ItemCode", "");
	    if (code.length() == 0)
	       request.addProperty("ServiceCodeCode", "");
	    else
	       request.addProperty("ServiceCodeCode", code);

	    if (itemName.length() == 0)
	       request.addProperty("ItemName", "");
	    else
	       request.addProperty("ItemName", itemName);

	    request.addProperty("WildcardSearchTerm", "");
	    // PageIndex is sent only when positive; ItemCode and WildcardSearchTerm are always sent
	    // empty.
	    if(page > 0)
	    	request.addProperty("PageIndex", page);

	    SoapObject wrapper = new SoapObject("http://eConnect/", METHOD_NAME);
	    wrapper.addSoapObject(request);

	    SoapObject result = callWebService(wrapper,	ConfigContext.getInstance().getServiceUrl(), null, SOAP_ACTION, 
	    		"http://eConnect/",	"GetJobQServiceItemsResponse");

	    if (result != null) {
	        SoapObject partialResult = SoapHelper.getInnerSoapObject(result, 0, "ServiceItemsListing");
	      
	        if (partialResult != null && partialResult.getPropertyCount() > 0) {
	        	for (int i = 0; i < partialResult.getPropertyCount(); i++) {
	        		if (partialResult.getProperty(i) instanceof SoapObject) {
	        			SoapObject su = (SoapObject) partialResult.getProperty(i);
	        			ServiceItemViewModel si = new ServiceItemViewModel();
	        			si.setEnabledQuantity(SoapHelper.getIntegerProperty(su, "EnabledQuantity", 0));
	        			si.setServiceCodeCode(SoapHelper.getStringProperty(su, "ServiceCodeCode", ""));
	        			si.setServiceCodeName(SoapHelper.getStringProperty(su, "ServiceCodeName", ""));
	        			si.setCode(SoapHelper.getStringProperty(su, "ItemCode", ""));
	        			si.setName(SoapHelper.getStringProperty(su, "ItemName", ""));
	        			si.setServiceItemId(SoapHelper.getLongProperty(su, "ItemID", -1L));
	        			// Added to the caller's list in reply order, after any items it already
	        			// held.
	        			vListItems.add(si);
	        		}
	        	}
	        }
	     }
		
		// prQueryServiceItem returns the list it is given, so the caller receives its own list
		// with the new items appended.
		return prQueryServiceItem(vListItems, itemName, serviceCode);
	}

	/**
	 * Local search over stored service items. With no filter and no code it returns every row; a
	 * filter matches name or code as a substring through LIKE, and a service code requires an
	 * exact match.
	 */
	private List<ServiceItemViewModel> queryServiceItem(RuntimeExceptionDao<ServiceItemViewModel, Long> serviceItemModelDAO, 
																						int offset, int limit, 
																						String filterKey,
																						String serviceCodeCode) {
		try {
			// Both empty means no where clause at all.
			if (McUtils.isNullOrEmpty(filterKey) && McUtils.isNullOrEmpty(serviceCodeCode)) {
				return serviceItemModelDAO.queryForAll();
			}

			// The clause is built in order: name LIKE, OR code LIKE, then AND serviceCodeCode
			// equal when a code is given.
			Where<ServiceItemViewModel, Long>  wh = serviceItemModelDAO.queryBuilder().where();
			if (!McUtils.isNullOrEmpty(filterKey)) {
				wh = wh.like("name", "%" + filterKey + "%");
				wh =  wh.or().like("code",  "%" + filterKey + "%");
			}

			 
			if (!McUtils.isNullOrEmpty(serviceCodeCode)) {
				if (!McUtils.isNullOrEmpty(filterKey)) wh = wh.and(); 
				wh = wh.eq("serviceCodeCode", serviceCodeCode);
			}

			// SQL errors are printed and give an empty list.
			return wh.query();
		
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return new ArrayList<ServiceItemViewModel>();
	}

	/**
	 * Same filter as the other overload, but with no filter and no code it returns at most the
	 * first ten rows.
	 */
	private List<ServiceItemViewModel> queryServiceItem(String filterKey,
																		String serviceCodeCode,
																		RuntimeExceptionDao<ServiceItemViewModel, Long> serviceItemModelDAO) {
    try {
        // Offset 0 and limit 10 cap the unfiltered query.
        if (McUtils.isNullOrEmpty(filterKey) && McUtils.isNullOrEmpty(serviceCodeCode)) {
            return serviceItemModelDAO
                    .queryBuilder()
                    .offset(0L)
                    .limit(10L)
                    .query();
        }

        Where<ServiceItemViewModel, Long> wh = serviceItemModelDAO.queryBuilder().where();
        if (!McUtils.isNullOrEmpty(filterKey)) {
            wh = wh.like("name", "%" + filterKey + "%");
            wh = wh.or().like("code", "%" + filterKey + "%");
        }

        if (!McUtils.isNullOrEmpty(serviceCodeCode)) {
            if (!McUtils.isNullOrEmpty(filterKey)) wh = wh.and();
            wh = wh.eq("serviceCodeCode", serviceCodeCode);
        }

        return wh.query();

    } catch (SQLException e) {
        e.printStackTrace();
    }

    return new ArrayList<ServiceItemViewModel>();
	}

	
	/**
	 * Fetches room status codes and names and saves them to preferences as a JSON array of Code
	 * and Name objects. The return value is an error text, and an empty string means success.
	 */
	public String getRoomStatus(Context cxt) {
		ConfigContext config = ConfigContext.getInstance();
		config.populate(cxt);

		String METHOD_NAME = "GetRoomStatus";
		String SOAP_ACTION = "http://eConnect/" + METHOD_NAME;

		SoapObject request = new SoapObject(
				"http://eConnect/",
				"GetRoomStatusRequest");

		// HTID is the property id, sent as text.
		request.addProperty("HTID", config.getPropertyId() + "");
		request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
		
		SoapObject wrapper = new SoapObject("http://eConnect/", METHOD_NAME);
		wrapper.addSoapObject(request);

		SoapObject result = callWebService(wrapper, ConfigContext.getInstance()
				.getServiceUrl(), null, SOAP_ACTION, "http://eConnect/",
				"GetRoomStatusResponse", true);
		
		if (result != null && result.getPropertyCount() > 0 && result.getProperty(0) instanceof SoapObject) {
			SoapObject partialResult = (SoapObject) result.getProperty(0);
			
			if (partialResult.getPropertyCount() > 0 && partialResult.getProperty(0) instanceof SoapObject
					&& partialResult.hasProperty("ResponseStatus") && partialResult.hasProperty("RoomStatusListing")) {
				
				SoapObject respStatusSoapObject = (SoapObject) partialResult.getProperty("ResponseStatus");
				
				String returnCode = SoapHelper.getStringProperty(respStatusSoapObject, "ReturnCode", "");
				String errorMsg = SoapHelper.getStringProperty(respStatusSoapObject, "ErrorMsg", "");
				
				// A non-zero code returns the server's ErrorMsg, and nothing is saved.
				if (!returnCode.equalsIgnoreCase("0")) {
					return errorMsg;
				}
				
				SoapObject roomStatusListing = (SoapObject) partialResult.getProperty("RoomStatusListing");

				JSONArray roomArray;
				try {
					// An empty listing skips saving and ends with the literal "null error".
					if (roomStatusListing.getPropertyCount() > 0) {
						roomArray = new JSONArray();
						
						for (int i = 0; i < roomStatusListing.getPropertyCount(); i++) { 
							SoapObject room = (SoapObject) roomStatusListing.getProperty(i);
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("Code", SoapHelper.getStringProperty(room, "Code", ""));
							jsonObject.put("Name", SoapHelper.getStringProperty(room, "Name", ""));
							roomArray.put(jsonObject);
						}
						
						// Saved only on success, replacing the stored list.
						PrefsUtil.setRoomStatus(cxt, roomArray);
						return "";
					}
				} catch (JSONException e) {
					return e.getMessage();
				}
			}
		}
		
		// Returned for a failed call, an unexpected shape, or an empty listing.
		return "null error";
	}

	/**
	 * Returns the shared ConfigContext. It is updated and persisted when a reply arrives; on a
	 * failed call it is returned as loaded, without changes.
	 */
	public ConfigContext getPanicButtonConfig(Context cxt) {
		ConfigContext config = ConfigContext.getInstance();
		config.populate(cxt);

		// if a propertyId is not set, there is no need to make a webservice
		// call
		if (config.getPropertyId() < 1) {
			// Both display switches are turned off and persisted, so earlier stored switches do
			// not stay on without a property id.
			config.setEnableOnMainPage(false);
			config.setEnableOnLoginPage(false);
			config.persist(cxt);
			return config;
		}

		String METHOD_NAME = "GetPanicButtonConfig";
		String SOAP_ACTION = "http://eConnect/" + METHOD_NAME;

		SoapObject request = new SoapObject(
				"http://eConnect/",
				"GetPanicButtonConfigRequest");

		// assign property ID
		request.addProperty("HTID", config.getPropertyId() + "");

		// create a wrapper
		SoapObject wrapper = new SoapObject("http://eConnect/", METHOD_NAME);
		wrapper.addSoapObject(request);

		// A null reply skips every update below.
		SoapObject partialResult = callWebService(wrapper, ConfigContext
				.getInstance().getServiceUrl(), null, SOAP_ACTION,
				"http://eConnect/",
				"GetPanicButtonConfigResponse", true);

		if (partialResult != null) {
			SoapObject result = SoapHelper.getInnerSoapObject(partialResult, 0);

			int enableLoginPage = SoapHelper.getIntegerProperty(result,
					"EnableOnLoginPage", 0);
			int enableMainPage = SoapHelper.getIntegerProperty(result,
					"EnableOnMainPage", 0);
			int enablePanicCall = SoapHelper.getIntegerProperty(result,
					"EnablePanicCall", 0);
			int enablePanicJob = SoapHelper.getIntegerProperty(result,
					"EnablePanicJob", 0);
			// AutoAlert defaults to 1, so it stays on unless the server sends 0. The other
			// switches default to off.
			int autoAlert = SoapHelper.getIntegerProperty(result,
					"AutoAlert", 1);

			String panicCallContactNumber = SoapHelper.getStringProperty(result,
					"PanicCallContactNumber", "");

			// Each int is stored as a boolean, with any value above 0 meaning on.
			config.setEnableOnLoginPage(enableLoginPage > 0);
			config.setEnableOnMainPage(enableMainPage > 0);
			config.setEnablePanicJob(enablePanicJob > 0);
			config.setEnablePanicCall(enablePanicCall > 0);
			config.setPanicCallContactNumber(panicCallContactNumber);
			config.setAutoAlert(autoAlert > 0);
			config.persist(cxt);
		}

		return config;
	}

	/**
	 * Raises an alert for the property. Returns false without a call when no property id is set;
	 * otherwise true only when ResponseStatus has ReturnCode 0.
	 */
	public boolean postPanicButtonAlert(Context cxt, String requestorNumber, String secretKey, String requestorLocation) {

		ConfigContext config = ConfigContext.getInstance();
		config.populate(cxt);

		// if a propertyId is not set, there is no need to make a webservice
		// call
		if (config.getPropertyId() < 1) {
			return false;
		}

		String METHOD_NAME = "PostPanicButtonAlert";
		String SOAP_ACTION = "http://eConnect/" + METHOD_NAME;

		SoapObject request = new SoapObject("http://eConnect/",	"PostPanicButtonAlertRequest");

		request.addProperty("HTID", config.getPropertyId() + "");

		request.addProperty("RequestorNumber", requestorNumber);
		request.addProperty("RequestorID", SessionContext.getInstance().getFcsUserId());
		request.addProperty("RequestorLocation", requestorLocation);
		// The caller's key is passed through unchanged as SecretPanicKey.
		request.addProperty("SecretPanicKey", secretKey);

		// create a wrapper
		SoapObject wrapper = new SoapObject("http://eConnect/", METHOD_NAME);
		wrapper.addSoapObject(request);

		SoapObject partialResult = callWebService(wrapper, ConfigContext
				.getInstance().getServiceUrl(), null, SOAP_ACTION,
				"http://eConnect/",
				"PostPanicButtonAlertResponse", true);

		if (partialResult != null) {
			// ResponseStatus under the first child. A missing code defaults to 1, which counts as
			// failure.
			SoapObject result = SoapHelper.getInnerSoapObject(partialResult, 0, "ResponseStatus");
			int returnCode = SoapHelper.getIntegerProperty(result, "ReturnCode",  1);
			return returnCode == 0;
		}

		return false;
	}

	/**
	 * Media library switches and tags. Returns a default config when no property id is set or the
	 * call fails; the tag lists then stay as MediaLibraryConfig starts them.
	 */
	public MediaLibraryConfig getMediaLibraryConfig(Context cxt) {
		MediaLibraryConfig mediaLibraryConfig = new MediaLibraryConfig();

		// Reads the property id from ConfigContext as it currently stands.
		if (ConfigContext.getInstance().getPropertyId() < 1) {
			Log.w(TAG, "property ID is not set");
			return mediaLibraryConfig;
		}

		String METHOD_NAME = "GetMediaLibraryConfig";
		String SOAP_ACTION = "http://eConnect/" + METHOD_NAME;

		SoapObject request = new SoapObject(
				"http://eConnect/",
				"GetMediaLibraryConfigRequest");
		request.addProperty("HTID", ConfigContext.getInstance().getPropertyId()	+ "");

		SoapObject wrapper = new SoapObject("http://eConnect/", METHOD_NAME);
		wrapper.addSoapObject(request);

		SoapObject partialResult = callWebService(wrapper, ConfigContext
				.getInstance().getServiceUrl(), null, SOAP_ACTION,
				"http://eConnect/",
				"GetMediaLibraryConfigResponse", true);
		if (partialResult != null) {
			SoapObject result = SoapHelper.getInnerSoapObject(partialResult, 0);

			int enableCaptureImage = SoapHelper.getIntegerProperty(result,
					"EnableCaptureImage", 0);
			int enableVoiceMessage = SoapHelper.getIntegerProperty(result,
					"EnableVoiceMessage", 0);

			mediaLibraryConfig.setEnableCaptureImage(enableCaptureImage > 0);
			mediaLibraryConfig.setEnableVoiceImage(enableVoiceMessage > 0);

			// TagListing inside the result. A missing listing gives two empty tag lists.
			SoapObject tagListing = SoapHelper.getInnerSoapObject(result, "TagListing");

			ArrayList<MediaLibraryConfig.Tag> imageTagList = new ArrayList<MediaLibraryConfig.Tag>();
			ArrayList<MediaLibraryConfig.Tag> voiceTagList = new ArrayList<MediaLibraryConfig.Tag>();

			if (tagListing != null) {

				for (int i = 0; i < tagListing.getPropertyCount(); i++) {
					if (tagListing.getProperty(i) instanceof SoapObject) {
						SoapObject tag = (SoapObject) tagListing.getProperty(i);

						String description = SoapHelper.getStringProperty(tag, "Description", "");
						long id = SoapHelper.getLongProperty(tag, "ID", -1L);
						String type = SoapHelper.getStringProperty(tag, "Type", "");

						// Tags are split by Type: "1" goes to the image list and "2" to the voice
						// list. Ids of 0 or less and any other type are dropped.
						if (id > 0 && "1".equals(type)) {
							MediaLibraryConfig.Tag imageTag = new MediaLibraryConfig.Tag();
							imageTag.setDescription(description);
							imageTag.setId(id);
							imageTagList.add(imageTag);
						}

						if (id > 0 && "2".equals(type)) {
							MediaLibraryConfig.Tag voiceTag = new MediaLibraryConfig.Tag();
							voiceTag.setDescription(description);
							voiceTag.setId(id);
							voiceTagList.add(voiceTag);
						}
					}
				}
			}

			mediaLibraryConfig.setImageTagList(imageTagList);
			mediaLibraryConfig.setVoiceTagList(voiceTagList);

		}
		return mediaLibraryConfig;
	}

	/**
	 * Uploads one media file for a job. Offline returns true. Success means ReturnCode "0", with
	 * "1" as the default.
	 */
	public boolean postMediaLibraryContent(Context cxt,
                                         MediaLibraryConfig.Tag tag,
                                         File file,
                                         int jobType,
                                         int contentType,
                                         String jobID) {

		if (McConstants.OFFLINE_MODE){
			return true;
		}

		// A missing or zero-length file returns true without a call.
		if (file == null || !file.exists() || file.length()==0)
			return true;

		// prepare the request
		SoapObject request = new SoapObject("http://eConnect/", "PostMediaLibraryContentRequest");
		request.addProperty("HTID", ConfigContext.getInstance().getPropertyId());
		// A null tag is sent as "-1".
		request.addProperty("TagID", tag == null ? "-1" : tag.getId());
		request.addProperty("JobType", jobType);
		request.addProperty("JobID", jobID);
		request.addProperty("ContentType", contentType);
		String extension = McUtils.getExtension(file);
		request.addProperty("ContentExtension", extension);
		// The file is encoded by McUtils.encodeFileToBase64 and sent inline with its extension.
		request.addProperty("Content", McUtils.encodeFileToBase64(file));

		SoapObject wrapper = new SoapObject("http://eConnect/", "PostMediaLibraryContent");
		wrapper.addSoapObject(request);

		String SOAP_ACTION = "http://eConnect/"	+ "PostMediaLibraryContent";

		SoapObject partialResult = callWebService(wrapper, ConfigContext.getInstance().getServiceUrl(), null, SOAP_ACTION,
												"http://eConnect/",
												"PostMediaLibraryContentResponse", true);

		if (partialResult != null) {
			SoapObject result = SoapHelper.getInnerSoapObject(partialResult, 0, 0);
			String returnCode = SoapHelper.getStringProperty(result, "ReturnCode", "1");
			return "0".equalsIgnoreCase(returnCode);
		}

		return false;
	}

  /**
   * Media attached to one job, each item decoded to a file. Returns null offline. A failed call or
   * a non-zero code returns an empty wrapper.
   */
  public MediaWrapper getMediaLibraryContent(Context cxt, String jobId, int jobType) {
    if (McConstants.OFFLINE_MODE){
      return null;
    }

    // One job, wrapped as JobRequestListing containing JobRequestDetails.
    SoapObject wrapper4JobRequest = new SoapObject("http://eConnect/", "JobRequestDetails");
    wrapper4JobRequest.addProperty("ID", jobId);
    wrapper4JobRequest.addProperty("Type", jobType);

    MediaWrapper wrapper = new MediaWrapper();

    SoapObject wrapper4JobRequestListing = new SoapObject("http://eConnect/", "JobRequestListing");
    wrapper4JobRequestListing.addSoapObject(wrapper4JobRequest);

    SoapObject request = new SoapObject("http://eConnect/", "GetMediaLibraryContentRequest");
    request.addProperty("HTID", ConfigContext.getInstance().getPropertyId());
    request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
    request.addSoapObject(wrapper4JobRequestListing);

    SoapObject requestWrapper = new SoapObject("http://eConnect/", "GetMediaLibraryContent");
    requestWrapper.addSoapObject(request);

    String SOAP_ACTION = "http://eConnect/" + "GetMediaLibraryContent";
    SoapObject partialResult = callWebService(requestWrapper, ConfigContext.getInstance().getServiceUrl(), null, SOAP_ACTION,
                                              "http://eConnect/",
                                              "GetMediaLibraryContentResponse", true);

    if (partialResult != null) {
      SoapObject result = SoapHelper.getInnerSoapObject(partialResult, 0, 0);
      String returnCode = SoapHelper.getStringProperty(result, "ReturnCode", "1");
      // Items are read only after the status under the result reports "0".
      if("0".equalsIgnoreCase(returnCode)) {
        SoapObject mediaListing = SoapHelper.getInnerSoapObject(partialResult, 0, "MediaListing");

        if (mediaListing != null && mediaListing.getPropertyCount() > 0) {
          for (int i = 0; i < mediaListing.getPropertyCount(); i++) {
            if (mediaListing.getProperty(i) instanceof SoapObject) {
              SoapObject mediaContent = (SoapObject) mediaListing.getProperty(i);
              // ContentType "1" and "3" are images and "2" is voice. A missing type defaults to
              // "3", so it is treated as an image. Other types are skipped.
              String contentType = SoapHelper.getStringProperty(mediaContent, "ContentType", "3");
              if ("1".equals(contentType) || "3".equals(contentType)) {  //image
                String extension = SoapHelper.getStringProperty(mediaContent, "ContentExtension", "jpg");
                File file = McUtils.decodeToFile(cxt, SoapHelper.getStringProperty(mediaContent, "Content", null), extension);
                if(file != null){
                  // The single image field ends up holding the last image decoded, while the list
                  // keeps all of them in reply order.
                  wrapper.image = file;
                  wrapper.imageList.add(file);
                }
              } else if ("2".equals(contentType)) { //voice
                String extension = SoapHelper.getStringProperty(mediaContent, "ContentExtension", "mp3");
                File file = McUtils.decodeToFile(cxt, SoapHelper.getStringProperty(mediaContent, "Content", null), extension);
                if(file != null){
                  wrapper.voice = file;
                  wrapper.voiceList.add(file);
                }
              }
            }
          }
        }
      }
    }

    return wrapper;
  }

	/**
	 * Returns the items list as given.
	 */
	private List<ServiceItemViewModel> prQueryServiceItem(List<ServiceItemViewModel> items, String productKey,
			String serviceCode) {
		return items;
	}

  /**
   * Holds the media files decoded by getMediaLibraryContent. image and voice keep the latest file
   * of each kind, and the lists keep every file.
   */
  public static class MediaWrapper {
    public File image;
    public File voice;

    public ArrayList<File> imageList = new ArrayList<>();
    public ArrayList<File> voiceList = new ArrayList<>();

    /**
     * Absolute paths of the image files, or null if building them throws.
     */
    public String[] getImages() {
      try {
        // The array is sized to the list and null entries are skipped, leaving empty slots at the
        // end: a list of a, null, b gives the path of a, the path of b, then null.
        String[] result = new String[imageList.size()];
        int i = 0;
        for (File file : imageList) {
          if (file != null) {
            result[i] = file.getAbsolutePath();
            i++;
          }
        }
        return result;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return null;
    }

    /**
     * Voice counterpart of getImages, with the same sizing and the same trailing null slots.
     */
    public String[] getVoices() {
      try {
        String[] result = new String[voiceList.size()];
        int i = 0;
        for (File file : voiceList) {
          if (file != null) {
            result[i] = file.getAbsolutePath();
            i++;
          }
        }
        return result;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return null;
    }
  }
}
