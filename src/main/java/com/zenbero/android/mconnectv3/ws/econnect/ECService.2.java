package com.zenbero.android.mconnectv3.ws.econnect;

import android.content.Context;
import android.util.Log;
import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.DatabaseHelper;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.CoderSHA;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.dao.entity.DBHelper;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.smartpush.SmartPush;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindRunnerGroupResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.Group;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.LoginResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.LogoutResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.ModuleLicense;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.PMCondition;
import com.google.gson.Gson;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.ksoap2.serialization.SoapObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ECService extends WebServiceBase {
    private static final String TAG;
    private static Integer TIMEOUT;
    private static ECService instance;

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
        DBHelper.clearCache(context);

	    DatabaseHelper.getInstance(context).clear();
        String DEMO_PWD = context.getString(R.string.fcs_demo_pwd);
        if (McConstants.COMPILATION_PRODUCT == McEnums.CompilationProduct.PERCIPIA) {
            DEMO_PWD = context.getString(R.string.per_demo_pwd);
        }
        String secerekey = context.getString(R.string.secure_pref_key);
        // demo account: works offline with fixed settings and a local module licence
        if ("demo".equals(userName)&&DEMO_PWD.equals(CoderSHA.hmacSHA256Digest(password,secerekey))) {
            PrefsUtil.setOfflineMode(context, true);
            LoginResponse loginRes = new LoginResponse();
            loginRes.setUserId(9999999L);
            loginRes.setName("demo");
            loginRes.setOrgId(-1L);
            loginRes.setPropId(-1L);
            loginRes.setSessionId("");
            loginRes.setReturnCode("0");
            TIMEOUT =15;
            PrefsUtil.setTimeout(context, 15);
            PrefsUtil.setAutoAckMsg(context, false);
            PrefsUtil.setAutoAckMyJob(context, false);
            PrefsUtil.setDateFormat(context, "yyyy-MM-dd");
            PrefsUtil.setDateTimeFormat(context, "yyyy-MM-dd HH:mm:ss");
            PrefsUtil.setJobPullingInterval(context, 60);
            PrefsUtil.setMsgPullingInterval(context, 120);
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
        PrefsUtil.setOfflineMode(context, false);

        SoapObject methodCompositeReq = new SoapObject("http://eConnect/", "GetCompositeLoginRequest");
        methodCompositeReq.addProperty("UserName", userName);
        methodCompositeReq.addProperty("Password", password);
        methodCompositeReq.addProperty("LanguageCode", McUtils.getECServiceLang());
        methodCompositeReq.addProperty("ApplicationVersion", "4.1.19");
        String macAdr = McUtils.getMacAddr();
        methodCompositeReq.addProperty("DeviceIdentifier", macAdr);
        if (SmartPush.getConfigPushTypePrefs(context) == 0) {
            methodCompositeReq.addProperty("DeviceType", "2");
        } else {
            methodCompositeReq.addProperty("DeviceType", "4");
            methodCompositeReq.addProperty("DeviceToken", macAdr);
        }

        SoapObject methodRequest = new SoapObject("http://eConnect/", "GetCompositeLogin");
        methodRequest.addSoapObject(methodCompositeReq);
        String soapAction = "http://eConnect/" + "GetCompositeLogin";
        SoapObject soapObj = callWebService(methodRequest, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "GetCompositeLoginResponse");
        if (soapObj != null) {
            SoapObject method  = SoapHelper.getInnerSoapObject(soapObj, "GetCompositeLoginResult");
            SoapObject soapResponseStatus = SoapHelper.getInnerSoapObject(method, "ResponseStatus");
            String returnCode = SoapHelper.getStringProperty(soapResponseStatus, "ReturnCode", "-1");
            String errorMsg = SoapHelper.getStringProperty(soapResponseStatus, "ErrorMsg", "");

            LoginResponse loginRes = new LoginResponse();
            loginRes.setErrorMsg(errorMsg);
            loginRes.setReturnCode(returnCode);
            if ("0".equals(returnCode)) {

                SoapObject soapLoggedInUser = SoapHelper.getInnerSoapObject(method, "LoggedInUser");
                if (soapLoggedInUser != null) {
                    loginRes.setUserId(SoapHelper.getLongProperty(soapLoggedInUser, "UserID", -1L));
                    loginRes.setName(SoapHelper.getStringProperty(soapLoggedInUser, "UserName", ""));
                    loginRes.setOrgId(-1L);
                    loginRes.setPropId(-1L);
                    loginRes.setSessionId("");
                    loginRes.setReturnCode(returnCode);
                    loginRes.setUserTimeZone(SoapHelper.getStringProperty(soapLoggedInUser, "UserTimeZone", ""));
                    String s = SoapHelper.getStringProperty(soapLoggedInUser, "UserType", "");
                    loginRes.setUserType(s);
                    loginRes.setReAssignRunner(SoapHelper.getIntegerProperty(soapLoggedInUser, "ReAssignRunner", 0));
                    loginRes.setUserDepartment(SoapHelper.getStringProperty(soapLoggedInUser, "UserDepartment", ""));
                }

                SoapObject soapAppConfigList = SoapHelper.getInnerSoapObject(method, "CommonConfigurationsListing");
                if (soapAppConfigList != null && soapAppConfigList.getPropertyCount()>0) {
                    boolean autoAckMsg = false;
                    boolean autoAckJob = false;
                    int jobPullIntv = 0;
                    int msgPullIntv = 0;
                    int timeout = 15;
                    int minibarType=0;
                    int power_ptt=0;
                    int power_devEng=0;
                    int power_eng=0;
                    int power_gReq=0;
                    int power_nGreq=0;
                    for (int i = 0; i < soapAppConfigList.getPropertyCount(); i++) {
                        if ("CommonConfigurationsDetails".equalsIgnoreCase(SoapHelper.getPropertyName(soapAppConfigList, i))) {
                            SoapObject tmp = (SoapObject) soapAppConfigList.getProperty(i);
                            String key = SoapHelper.getStringProperty(tmp, "Module", "");
                            String value = SoapHelper.getStringProperty(tmp, "Value", "");
                            if ("mCONNECT_ADHOC_MSG_AUTO_ACK".equalsIgnoreCase(key)) {
                                autoAckMsg = McUtils.equalStr(false, value, "YES");
                            }
                            if ("mCONNECT_JOBQ_AUTO_ACK".equalsIgnoreCase(key)) {
                                autoAckJob = McUtils.equalStr(false, value, "YES");
                            }
                            if ("mCONNECT_NOTIFICATION_PULL_JOBQ_DURATION".equalsIgnoreCase(key)) {
                                try {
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
                                    power_ptt=Integer.valueOf(value);
                                }catch (NumberFormatException e){}
                            }
                            if ("mCONNECT_ENABLE_ENGINEERINGREQUEST".equalsIgnoreCase(key)) {
                                try{
                                    power_devEng=Integer.valueOf(value);
                                }catch (NumberFormatException e){}
                            }
                            if ("mCONNECT_ENABLE_GUEST_REQUEST".equalsIgnoreCase(key)) {
                                try{
                                    power_gReq=Integer.valueOf(value);
                                }catch (NumberFormatException e){}
                            }
                            if ("mCONNECT_ENABLE_NONGUEST_REQUEST".equalsIgnoreCase(key)) {
                                try{
                                    power_nGreq=Integer.valueOf(value);
                                }catch (NumberFormatException e){}
                            }
                            if ("mCONNECT_ENABLE_MENGINEERING".equalsIgnoreCase(key)) {
                                try{
                                    power_eng=Integer.valueOf(value);
                                }catch (NumberFormatException e){}
                            }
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
                            if ("mCONNECT_JOB_STATUS".equalsIgnoreCase(key)) {
                                boolean status = value.contains("10");
                                PrefsUtil.setConnectJobStatus(context,status);
                            }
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

                    PrefsUtil.setAutoAckMsg(context, autoAckMsg);
                    PrefsUtil.setAutoAckMyJob(context, autoAckJob);
                    PrefsUtil.setJobPullingInterval(context, jobPullIntv);
                    PrefsUtil.setMsgPullingInterval(context, msgPullIntv);
                    PrefsUtil.setMinibarType(context,minibarType);

                    PrefsUtil.setEnablePTT(context,power_ptt);
                    PrefsUtil.setEnableEngReq(context,power_devEng);
                    PrefsUtil.setEnableEng(context,power_eng);
                    PrefsUtil.setEnableGuestRequestReq(context,power_gReq);
                    PrefsUtil.setEnableNonGuestRequestReq(context,power_nGreq);

                    if (timeout>5) {
                        PrefsUtil.setTimeout(context, timeout);
                        TIMEOUT = timeout;
                    }
                }

                String modules = SoapHelper.getStringProperty(method, "Modules", null);
                if (!McUtils.isNullOrEmpty(modules)) {
                    try {
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser sp = factory.newSAXParser();
                        XMLReader xr = sp.getXMLReader();
                        // the fragment has no single root element of its own
                        modules = "<root>" + modules + "</root>";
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

                String guestHistory = SoapHelper.getStringProperty(method, "GuestHistoryRange", null);
                if (!McUtils.isNullOrEmpty(guestHistory)) {
                    try {
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser sp = factory.newSAXParser();
                        XMLReader xr = sp.getXMLReader();
                        guestHistory = "<root>" + guestHistory + "</root>";
                        HistoryHandler modulehandler = new HistoryHandler();
                        xr.setContentHandler(modulehandler);
                        xr.parse(new InputSource(new StringReader(guestHistory)));
                        PrefsUtil.setGuestHistoryConfig(context, modulehandler.getHistory());

                    } catch (Exception e) {
                        Log.e(TAG, "parsing GuestHistoryRange error", e);
                    }

                }

                SoapObject soapListing = SoapHelper.getInnerSoapObject(method, "PMConditionsListing");
                List<PMCondition> pmConditions = new ArrayList<PMCondition>();
                if (soapListing != null && soapListing.getPropertyCount() > 0) {
                    for (int i = 0; i < soapListing.getPropertyCount(); i++) {
                        if ("PMConditions".equalsIgnoreCase(SoapHelper.getPropertyName(soapListing, i))) {
                            PMCondition pmc = new PMCondition();
                            SoapObject tmp = (SoapObject) soapListing.getProperty(i);
                            int id = SoapHelper.getIntegerProperty(tmp, "ConditionID", -1);
                            String templateName = SoapHelper.getStringProperty(tmp, "ConditionName", "");
                            String lang = SoapHelper.getStringProperty(tmp, "ConditionLang", "");
                            String alert = SoapHelper.getStringProperty(tmp, "EmailAlert", "");
                            String alertSubject = SoapHelper.getStringProperty(tmp, "EmailTemplate", "");
                            pmc.setConditionID(id);
                            pmc.setConditionName(templateName);
                            pmc.setConditionLang(lang);
                            pmc.setEmailAlert(alert);
                            pmc.setEmailTemplate(alertSubject);
                            pmConditions.add(pmc);
                        }
                    }
                    Gson gson = new Gson();
                    PrefsUtil.setConditionList(context,gson.toJson(pmConditions));
                }
            } else {
                loginRes.setReturnCode("1");
            }
            return loginRes;
        }

        return null;
    }

    /**
     * Log the user out on the server
     * @param context context
     * @param userId userId
     * @return <code>LogoutResponse</code>
     */
    public LogoutResponse getLogout(Context context, String userId) {
        if (McConstants.OFFLINE_MODE) {
            LogoutResponse logoutResponse = new LogoutResponse();
            logoutResponse.setResult(true);
            return logoutResponse;
        }
        SoapObject methodRequest = new SoapObject("http://eConnect/", "getLogout");
        methodRequest.addProperty("userID", userId);
        String soapAction = "http://eConnect/" + "getLogout";
        SoapObject soapObj = callWebService(methodRequest, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "getLogoutResponse");
        if (soapObj != null) {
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

    public FindRunnerGroupResponse getAdHocGroupList(Context context, String term) {
        FindRunnerGroupResponse response = new FindRunnerGroupResponse();
        List<Group> list = new ArrayList<>();

        if (McConstants.OFFLINE_MODE) {
            response.setGroupList(getOfflineGroups(term));
            return response;
        }

        SoapObject methodRequest = new SoapObject("http://eConnect/", "getAdHocGroupList");
        methodRequest.addProperty("UserID", Long.valueOf(SessionContext.getInstance().getFcsUserId()));
        methodRequest.addProperty("Term", term==null?"":term);
        String soapAction = "http://eConnect/" + "getAdHocGroupList";
        SoapObject soapObj = callWebService(methodRequest, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "getAdHocGroupListResponse");
        if (soapObj != null) {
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

            response.setGroupList(list);
            return response;
        }

        return null;
    }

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
            if (term == null || g.getGroupName().contains(term)) {
                gs.add(g);
            }
        }
        return gs;
    }

}
