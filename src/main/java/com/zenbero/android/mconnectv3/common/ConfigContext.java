/*
 * Holds the app's configuration as one process-wide object that screens read and change in memory.
 * populate loads the stored row from DBHelper and the hotel id from PrefsUtil, replacing
 * unreadable values with defaults; persist writes the fields back the same two ways. Changes made
 * through the setters stay in memory until persist runs. populate and persist are synchronized on
 * the instance, but the getters and setters are not. Neither autoAlert nor dateFormat is loaded or
 * saved, so a new process starts with true and null.
 */
package com.zenbero.android.mconnectv3.common;

import android.content.Context;

import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.dao.entity.DBConfigContext;
import com.zenbero.android.mconnectv3.dao.entity.DBHelper;

/**
 * The device configuration: server kind and URL, property and hotel ids, panic button settings.
 * Kept through DBHelper (preferences); the hotel id through PrefsUtil. The auto-alert flag and
 * the date format come from the server and live in memory only.
 */
public class ConfigContext {

    private static ConfigContext instance;

    /**
     * ECONNECT is also what populate falls back to when the stored type is missing or unknown.
     */
    private McEnums.ServiceType serviceType = McEnums.ServiceType.ECONNECT;
    private String serviceUrl;
    /**
     * 0 when no id is stored or the stored text does not parse.
     */
    private long propertyId;
    private String hotelId;
    private String panicCallContactNumber;
    private boolean enableOnLoginPage;
    private boolean enableOnMainPage;
    private boolean enablePanicCall;
    private boolean enablePanicJob;
    private boolean autoAlert = true;
    private String dateFormat;

    private ConfigContext() {
    }

    /**
     * Created lazily under the class lock, so there is one instance. Its fields hold defaults
     * until populate runs.
     */
    public static synchronized ConfigContext getInstance() {
        if (instance == null) {
            instance = new ConfigContext();
        }
        return instance;
    }

    public synchronized void populate(Context context) {
        DBConfigContext db = DBHelper.getConfigContext(context);
        try {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for null; both are RuntimeExceptions, so either falls back to ECONNECT.
            serviceType = McEnums.ServiceType.valueOf(db.getServiceType());
        } catch (RuntimeException e) {
            serviceType = McEnums.ServiceType.ECONNECT;
        }
        serviceUrl = db.getServiceUrl();
        try {
            // Example: " 42 " trims to 42, while a null stored value or "abc" throws and gives 0.
            propertyId = Long.parseLong(db.getPropertyId().trim());
        } catch (RuntimeException e) {
            propertyId = 0;
        }
        hotelId = PrefsUtil.getHotelId(context);
        panicCallContactNumber = db.getPanicCallContactNumber();
        enableOnLoginPage = db.isEnableOnLoginPage();
        enableOnMainPage = db.isEnableOnMainPage();
        enablePanicCall = db.isEnablePanicCall();
        enablePanicJob = db.isEnablePanicJob();
    }

    public synchronized void persist(Context context) {
        // Starts from the stored row so the fields this class does not hold are kept.
        DBConfigContext db = DBHelper.getConfigContext(context);
        // serviceType must be non-null here because toString is called on it; setServiceType
        // accepts null without checking.
        db.setServiceType(serviceType.toString());
        db.setServiceUrl(serviceUrl);
        // 0 is written as "0", which populate reads back as 0.
        db.setPropertyId(String.valueOf(propertyId));
        db.setPanicCallContactNumber(panicCallContactNumber);
        db.setEnableOnLoginPage(enableOnLoginPage);
        db.setEnableOnMainPage(enableOnMainPage);
        db.setEnablePanicCall(enablePanicCall);
        db.setEnablePanicJob(enablePanicJob);
        DBHelper.saveConfigContext(context, db);
        PrefsUtil.setHotelId(context, hotelId);
    }

    public McEnums.ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(McEnums.ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public long getPropertyId() {
        return propertyId;
    }

    /**
     * Takes a boxed Long so a null can be passed; null is stored as 0.
     */
    public void setPropertyId(Long propertyId) {
        this.propertyId = propertyId == null ? 0 : propertyId;
    }

    public String gethotelId() {
        return hotelId;
    }

    public void sethotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getPanicCallContactNumber() {
        return panicCallContactNumber;
    }

    public void setPanicCallContactNumber(String panicCallContactNumber) {
        this.panicCallContactNumber = panicCallContactNumber;
    }

    public void setEnableOnLoginPage(boolean enableOnLoginPage) {
        this.enableOnLoginPage = enableOnLoginPage;
    }

    public boolean isEnableOnMainPage() {
        return enableOnMainPage;
    }

    public void setEnableOnMainPage(boolean enableOnMainPage) {
        this.enableOnMainPage = enableOnMainPage;
    }

    public boolean isEnablePanicCall() {
        return enablePanicCall;
    }

    public void setEnablePanicCall(boolean enablePanicCall) {
        this.enablePanicCall = enablePanicCall;
    }

    public void setEnablePanicJob(boolean enablePanicJob) {
        this.enablePanicJob = enablePanicJob;
    }

    /**
     * true until setAutoAlert changes it in this process; populate does not restore it.
     */
    public boolean isAutoAlert() {
        return autoAlert;
    }

    public void setAutoAlert(boolean autoAlert) {
        this.autoAlert = autoAlert;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
