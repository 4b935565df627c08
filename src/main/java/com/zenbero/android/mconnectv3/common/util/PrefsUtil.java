/*
 * Stores the app's configuration, session state and many single settings as key/value pairs in one
 * private SharedPreferences file named "preference.data". Session credentials (password, token,
 * user id, username and full name) go instead through one SecurePreferences instance, created on
 * first use and then reused. Nearly every setting has a setter that writes one key and commits,
 * and a getter that reads the same key with a hard-coded or McConstants default, so a key never
 * written reads back as that default. The locale is also cached in a static field, and the debug
 * and offline setters copy their value into McConstants fields as well.
 */
package com.zenbero.android.mconnectv3.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbero.android.mconnectv3.McApplication;
import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.dao.entity.DBConfigContext;
import com.zenbero.android.mconnectv3.dao.entity.DBSessionContext;
import com.zenbero.android.mconnectv3.main.ConfigActivity;
import com.zenbero.android.mconnectv3.manager.model.GuestHistoryConfig;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefsUtil {
    // configure table row keys
    private static final String CONFIG_PROP_ID = "config_prop_id";
    private static final String CONFIG_SERVICE_TYPE = "config_service_type";
    private static final String CONFIG_SERVICE_URL = "config_service_url";
    private static final String CONFIG_PULL_PERIOD = "config_pull_period";
    private static final String CONFIG_VIBRATE = "config_vibrate";
    private static final String CONFIG_AUTOACK = "config_autoack";

    // SESSION table row keys
    private static final String SESSION_USER_ID = "session_user_id";
    private static final String SESSION_USER_NAME = "session_user_name";
    private static final String SESSION_PASSWORD = "session_password";
    private static final String SESSION_NAME = "session_name";
    private static final String SESSION_FAVORITE = "session_favorite";
    private static final String SESSION_GUEST_DETAIL = "session_guest_detail";
    private static final String SESSION_GUEST_REQUEST = "session_guest_request";
    private static final String SESSION_NON_GUEST_REQUEST = "session_non_guest_request";
    private static final String SESSION_INTER_DEPARTMENT = "session_inter_department";
    private static final String SESSION_JOB_SEARCH = "session_job_search";
    private static final String SESSION_MINIBAR = "session_minibar";
    private static final String SESSION_NEW_REQUEST = "session_new_request";
    private static final String SESSION_NEW_MESSAGE = "session_new_message";
    private static final String SESSION_ROOM_STATUS = "session_room_status";
    private static final String SESSION_VIEW_JOB = "session_view_job";
    private static final String SESSION_VIEW_MESSAGE = "session_view_message";
    private static final String SESSION_REMEMBER = "session_remember";
    private static final String SESSION_LOGIN = "session_login";
    private static final String SESSION_TOKEN = "session_token";
    private static final String SESSION_LOCALE_COUNTRY = "session_locale_country";
    private static final String SESSION_LOCALE_LANGUAGE = "session_locale_language";
    private static final String SESSION_MSG_COUNT = "session_msg_count";

    /**
     * Reads and writes match on these string values, not on the constant names, so changing any
     * string makes data saved under the old text unreachable, and the getter then returns its
     * default.
     */
    private static final String SETTING_SERVICE_TYPE = "setting_service_type";
    private static final String CONFIG_HOTEL_ID = "config_hotel_id";
    private static final String NOTIFICATION_SOUND = "NOTIFICATION_SOUND";
    private static final String ENABLE_VIBRATION = "ENABLE_VIBRATION";
    private static final String ENABLE_AUTO_ACK_MSG = "ENABLE_AUTO_ACK_MSG";
    private static final String ENABLE_AUTO_ACK_MY_JOB = "ENABLE_AUTO_ACK_MY_JOB";
    private static final String ENABLE_DEBUG_MODE = "ENABLE_DEBUG_MODE";
    private static final String ENABLE_SOUND_WIFI_CHECK = "ENABLE_SOUND_WIFI_CHECK";
    private static final String ENABLE_CONNECT_PLUS = "ENABLE_CONNECT_PLUS";
    private static final String GUEST_HISTORY_D1 = "GUEST_HISTORY_D1";
    private static final String GUEST_HISTORY_W1 = "GUEST_HISTORY_W1";
    private static final String GUEST_HISTORY_M1 = "GUEST_HISTORY_M1";
    private static final String GUEST_HISTORY_M3 = "GUEST_HISTORY_M3";
    private static final String GUEST_HISTORY_M6 = "GUEST_HISTORY_M6";
    private static final String GUEST_HISTORY_Y1 = "GUEST_HISTORY_Y1";
    private static final String JOB_PULLING_INTERVAL = "JOB_PULLING_INTERVAL";
    private static final String MSG_PULLING_INTERVAL = "MSG_PULLING_INTERVAL";

    private static final String FIRST_LAUNCHA_AFTER_INSTALL = "FIRST_LAUNCHA_AFTER_INSTALL";
    private static final String DATE_FORMAT = "DATE_FORMAT";
    private static final String DATE_TIME_FORMAT = "DATE_TIME_FORMAT";
    private static final String SHORT_DATE_FORMAT = "SHORT_DATE_FORMAT";
    private static final String SHORT_DATE_TIME_FORMAT = "SHORT_DATE_TIME_FORMAT";
    private static final String TIME_ZONE_FORMAT = "TIME_ZONE_FORMAT";
    private static final String IS_OFFLINE_MODE = "IS_OFFLINE_MODE";
    private static final String IS_CLICK_PANIC = "IS_CLICK_PANIC";
    private static final String CONDITION_LIST = "CONDITION_LIST";
    private static final String M_EN_USER_DEPARTMENT = "M_EN_USER_DEPARTMENT";
    private static final String M_EN_USER_TYPE = "M_EN_USER_TYPE";
    private static final String M_EN_RE_ASSIGN_RUNNER = "M_EN_RE_ASSIGN_RUNNER";
    /**
     * Several constants from here down store under key text whose case or spelling differs from
     * the constant's name; the string on the right is what lands in the file.
     */
    private static final String M_CONNECT_MINIBAR_POSTING_TYPE = "mCONNECT_MINIBAR_POSTING_TYPE";
    private static final String M_CONNECT_ENABLE_PTT = "mCONNECT_ENABLE_PTT";
    private static final String M_CONNECT_ENABLE_ENGINEERING_REQUEST = "mCONNECT_ENABLE_ENGINEERINGREQUEST";
    private static final String M_CONNECT_ENABLE_ENGINEERING = "mCONNECT_ENABLE_MENGINEERING";
    private static final String ALLOW_JOB_EDIT_AFTER_COMPLETED = "ALLOW_JOB_EDIT_AFTER_COMPLETED";
    private static final String M_CONNECT_QRCODE = "M_CONNECT_QRCODE";
    private static final String MCONNECT_JOB_STATUS = "mCONNECT_JOB_STATUS";
    private static final String SESSION_GUEST_REQUEST_API = "SESSION_GUEST_REQUEST_API";
    private static final String SESSION_NON_GUEST_REQUEST_API = "SESSION_NON_GUEST_REQUEST_API";

    /**
     * Cache for getLocale; null until saveLocale runs or getLocale first loads from preferences,
     * and after that every getLocale call returns this object without reading the file.
     */
    private static Locale locale;

    /**
     * Built once by getSecurePrefs and shared by every later session save and load, whatever
     * Context those later calls pass in.
     */
    private static SecurePreferences sSecuredPref;

    /**
     * Every accessor here goes through this, so all plain settings share one file; any Context of
     * the app reaches the same file, and Android hands back the same SharedPreferences object for
     * a given name within a process.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("preference.data", Context.MODE_PRIVATE);
    }

    /**
     * Lazy creation: the Context of the first caller builds the instance, and later calls return
     * it unchanged, so the context argument matters only on that first call. The key passed in
     * comes from a string resource.
     */
    private static SecurePreferences getSecurePrefs(Context context) {
        if (sSecuredPref == null) {
            sSecuredPref = new SecurePreferences(context, "spref", context.getResources().getString(R.string.secure_pref_key), false);
        }
        return sSecuredPref;
    }

    /**
     * Puts all ten config values into one editor so the single commit at the end stores them
     * together. On Android a null string passed to putString removes that key, so a null field
     * here later reads back as the default in getConfigPrefs.
     */
    public static void saveConfigPrefs(Context context, DBConfigContext config) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();

        // save config context
        editor.putString(CONFIG_PROP_ID, config.getPropertyId());
        editor.putString(CONFIG_SERVICE_TYPE, config.getServiceType());
        editor.putString(CONFIG_SERVICE_URL, config.getServiceUrl());
        editor.putString(CONFIG_PULL_PERIOD, config.getPullPeriod());
        editor.putString(CONFIG_VIBRATE, config.getVibrate());
        editor.putString(CONFIG_AUTOACK, config.getAutoAck());
        // The panic-related keys are literal strings instead of constants, so getConfigPrefs must
        // spell each one the same way or it will only ever see the default.
        editor.putString("PanicCallContactNumber", config.getPanicCallContactNumber());
        editor.putBoolean("EnableOnLoginPage", config.isEnableOnLoginPage());
        editor.putBoolean("EnableOnMainPage", config.isEnableOnMainPage());
        editor.putBoolean("EnablePanicCall", config.isEnablePanicCall());
        editor.putBoolean("EnablePanicJob", config.isEnablePanicJob());

        // commit writes to disk synchronously before returning, so a getter called right after
        // sees the new values.
        editor.commit();
    }

    /**
     * Builds a fresh DBConfigContext on every call and fills each field from its key or a default.
     * On a fresh install, for example, it returns property id "6", pull period "60", vibrate and
     * auto-ack as the text "True", an empty panic number and all four panic flags false. Pull
     * period, vibrate and auto-ack stay strings, so callers must parse them.
     */
    public static DBConfigContext getConfigPrefs(Context context) {
        SharedPreferences prefs = getPrefs(context);
        DBConfigContext config = new DBConfigContext();
        // get config context
        config.setPropertyId(prefs.getString(CONFIG_PROP_ID, "6"));
        // The default is the enum constant's toString text, so this field holds the same kind of
        // string that a saved service type would.
        config.setServiceType(prefs.getString(CONFIG_SERVICE_TYPE, McEnums.ServiceType.ECONNECT.toString()));
        config.setServiceUrl(prefs.getString(CONFIG_SERVICE_URL, McConstants.WEBSERVICE_APP_URL));
        config.setPullPeriod(prefs.getString(CONFIG_PULL_PERIOD, "60"));
        config.setVibrate(prefs.getString(CONFIG_VIBRATE, "True"));
        config.setAutoAck(prefs.getString(CONFIG_AUTOACK, "True"));
        config.setPanicCallContactNumber(prefs.getString("PanicCallContactNumber", ""));
        config.setEnablePanicJob(prefs.getBoolean("EnablePanicJob", false));
        config.setEnablePanicCall(prefs.getBoolean("EnablePanicCall", false));
        config.setEnableOnMainPage(prefs.getBoolean("EnableOnMainPage", false));
        config.setEnableOnLoginPage(prefs.getBoolean("EnableOnLoginPage", false));
        return config;
    }

    /**
     * Sets the static cache before writing, so getLocale returns this locale at once without
     * touching the file. The application-wide context is used, so no Context parameter is needed.
     * Country and language go under two separate keys.
     */
    public static void saveLocale(Locale locale) {
        PrefsUtil.locale = locale;
        SharedPreferences prefs = getPrefs(McApplication.application);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SESSION_LOCALE_COUNTRY, locale.getCountry());
        editor.putString(SESSION_LOCALE_LANGUAGE, locale.getLanguage());
        editor.commit();
    }

    /**
     * Returns the cached locale when one exists; otherwise it rebuilds one from the two stored
     * keys and caches it for later calls.
     */
    public static Locale getLocale() {
        if (locale != null)
            return locale;

        SharedPreferences prefs = getPrefs(McApplication.application);
        String country = prefs.getString(SESSION_LOCALE_COUNTRY, null);
        String language = prefs.getString(SESSION_LOCALE_LANGUAGE, null);
        // The language key alone decides the branch. saveLocale always writes both keys together,
        // and Locale.getCountry returns an empty string rather than null, so when a language is
        // stored a country is too. For example, saving Locale("fr", "CA") stores "CA" and "fr",
        // and this later rebuilds new Locale("fr", "CA"); with nothing stored it falls back to
        // Locale.US.
        if (language == null) {
            locale = Locale.US;
        } else {
            locale = new Locale(language, country);
        }
        return locale;
    }

    /**
     * Splits the session in two: permission and state flags plus the message count go to the plain
     * file in one commit, and the five credential strings then go through the SecurePreferences
     * instance. The plain commit finishes before the first secure put runs.
     */
    public static void saveSessionPrefs(Context context, DBSessionContext session) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        SecurePreferences secPrefs = getSecurePrefs(context);
        // save session context

        editor.putBoolean(SESSION_FAVORITE, session.getFavorite());
        editor.putBoolean(SESSION_GUEST_DETAIL, session.getGuestDetail());
        editor.putBoolean(SESSION_GUEST_REQUEST, session.getGuestReuqest());
        editor.putBoolean(SESSION_INTER_DEPARTMENT, session.getInterDepartmentRequest());
        editor.putBoolean(SESSION_JOB_SEARCH, session.getJobSearch());
        editor.putBoolean(SESSION_LOGIN, session.getLogin());
        // The message count is the only int in the session set; getSessionPrefs must read it with
        // getInt, since reading an int key with getBoolean throws ClassCastException.
        editor.putInt(SESSION_MSG_COUNT, session.getMessageCount());
        editor.putBoolean(SESSION_MINIBAR, session.getMinibar());
        editor.putBoolean(SESSION_NEW_MESSAGE, session.getNewMessage());
        editor.putBoolean(SESSION_NEW_REQUEST, session.getNewRequest());
        editor.putBoolean(SESSION_NON_GUEST_REQUEST, session.getNonGuestRequest());
        editor.putBoolean(SESSION_REMEMBER, session.getRemember());
        editor.putBoolean(SESSION_ROOM_STATUS, session.getRoomStatus());
        editor.putBoolean(SESSION_VIEW_JOB, session.getMyJob());
        editor.putBoolean(SESSION_VIEW_MESSAGE, session.getViewMessage());

        editor.commit();

        // Each credential is written by its own put call on the secure store, not batched into the
        // plain editor's commit above.
        secPrefs.put(SESSION_PASSWORD, session.getPassword());
        secPrefs.put(SESSION_TOKEN, session.getSessionToken());
        secPrefs.put(SESSION_USER_ID, session.getUserId());
        secPrefs.put(SESSION_USER_NAME, session.getUsername());
        secPrefs.put(SESSION_NAME, session.getFullname());
    }

    /**
     * Each default is the matching getter of a newly built DBSessionContext, so a key never saved
     * keeps whatever value that constructor sets instead of a fixed literal. The plain flags are
     * read first, then the five credentials come from the secure store.
     */
    public static DBSessionContext getSessionPrefs(Context context) {
        SharedPreferences prefs = getPrefs(context);

        DBSessionContext session = new DBSessionContext();
        SecurePreferences secPrefs = getSecurePrefs(context);
        session.setFavorite(prefs.getBoolean(SESSION_FAVORITE, session.getFavorite()));
        session.setGuestDetail(prefs.getBoolean(SESSION_GUEST_DETAIL, session.getGuestDetail()));
        session.setGuestReuqest(prefs.getBoolean(SESSION_GUEST_REQUEST, session.getGuestReuqest()));
        session.setInterDepartmentRequest(prefs.getBoolean(SESSION_INTER_DEPARTMENT, session.getInterDepartmentRequest()));
        session.setJobSearch(prefs.getBoolean(SESSION_JOB_SEARCH, session.getJobSearch()));
        session.setLogin(prefs.getBoolean(SESSION_LOGIN, session.getLogin()));
        session.setMessageCount(prefs.getInt(SESSION_MSG_COUNT, session.getMessageCount()));
        session.setMinibar(prefs.getBoolean(SESSION_MINIBAR, session.getMinibar()));
        session.setNewMessage(prefs.getBoolean(SESSION_NEW_MESSAGE, session.getNewMessage()));
        session.setNewRequest(prefs.getBoolean(SESSION_NEW_REQUEST, session.getNewRequest()));
        session.setNonGuestRequest(prefs.getBoolean(SESSION_NON_GUEST_REQUEST, session.getNonGuestRequest()));
        session.setRemember(prefs.getBoolean(SESSION_REMEMBER, session.getRemember()));
        session.setRoomStatus(prefs.getBoolean(SESSION_ROOM_STATUS, session.getRoomStatus()));
        session.setMyJob(prefs.getBoolean(SESSION_VIEW_JOB, session.getMyJob()));
        session.setMyMessage(prefs.getBoolean(SESSION_VIEW_MESSAGE, session.getViewMessage()));

        // Credentials come only from the secure store; nothing here reads them from the plain
        // file, so a session saved by saveSessionPrefs must be loaded through this method to get
        // them back.
        session.setPassword(secPrefs.getString(SESSION_PASSWORD));
        session.setSessionToken(secPrefs.getString(SESSION_TOKEN));
        session.setUserId(secPrefs.getString(SESSION_USER_ID));
        session.setUsername(secPrefs.getString(SESSION_USER_NAME));
        session.setFullname(secPrefs.getString(SESSION_NAME));

        return session;
    }

    /**
     * Updates the process-wide McConstants flag as well as the stored value, so code reading the
     * constant sees the change at once, without re-reading preferences.
     */
    public static void setDebugMode(Context context, boolean isDebug) {
        McConstants.ENABLE_DEBUG_MODE = isDebug;
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ENABLE_DEBUG_MODE, isDebug);
        editor.commit();
    }

    /**
     * Reads only the stored value, falling back to McConstants.DEFAULT_DEBUG_MODE; it does not
     * look at or update the McConstants.ENABLE_DEBUG_MODE field.
     */
    public static boolean isDebugMode(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(ENABLE_DEBUG_MODE, McConstants.DEFAULT_DEBUG_MODE);
    }

    /**
     * Stored under its own key; nothing here ties it to the property id saved by saveConfigPrefs,
     * even though both getters default to "6".
     */
    public static void setHotelId(Context context, String hotelId) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CONFIG_HOTEL_ID, hotelId);
        editor.commit();
    }

    public static String getHotelId(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(CONFIG_HOTEL_ID, "6");
    }

    /**
     * Stored as an int; getReAssignRunner returns 0 until this has been called.
     */
    public static void setReAssignRunner(Context context, int value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(M_EN_RE_ASSIGN_RUNNER, value);
        editor.commit();
    }

    public static int getReAssignRunner(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(M_EN_RE_ASSIGN_RUNNER, 0);
    }

    /**
     * The condition list is kept as one opaque string; any structure inside it is for callers to
     * parse, and the getter returns an empty string when nothing is saved.
     */
    public static void setConditionList(Context context, String value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CONDITION_LIST, value);
        editor.commit();
    }

    public static String getConditionList(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(CONDITION_LIST, "");
    }


    /**
     * User type and department are plain strings, both read back as an empty string when never
     * set.
     */
    public static void setUserType(Context context, String value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(M_EN_USER_TYPE, value);
        editor.commit();
    }

    public static String getUserType(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(M_EN_USER_TYPE, "");
    }

    public static void setUserDepartMent(Context context, String value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(M_EN_USER_DEPARTMENT, value);
        editor.commit();
    }

    public static String getUserDepartMent(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(M_EN_USER_DEPARTMENT, "");
    }

    /**
     * The getter falls back to McConstants.DEFAULT_ENABLE_SOUND_WIFI_CHECK, so a fresh install
     * takes the value of that constant.
     */
    public static void setEnableSoundWifiCheck(Context context, boolean isEnable) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ENABLE_SOUND_WIFI_CHECK, isEnable);
        editor.commit();
    }

    public static boolean isEnableSoundWifiCheck(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(ENABLE_SOUND_WIFI_CHECK, McConstants.DEFAULT_ENABLE_SOUND_WIFI_CHECK);
    }

    /**
     * Stores a sound index; getNotificationSound returns
     * McConstants.DEFAULT_NOTIFICATION_SOUND_TYPE until this is called.
     */
    public static void setNotificationSound(Context context, int indexSound) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(NOTIFICATION_SOUND, indexSound);
        editor.commit();
    }

    public static int getNotificationSound(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(NOTIFICATION_SOUND, McConstants.DEFAULT_NOTIFICATION_SOUND_TYPE);
    }

    /**
     * The matching reader is isEnableVibration further down, which defaults to
     * McConstants.DEFAULT_ENABLE_VIBRATION.
     */
    public static void setEnableVibration(Context context, boolean isEnable) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ENABLE_VIBRATION, isEnable);
        editor.commit();
    }

    /**
     * Reads only the stored flag, defaulting to false; the in-memory McConstants.OFFLINE_MODE that
     * setOfflineMode also sets is not consulted.
     */
    public static boolean isOfflineMode(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(IS_OFFLINE_MODE, false);
    }

    /**
     * Sets the static flag before the write, so the process sees the new mode even before the
     * commit completes.
     */
    public static void setOfflineMode(Context context, boolean isON) {
        McConstants.OFFLINE_MODE = isON;
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_OFFLINE_MODE, isON);
        editor.commit();
    }

    /**
     * Defaults to false, so it reads true only after setClickPanic(context, true).
     */
    public static boolean isClickPanic(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(IS_CLICK_PANIC, false);
    }

    public static void setClickPanic(Context context, boolean isClick) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_CLICK_PANIC, isClick);
        editor.commit();
    }

    public static boolean isEnableVibration(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(ENABLE_VIBRATION, McConstants.DEFAULT_ENABLE_VIBRATION);
    }

    /**
     * These auto-acknowledge flags use their own keys and default to false; they are separate from
     * the config auto-ack string, which defaults to "True".
     */
    public static void setAutoAckMsg(Context context, boolean isAuto) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ENABLE_AUTO_ACK_MSG, isAuto);
        editor.commit();
    }

    public static boolean isAutoAckMsg(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(ENABLE_AUTO_ACK_MSG, false);
    }

    public static void setAutoAckMyJob(Context context, boolean isAuto) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ENABLE_AUTO_ACK_MY_JOB, isAuto);
        editor.commit();
    }

    public static boolean isAutoAckMyJob(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(ENABLE_AUTO_ACK_MY_JOB, false);
    }

    /**
     * A null argument is swapped for a new GuestHistoryConfig, so whatever defaults that class
     * sets are written instead of failing on null.
     */
    public static void setGuestHistoryConfig(Context context, GuestHistoryConfig config) {
        if (config == null)
            config = new GuestHistoryConfig();

        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(GUEST_HISTORY_D1, config.isDay1());
        editor.putBoolean(GUEST_HISTORY_W1, config.isWeek1());
        editor.putBoolean(GUEST_HISTORY_M1, config.isMonth1());
        editor.putBoolean(GUEST_HISTORY_M3, config.isMonth3());
        editor.putBoolean(GUEST_HISTORY_M6, config.isMonth6());
        editor.putBoolean(GUEST_HISTORY_Y1, config.isYear1());
        editor.commit();
    }

    /**
     * Each period flag defaults to false, so before any save all six read false.
     */
    public static GuestHistoryConfig getGuestHistoryConfig(Context context) {
        SharedPreferences prefs = getPrefs(context);
        GuestHistoryConfig config = new GuestHistoryConfig();
        config.setDay1(prefs.getBoolean(GUEST_HISTORY_D1, false));
        config.setWeek1(prefs.getBoolean(GUEST_HISTORY_W1, false));
        config.setMonth1(prefs.getBoolean(GUEST_HISTORY_M1, false));
        config.setMonth3(prefs.getBoolean(GUEST_HISTORY_M3, false));
        config.setMonth6(prefs.getBoolean(GUEST_HISTORY_M6, false));
        config.setYear1(prefs.getBoolean(GUEST_HISTORY_Y1, false));

        return config;
    }

    /**
     * 设置自动拉取工作的时间间隔
     */
    public static void setJobPullingInterval(Context context, int time) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(JOB_PULLING_INTERVAL, time);
        editor.commit();
    }

    /**
     * Returns 60 when no interval has been saved; the unit is whatever callers of the setter use,
     * since nothing here converts it.
     */
    public static int getJobPullingInterval(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(JOB_PULLING_INTERVAL, 60);
    }

    /**
     * 设置自动拉取消息的时间间隔
     */
    public static void setMsgPullingInterval(Context context, int time) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(MSG_PULLING_INTERVAL, time);
        editor.commit();
    }

    /**
     * Same pattern as the job interval, with a default of 120.
     */
    public static int getMsgPullingInterval(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(MSG_PULLING_INTERVAL, 120);
    }

    /**
     * The getter defaults to true, so it reports a first launch until this is called with false.
     */
    public static void setFirstLaunchAfterInstall(Context context, boolean isFirstLaunch) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_LAUNCHA_AFTER_INSTALL, isFirstLaunch);
        editor.commit();
    }

    public static boolean isFirstLaunchAfterInstall(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(FIRST_LAUNCHA_AFTER_INSTALL, true);
    }

    public static void setShortDateFormat(Context context, String shortDateFormat) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHORT_DATE_FORMAT, shortDateFormat);
        editor.commit();
    }

    /**
     * Date and time patterns are kept as plain strings; this method returns "dd-MMM" when none is
     * saved, and the pattern is only interpreted by callers.
     */
    public static String getShortDateFormat(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(SHORT_DATE_FORMAT, "dd-MMM");
    }


    public static void setShortDateTimeFormat(Context context, String dateFormat) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SHORT_DATE_TIME_FORMAT, dateFormat);
        editor.commit();
    }

    /**
     * Defaults to "dd-MMM HH:mm" when no short date-time pattern has been saved.
     */
    public static String getShortDateTimeFormat(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(SHORT_DATE_TIME_FORMAT, "dd-MMM HH:mm");
    }

    public static void setDateFormat(Context context, String dateFormat) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DATE_FORMAT, dateFormat);
        editor.commit();
    }

    public static String getDateFormat(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(DATE_FORMAT, "dd-MMM-yyy");
    }

    /**
     * Stores the enum's toString text, which getSettingServiceType turns back into a constant with
     * valueOf.
     */
    public static void setSettingServiceType(Context context, McEnums.ServiceType type) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SETTING_SERVICE_TYPE, type.toString());
        editor.commit();
    }

    /**
     * valueOf needs the stored text to match a constant name exactly; any other text throws
     * IllegalArgumentException. When nothing is stored, ConfigActivity.DEFAULT_SERVICE_TYPE
     * supplies the value.
     */
    public static McEnums.ServiceType getSettingServiceType(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return McEnums.ServiceType.valueOf(prefs.getString(SETTING_SERVICE_TYPE, ConfigActivity.DEFAULT_SERVICE_TYPE.toString()));
    }

    public static void setDateTimeFormat(Context context, String dateFormat) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DATE_TIME_FORMAT, dateFormat);
        editor.commit();
    }

    /**
     * Defaults to "yyyy-MM-dd HH:mm:ss" when no full date-time pattern has been saved.
     */
    public static String getDateTimeFormat(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(DATE_TIME_FORMAT, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The time zone is kept as text under the TIME_ZONE_FORMAT key; the getter returns "UTC" when
     * none is saved.
     */
    public static void setTimeZone(Context context, String timeZone) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TIME_ZONE_FORMAT, timeZone);
        editor.commit();
    }

    public static String getTimeZone(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(TIME_ZONE_FORMAT, "UTC");
    }

    /**
     * Uses the literal key "TIMEOUT", which getTimeout must spell the same way.
     */
    public static void setTimeout(Context context, int timeout) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("TIMEOUT", timeout);
        editor.commit();
    }

    /**
     * A null context returns 15 without opening preferences, the same value a missing key gives.
     */
    public static int getTimeout(Context context) {
        if (context == null)
            return 15;
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt("TIMEOUT", 15);
    }

    /**
     * Minibar posting type and the PTT and engineering switches that follow are stored as ints,
     * and each getter returns 0 when unset.
     */
    public static void setMinibarType(Context context, int type) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(M_CONNECT_MINIBAR_POSTING_TYPE, type);
        editor.commit();
    }

    public static void setEnablePTT(Context context, int enablePTT) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(M_CONNECT_ENABLE_PTT, enablePTT);
        editor.commit();
    }

    public static void setEnableEngReq(Context context, int enableEngReq) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(M_CONNECT_ENABLE_ENGINEERING_REQUEST, enableEngReq);
        editor.commit();
    }

    public static void setEnableEng(Context context, int enableEng) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(M_CONNECT_ENABLE_ENGINEERING, enableEng);
        editor.commit();
    }

    public static int getMinibarType(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(M_CONNECT_MINIBAR_POSTING_TYPE, 0);
    }

    public static int getEnablePTT(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(M_CONNECT_ENABLE_PTT, 0);
    }

    public static int getEnableEngReq(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(M_CONNECT_ENABLE_ENGINEERING_REQUEST, 0);
    }

    public static int getEnableEng(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(M_CONNECT_ENABLE_ENGINEERING, 0);
    }


    /**
     * Kept as an int; it returns 0 until setAllowJobEditAfterCompleted stores another value.
     */
    public static int getAllowJobEditAfterCompleted(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(ALLOW_JOB_EDIT_AFTER_COMPLETED, 0);
    }

    public static void setAllowJobEditAfterCompleted(Context context, int allowEdit) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(ALLOW_JOB_EDIT_AFTER_COMPLETED, allowEdit);
        editor.commit();
    }


    /**
     * Takes an int but stores a boolean: 0 becomes false and any other value, such as 1 or -1,
     * becomes true.
     */
    public static void setEnableGuestRequestReq(Context context, int enableGuestRequest) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SESSION_GUEST_REQUEST_API, enableGuestRequest != 0);
        editor.commit();
    }

    public static void setEnableNonGuestRequestReq(Context context, int enableNonGuestRequest) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SESSION_NON_GUEST_REQUEST_API, enableNonGuestRequest != 0);
        editor.commit();
    }

    public static void setEnableConnectPlus(Context context, int isConnectPlus) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ENABLE_CONNECT_PLUS, isConnectPlus != 0);
        editor.commit();
    }

    /**
     * Defaults differ between the two request kinds: the guest-request flag reads true when unset,
     * the non-guest flag false.
     */
    public static boolean getEnableGuestRequestReq(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(SESSION_GUEST_REQUEST_API, true);
    }

    public static boolean getEnableNonGuestRequestReq(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(SESSION_NON_GUEST_REQUEST_API, false);
    }

    /**
     * Returns false until setEnableConnectPlus has stored a non-zero value.
     */
    public static boolean getEnableConnectPlus(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(ENABLE_CONNECT_PLUS, false);
    }


    /**
     * Each QR code flag uses a literal key shared only by its setter and getter, and each reads
     * false when unset.
     */
    public static void setQRCodeLogin(Context context, boolean isQRCode) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mCONNECT_QR_CODE_LOGIN", isQRCode);
        editor.commit();
    }

    public static boolean getQRCodeLogin(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean("mCONNECT_QR_CODE_LOGIN", false);
    }

    public static void setQRCodeLogout(Context context, boolean isQRCode) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mCONNECT_QR_CODE_LOGOUT", isQRCode);
        editor.commit();
    }

    public static boolean getQRCodeLogout(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean("mCONNECT_QR_CODE_LOGOUT", false);
    }

    public static void setQRCodeLicenseRegistration(Context context, boolean isQRCode) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mCONNECT_QR_CODE_LICENSE_REGISTRATION", isQRCode);
        editor.commit();
    }

    public static boolean getQRCodeLicenseRegistration(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean("mCONNECT_QR_CODE_LICENSE_REGISTRATION", false);
    }

    public static void setQRCodeSearchJob(Context context, boolean isQRCode) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mCONNECT_QR_CODE_SEARCH_JOB", isQRCode);
        editor.commit();
    }

    public static boolean getQRCodeSearchJob(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean("mCONNECT_QR_CODE_SEARCH_JOB", false);
    }

    public static void setQRCodeGuestDetail(Context context, boolean isQRCode) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mCONNECT_QR_CODE_GUEST_DETAIL", isQRCode);
        editor.commit();
    }

    public static boolean getQRCodeGuestDetail(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean("mCONNECT_QR_CODE_GUEST_DETAIL", false);
    }

    public static void setQRCodeNewRequest(Context context, boolean isQRCode) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mCONNECT_QR_CODE_NEW_REQUEST", isQRCode);
        editor.commit();
    }

    public static boolean getQRCodeNewRequest(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean("mCONNECT_QR_CODE_NEW_REQUEST", false);
    }

    public static void setQRCodeRoomStatus(Context context, boolean isQRCode) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mCONNECT_QR_CODE_ROOM_STATUS", isQRCode);
        editor.commit();
    }

    public static boolean getQRCodeRoomStatus(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean("mCONNECT_QR_CODE_ROOM_STATUS", false);
    }

    public static void setQRCodeMinibar(Context context, boolean isQRCode) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mCONNECT_QR_CODE_MINIBAR", isQRCode);
        editor.commit();
    }

    /**
     * The job status switch has its own constant key and reads false until set.
     */
    public static void setConnectJobStatus(Context context, boolean isOnOff) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(MCONNECT_JOB_STATUS, isOnOff);
        editor.commit();
    }

    public static boolean getQRCodeMinibar(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean("mCONNECT_QR_CODE_MINIBAR", false);
    }

    public static boolean getConnectJobStatus(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(MCONNECT_JOB_STATUS, false);
    }

    /**
     * Stored under its own literal key and not tied to the two locale keys, so saveLocale and this
     * value can disagree; getLanguageCode defaults to "en_US".
     */
    public static void setLanguageCode(Context context, String languageCode) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MC_LANGUAGE_CODE", languageCode);
        editor.commit();
    }

    /**
     * The engineering department id is an int that reads 0 until setEnDerpId stores one.
     */
    public static int getEnDerpId(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt("ENGINEERING_DEPARTMENT_ID", 0);
    }

    public static void setEnDerpId(Context context, int derpid) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ENGINEERING_DEPARTMENT_ID", derpid);
        editor.commit();
    }

    public static String getLanguageCode(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString("MC_LANGUAGE_CODE", "en_US");
    }

    /**
     * Parses the stored text into a new JSONArray on every call, so callers get a fresh array each
     * time; text that is not a JSON array makes the constructor throw JSONException, which
     * propagates to the caller.
     */
    public static JSONArray getRoomStatus(Context context) throws JSONException {
        SharedPreferences prefs = getPrefs(context);
        String roomStatus = prefs.getString("MC_ROOM_STATUS", "0");
        if (roomStatus != null) {
            return new JSONArray(roomStatus);
        }
        return null;
    }

    /**
     * Serializes the array with toString for storage; a null array throws NullPointerException
     * before anything is written.
     */
    public static void setRoomStatus(Context context, JSONArray array) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MC_ROOM_STATUS", array.toString());
        editor.commit();
    }

    /**
     * The room status message is plain text, read back as an empty string when unset.
     */
    public static void setRoomStatusMsg(Context context, String msg) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MC_ROOM_STATUS_MSG", msg);
        editor.commit();
    }

    public static String getRoomStatusMsg(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString("MC_ROOM_STATUS_MSG", "");
    }


    /**
     * Parses the stored text into a new JSONObject each call; text that is not a JSON object
     * throws JSONException, which propagates to the caller.
     */
    public static JSONObject getCurrentTranslate(Context context) throws JSONException {
        SharedPreferences prefs = getPrefs(context);
        String translate = prefs.getString("MC_CURRENT_TRANSLATE", "0");
        if (translate != null) {
            return new JSONObject(translate);
        }
        return null;
    }

    /**
     * Stores the object's toString form, which getCurrentTranslate parses back; a null argument
     * throws NullPointerException before anything is written.
     */
    public static void setCurrentTranslate(Context context, JSONObject translate) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MC_CURRENT_TRANSLATE", translate.toString());
        editor.commit();
    }
}
