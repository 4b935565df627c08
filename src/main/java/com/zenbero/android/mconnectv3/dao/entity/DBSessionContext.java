/*
 * Holds one user's session state in memory: identity and login fields, a message count, and
 * boolean flags such as viewJob, newRequest, minibar and roomStatus, each read and written through
 * its own getter and setter. DBHelper hands instances to and from PrefsUtil, which stores them in
 * preferences. A new instance from the no-argument constructor has null id and strings, every flag
 * false and messageCount 0 until its setters are called.
 */
package com.zenbero.android.mconnectv3.dao.entity;

public class DBSessionContext {

    /**
     * id is a nullable Long, like the DAO entity keys. The other fields stay at Java defaults
     * until set.
     */
    private Long id;
    private String userId;
    /**
     * The session and credential fields are plain Strings with no validation, and their setters
     * accept null.
     */
    private String sessionToken;
    private String username;
    private String password;
    /**
     * remember and login are primitives, so unlike id they can never be null, and they default to
     * false.
     */
    private boolean remember;
    private boolean login;
    /**
     * messageCount is a plain int with no range check, so setMessageCount stores negative values
     * as given.
     */
    private int messageCount;

    private boolean viewJob;
    private boolean viewMessage;
    private boolean jobSearch;

    private boolean newRequest;
    private boolean guestReuqest;
    private boolean nonGuestRequest;
    private boolean interDepartmentRequest;

    private boolean newMessage;
    private boolean minibar;
    private boolean favorite;
    private boolean guestDetail;
    private boolean roomStatus;

    private String fullname;
    
    public DBSessionContext() {
    }

    /**
     * Sets only the id and leaves every other field at its default.
     */
    public DBSessionContext(Long id) {
        this.id = id;
    }
    
    /**
     * Copies each field argument as given. The boolean arguments are positional, so callers must
     * pass them in exactly the order of the parameter list, for example viewJob, viewMessage and
     * jobSearch before the request flags.
     */
    public DBSessionContext(Long id, String userId, String sessionToken, String username, String password,
    		String fullname, String phone, boolean remember, boolean login, int messageCount,
            boolean viewJob, boolean viewMessage, boolean jobSearch,
            boolean newRequest, boolean guestReuqest, boolean nonGuestRequest, boolean interDepartmentRequest,
            boolean newMessage, boolean minibar, boolean favorite, boolean guestDetail, boolean roomStatus) {
        this.id = id;
        this.userId = userId;
        this.sessionToken = sessionToken;
        this.username = username;
        this.password = password;
        this.remember = remember;
        this.login = login;
        this.messageCount = messageCount;
        this.viewJob = viewJob;
        this.viewMessage = viewMessage;
        this.jobSearch = jobSearch;

        this.newRequest = newRequest;
        this.guestReuqest = guestReuqest;
        this.nonGuestRequest = nonGuestRequest;
        this.interDepartmentRequest = interDepartmentRequest;
        this.newMessage = newMessage;
        this.minibar = minibar;
        this.favorite = favorite;
        this.guestDetail = guestDetail;
        this.roomStatus = roomStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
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

    public boolean getRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    public boolean getLogin() {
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

    /**
     * The accessors named MyJob read and write the viewJob field, so code looking for a viewJob
     * accessor will not find one.
     */
    public boolean getMyJob() {
        return viewJob;
    }

    public void setMyJob(boolean viewJob) {
        this.viewJob = viewJob;
    }

    public boolean getViewMessage() {
        return viewMessage;
    }

    /**
     * setMyMessage writes viewMessage, which is read back through getViewMessage. The two
     * accessors of this field use different names.
     */
    public void setMyMessage(boolean viewMessage) {
        this.viewMessage = viewMessage;
    }

    public boolean getJobSearch() {
        return jobSearch;
    }

    public void setJobSearch(boolean jobSearch) {
        this.jobSearch = jobSearch;
    }

    public boolean getNewRequest() {
        return newRequest;
    }

    public void setNewRequest(boolean newRequest) {
        this.newRequest = newRequest;
    }

    /**
     * The Reuqest spelling is part of the field, parameter and both accessor names, so callers
     * must use it exactly as written.
     */
    public boolean getGuestReuqest() {
        return guestReuqest;
    }

    public void setGuestReuqest(boolean guestReuqest) {
        this.guestReuqest = guestReuqest;
    }

    public boolean getNonGuestRequest() {
        return nonGuestRequest;
    }

    public void setNonGuestRequest(boolean nonGuestRequest) {
        this.nonGuestRequest = nonGuestRequest;
    }

    public boolean getInterDepartmentRequest() {
        return interDepartmentRequest;
    }

    public void setInterDepartmentRequest(boolean interDepartmentRequest) {
        this.interDepartmentRequest = interDepartmentRequest;
    }

    public boolean getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(boolean newMessage) {
        this.newMessage = newMessage;
    }

    public boolean getMinibar() {
        return minibar;
    }

    public void setMinibar(boolean minibar) {
        this.minibar = minibar;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean getGuestDetail() {
        return guestDetail;
    }

    public void setGuestDetail(boolean guestDetail) {
        this.guestDetail = guestDetail;
    }

    public boolean getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(boolean roomStatus) {
        this.roomStatus = roomStatus;
    }

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
}
