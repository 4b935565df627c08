/*
 * Holds one process-wide session object, created on the first getInstance call. populate copies
 * the record DBHelper returns into the fields, and persist copies them back and saves it, so after
 * a restart calling populate restores the session. Only the user id, token, credentials, full
 * name, login flag, message count and twelve module flags make that round trip. jobCount, the
 * status color map, user type, department, time zone and reAssignRunner live only in memory and
 * start empty or zero in a new process.
 */
package com.zenbero.android.mconnectv3.common;

import android.content.Context;

import com.zenbero.android.mconnectv3.common.McEnums.StatusColor;
import com.zenbero.android.mconnectv3.dao.entity.DBHelper;
import com.zenbero.android.mconnectv3.dao.entity.DBSessionContext;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.ModuleLicense;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's session. Identity, login flag, message count and module flags are kept
 * through DBHelper (preferences, credentials in the secure store); the rest lives in memory.
 */
public class SessionContext {

    private static SessionContext instance;

    private long fcsUserId;
    private String wsSessionId;
    private String username;
    private String password;
    private String name;
    private boolean login;
    private int messageCount;
    private int jobCount;
    /**
     * Starts as a fresh licence, so populate and the getters always have an object to work on.
     */
    private ModuleLicense module = new ModuleLicense();
    /**
     * Empty until setStatusColorMap fills it; maps a status id to its display color.
     */
    private Map<Integer, StatusColor> statusColorMap = new HashMap<Integer, StatusColor>();
    private String userType;
    private String userDepartment;
    private String userTimeZone;
    private int reAssignRunner;

    private SessionContext() {
    }

    /**
     * Creation happens under the class lock, so callers racing on the first call share one object.
     */
    public static synchronized SessionContext getInstance() {
        if (instance == null) {
            instance = new SessionContext();
        }
        return instance;
    }

    /**
     * Every persisted field is overwritten from the stored record, while the in-memory-only fields
     * keep their current values.
     */
    public synchronized void populate(Context context) {
        DBSessionContext db = DBHelper.getSessionContext(context);
        try {
            // A null id gives 0. Long.parseLong throws on text such as "abc" or a number beyond
            // the long range, and the catch turns both into 0; "42" becomes 42.
            fcsUserId = db.getUserId() == null ? 0 : Long.parseLong(db.getUserId());
        } catch (NumberFormatException e) {
            fcsUserId = 0;
        }
        wsSessionId = db.getSessionToken();
        username = db.getUsername();
        password = db.getPassword();
        name = db.getFullname();
        login = db.getLogin();
        messageCount = db.getMessageCount();

        // Stored flags go onto the current licence, so a flag that is not stored keeps its value.
        module.setMyJob(db.getMyJob());
        module.setMyMessage(db.getViewMessage());
        module.setJobSearch(db.getJobSearch());
        module.setJobRequest(db.getNewRequest());
        module.setGuestRequest(db.getGuestReuqest());
        module.setNonGuestRequest(db.getNonGuestRequest());
        module.setInterDeptRequest(db.getInterDepartmentRequest());
        module.setSendMessage(db.getNewMessage());
        module.setMinibar(db.getMinibar());
        module.setFavorite(db.getFavorite());
        module.setGuestDetail(db.getGuestDetail());
        module.setRoomStatus(db.getRoomStatus());
    }

    /**
     * Starts from the stored record, overwrites the fields below and saves it. The user id goes
     * back as text, so an unset id is stored as "0".
     */
    public synchronized void persist(Context context) {
        DBSessionContext db = DBHelper.getSessionContext(context);
        db.setUserId(String.valueOf(fcsUserId));
        db.setSessionToken(wsSessionId);
        db.setUsername(username);
        db.setPassword(password);
        db.setFullname(name);
        db.setLogin(login);
        db.setMessageCount(messageCount);

        db.setMyJob(module.isMyJob());
        db.setMyMessage(module.isMyMessage());
        db.setJobSearch(module.isJobSearch());
        db.setNewRequest(module.isJobRequest());
        db.setGuestReuqest(module.isGuestRequest());
        db.setNonGuestRequest(module.isNonGuestRequest());
        db.setInterDepartmentRequest(module.isInterDeptRequest());
        db.setNewMessage(module.isSendMessage());
        db.setMinibar(module.isMinibar());
        db.setFavorite(module.isFavorite());
        db.setGuestDetail(module.isGuestDetail());
        db.setRoomStatus(module.isRoomStatus());
        DBHelper.saveSessionContext(context, db);
    }

    public long getFcsUserId() {
        return fcsUserId;
    }

    public void setFcsUserId(long fcsUserId) {
        this.fcsUserId = fcsUserId;
    }

    public String getWsSessionId() {
        return wsSessionId;
    }

    public void setWsSessionId(String wsSessionId) {
        this.wsSessionId = wsSessionId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getJobCount() {
        return jobCount;
    }

    public void setJobCount(int jobCount) {
        this.jobCount = jobCount;
    }

    /** Never null. */
    public ModuleLicense getModule() {
        return module;
    }

    /**
     * A null licence is replaced by an empty one, which keeps getModule non-null.
     */
    public void setModule(ModuleLicense module) {
        this.module = module == null ? new ModuleLicense() : module;
    }

    /** Status id to color; never null. */
    public Map<Integer, StatusColor> getStatusColorMap() {
        return statusColorMap;
    }

    /**
     * Keeps the given map itself rather than a copy, so later changes by the caller show here;
     * null becomes an empty map.
     */
    public void setStatusColorMap(HashMap<Integer, StatusColor> statusColorMap) {
        this.statusColorMap = statusColorMap == null ? new HashMap<Integer, StatusColor>() : statusColorMap;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserDepartment() {
        return userDepartment;
    }

    public void setUserDepartment(String userDepartment) {
        this.userDepartment = userDepartment;
    }

    public String getUserTimeZone() {
        return userTimeZone;
    }

    public void setUserTimeZone(String userTimeZone) {
        this.userTimeZone = userTimeZone;
    }

    public void setReAssignRunner(int reAssignRunner) {
        this.reAssignRunner = reAssignRunner;
    }
}
