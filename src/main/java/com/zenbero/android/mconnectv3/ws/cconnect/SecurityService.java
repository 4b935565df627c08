/*
 * Sends login, logout, session update and connectivity check requests to the security web service.
 * login sends no session attributes. logout and updateSession take the user id and session id as
 * arguments instead of reading SessionContext. connect uses a callWebService overload that takes a
 * caller-given url and no Context. As in the other services, two lazily created shared instances
 * differ only in their setEnableUI flag.
 */
package com.zenbero.android.mconnectv3.ws.cconnect;

import android.content.Context;

import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.LoginResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.LogoutResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.UpdateSessionResponse;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class SecurityService extends WebServiceBase {
	
	private static final String WEBSERVICE_URL_SUFFIX = "ws/securityService";
	private static final String NAMESPACE = "http://zenbero.com/ws/schemas/securityservice";	
	
	private static final String LOGIN_REQ_NAME = "LoginRequest";
	private static final String LOGIN_RESP_NAME = "LoginResponse";
	private static final String LOGOUT_REQ_NAME = "LogoutRequest";
	private static final String LOGOUT_RESP_NAME = "LogoutResponse";
	private static final String UPDATE_SESSION_REQ_NAME = "UpdateSessionRequest";
	private static final String UPDATE_SESSION_RESP_NAME = "UpdateSessionResponse";
	
	private static final String CONNECT_REQUEST = "ConnectRequest";
	private static final String CONNECT_RESPONSE = "ConnectResponse";
	
	private static SecurityService instance;
	private static SecurityService instanceNonUI;
	
	private SecurityService() { }

	public static SecurityService getInstance() {
		if (instance == null) instance = new SecurityService();
		instance.setEnableUI(true);
		return instance;
	}
	
	public static SecurityService getInstanceNonUI() {
		if (instanceNonUI == null) instanceNonUI = new SecurityService();
		instanceNonUI.setEnableUI(false);
		return instanceNonUI;
	}
	
	public LoginResponse login(Context context, String username, String password, String ip, String deviceId, long propId){

		SoapObject soapRequest = new SoapObject(NAMESPACE, LOGIN_REQ_NAME);
		// Username, password and propId are always sent as attributes.
		soapRequest.addAttribute("username", username);
		soapRequest.addAttribute("password", password);
		soapRequest.addAttribute("propId", propId);		
		
		// A non-empty ip gates the device fields: without ip, neither deviceId nor deviceType is
		// sent, even when deviceId is given.
		if (ip != null && !"".equals(ip))
		{
			soapRequest.addProperty("ip", ip);
			
			if (deviceId != null && !"".equals(deviceId))
			{
				soapRequest.addProperty("deviceId", deviceId);
			}
			// Whenever ip is sent, deviceType is the fixed value "ANDROID"; deviceId is added only
			// when it is also non-empty.
			soapRequest.addProperty("deviceType", "ANDROID");
		}
				
		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX, NAMESPACE, LOGIN_RESP_NAME);
		
		if (soapResponse != null) {
			return new LoginResponse(soapResponse);
		} else {
			return null;
		}
	}
	
	public LogoutResponse logout(Context context, long fcsUserId, String wsSessionId){
		SoapObject soapRequest = new SoapObject(NAMESPACE, LOGOUT_REQ_NAME);
		// The session to end is named by the caller's arguments, not by SessionContext.
		soapRequest.addAttribute("fcsUserId", fcsUserId);
		soapRequest.addAttribute("wsSessionId", wsSessionId);
		
		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX, NAMESPACE, LOGOUT_RESP_NAME);
		if(soapResponse != null) {
			return new LogoutResponse(soapResponse);
		} else {
			return null;
		}
	}
	
	public UpdateSessionResponse updateSession(Context context, long fcsUserId, String wsSessionId, String ip, String c2dmId){
		SoapObject soapRequest = new SoapObject(NAMESPACE, UPDATE_SESSION_REQ_NAME);
		soapRequest.addAttribute("fcsUserId", fcsUserId);
		soapRequest.addAttribute("wsSessionId", wsSessionId);
		
		// Both optional values are trimmed and left out when null.
		if(ip != null){
			soapRequest.addProperty("ip", ip.trim());
		}
		
		if(c2dmId != null){
			soapRequest.addProperty("c2dmId", c2dmId.trim());
		}
		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX, NAMESPACE, UPDATE_SESSION_RESP_NAME);
		if (soapResponse != null) {
			return new UpdateSessionResponse(soapResponse);
		} else {
			return null;
		}		
	}
	
	public boolean connect(Context context, String url)
	{	
		SoapObject soapRequest = new SoapObject(NAMESPACE, CONNECT_REQUEST);
		// The timestamp is the millisecond value from getTime of the time-zone-adjusted current
		// date.
		soapRequest.addAttribute("timestamp", DateTimeHelper.getDateByTimeZone(new Date()).getTime());
		// This overload takes the url instead of a Context, so the endpoint can be checked before
		// it is used for other calls.
		SoapObject soapResponse = callWebService(soapRequest, url, WEBSERVICE_URL_SUFFIX, NAMESPACE, CONNECT_RESPONSE);
		
		if (soapResponse != null) {
			// Returns the primitive false when there is no reply, instead of null, and true only
			// when the result text is "true" in any letter case.
			return Boolean.valueOf(soapResponse.getAttribute("result").toString());
		} else {
			return false;
		}
	}
	


}
