/*
 * Carries the outcome of a login: the user, organisation and property ids, the session id, the
 * user's name, type, department and time zone, a reassign-runner number and an error text. The
 * SoapObject constructor fills every field in one pass, while the setters let other code build the
 * same shape by hand.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * Login result for both server kinds. returnCode "0" means the login succeeded; errorMsg then is
 * empty.
 */
public class LoginResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 when the fcsUserId attribute is absent from a parsed reply.
	 */
	private long userId;
	private String name;
	private long orgId;
	private long propId;
	/**
	 * Read from the wsSessionId attribute; empty when that attribute is absent.
	 */
	private String sessionId;
	private String returnCode;
	private String errorMsg;
	private String userTimeZone;
	private String userType;
	/**
	 * Kept as an int, not a boolean, and read with fallback 0.
	 */
	private int reAssignRunner;
	private String userDepartment;

	/**
	 * Leaves returnCode, sessionId and the other strings null and the numbers 0, unlike the
	 * parsing constructor's "" and -1 fallbacks.
	 */
	public LoginResponse() {

	}

	/**
	 * cConnect: root attributes result, fcsUserId, wsSessionId, propId and orgId; leaves name,
	 * userType, userDepartment, userTimeZone, reAssignRunner and errorMsg. result "true" gives
	 * return code "0", anything else "1".
	 */
	public LoginResponse(SoapObject rootObject) {
		// Only the result attribute decides the code. errorMsg is read on its own, so a "1" reply
		// can still carry an empty message.
		returnCode = SoapHelper.getBooleanAttribute(rootObject, "result", false) ? "0" : "1";
		userId = SoapHelper.getLongAttribute(rootObject, "fcsUserId", -1L);
		sessionId = SoapHelper.getStringAttribute(rootObject, "wsSessionId", "");
		// The property and organisation ids both fall back to -1. They are attributes on the root
		// element, while name and the fields after it are child leaves.
		propId = SoapHelper.getLongAttribute(rootObject, "propId", -1L);
		orgId = SoapHelper.getLongAttribute(rootObject, "orgId", -1L);
		name = SoapHelper.getStringProperty(rootObject, "name", "");
		userType = SoapHelper.getStringProperty(rootObject, "userType", "");
		userDepartment = SoapHelper.getStringProperty(rootObject, "userDepartment", "");
		userTimeZone = SoapHelper.getStringProperty(rootObject, "userTimeZone", "");
		// Read as an integer leaf, with fallback 0 when the leaf is absent.
		reAssignRunner = SoapHelper.getIntegerProperty(rootObject, "reAssignRunner", 0);
		errorMsg = SoapHelper.getStringProperty(rootObject, "errorMsg", "");
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public void setPropId(long propId) {
		this.propId = propId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getUserTimeZone() {
		return userTimeZone;
	}

	public void setUserTimeZone(String userTimeZone) {
		this.userTimeZone = userTimeZone;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public int getReAssignRunner() {
		return reAssignRunner;
	}

	public void setReAssignRunner(int reAssignRunner) {
		this.reAssignRunner = reAssignRunner;
	}

	public String getUserDepartment() {
		return userDepartment;
	}

	public void setUserDepartment(String userDepartment) {
		this.userDepartment = userDepartment;
	}
}
