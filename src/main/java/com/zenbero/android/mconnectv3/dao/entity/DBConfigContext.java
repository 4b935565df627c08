/*
 * Config entity whose seven column fields are filled by the long constructor. The panic fields are
 * not set by either constructor, so they start as null or false until set.
 */
package com.zenbero.android.mconnectv3.dao.entity;

/**
 * Entity mapped to table "tb_config". The panic settings are not columns; they travel only
 * through PrefsUtil.
 */
public class DBConfigContext {

    private Long id;
    private String serviceType;
    private String serviceUrl;
    private String propertyId;
    /**
     * The pull period, vibrate and auto-ack settings are held as strings and are not parsed here.
     */
    private String pullperiod;
    private String vibrate;
    private String autoAck;

    /**
     * No constructor sets these fields, so a freshly built or loaded instance has a null number
     * and all four flags false until the setters run.
     */
    private String panicCallContactNumber;
    private boolean enableOnLoginPage;
    private boolean enableOnMainPage;
    private boolean enablePanicCall;
    private boolean enablePanicJob;

    public DBConfigContext() {
    }

    public DBConfigContext(Long id, String serviceType, String serviceUrl, String propertyId, String pullperiod,
            String vibrate, String autoAck) {
        this.id = id;
        this.serviceType = serviceType;
        this.serviceUrl = serviceUrl;
        this.propertyId = propertyId;
        this.pullperiod = pullperiod;
        this.vibrate = vibrate;
        this.autoAck = autoAck;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    /**
     * The accessors spell PullPeriod, while the field is pullperiod.
     */
    public String getPullPeriod() {
        return pullperiod;
    }

    public void setPullPeriod(String pullperiod) {
        this.pullperiod = pullperiod;
    }

    public String getVibrate() {
        return vibrate;
    }

    public void setVibrate(String vibrate) {
        this.vibrate = vibrate;
    }

    public String getAutoAck() {
        return autoAck;
    }

    public void setAutoAck(String autoAck) {
        this.autoAck = autoAck;
    }

    public String getPanicCallContactNumber() {
        return panicCallContactNumber;
    }

    public void setPanicCallContactNumber(String panicCallContactNumber) {
        this.panicCallContactNumber = panicCallContactNumber;
    }

    public boolean isEnableOnLoginPage() {
        return enableOnLoginPage;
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

    public boolean isEnablePanicJob() {
        return enablePanicJob;
    }

    public void setEnablePanicJob(boolean enablePanicJob) {
        this.enablePanicJob = enablePanicJob;
    }
}
