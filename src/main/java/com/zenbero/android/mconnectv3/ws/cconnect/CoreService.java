/*
 * Calls the core SOAP service at ws/coreWSService for the department list and the user's
 * authorities, sending the user and session IDs from SessionContext with each request. There are
 * two lazily created singletons: getInstance re-enables UI updates on its instance each time, and
 * getInstanceNonUI disables them on a separate one. getDepartments turns every child of the reply
 * into a Department. getAuthorities grants every module flag whenever any reply arrives.
 */
package com.zenbero.android.mconnectv3.ws.cconnect;

import android.content.Context;

import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.dao.entity.Department;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.ModuleLicense;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class CoreService extends WebServiceBase {
	private static final String NAMESPACE = "http://zenbero.com/ws/schemas/coreservice";
	private static final String WEBSERVICE_URL_SUFFIX = "ws/coreWSService";
	private static CoreService instance;
	private static final String GET_DEPARTMENT_REQ_NAME = "GetDepartmentRequest";
	private static final String GET_DEPARTMENT_RESP_NAME = "GetDepartmentResponse";
	private static final String GET_AUTHORITY_REQUEST = "GetAuthorityRequest";
	private static final String GET_AUTHORITY_RESPONSE = "GetAuthorityResponse";
	/**
	 * This is for using non UI update.
	 */
	private static CoreService instanceNonUI;

	private CoreService() {
		// defeat instantiation.
	}

	/**
	 * Service instance with UI updates enabled.
	 */
	static public CoreService getInstance() {
		if (instance == null) {
			instance = new CoreService();
		}
		instance.setEnableUI(true);
		return instance;
	}

	/**
	 * Service instance with UI updates disabled, for calls that should not
	 * impact the UI at all.
	 */
	static public CoreService getInstanceNonUI() {
		if (instanceNonUI == null) {
			instanceNonUI = new CoreService();
		}
		// Reset to false on every call, so this second object is always handed out with UI updates
		// off.
		instanceNonUI.setEnableUI(false);
		return instanceNonUI;
	}

	public List<Department> getDepartments(Context ctx) {
		SoapObject modelObj = new SoapObject(NAMESPACE, GET_DEPARTMENT_REQ_NAME);
		modelObj.addAttribute("fcsUserId", SessionContext.getInstance()
				.getFcsUserId());
		modelObj.addAttribute("wsSessionId", SessionContext.getInstance()
				.getWsSessionId());
		SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
				NAMESPACE, GET_DEPARTMENT_RESP_NAME);
		// Starts empty, so a failed call or a reply with no children yields an empty list, never
		// null.
		List<Department> deptList = new ArrayList<Department>();
		if (soap != null) {
			if (soap.getPropertyCount() > 0) {
				int count = soap.getPropertyCount();
				for (int i = 0; i < count; i++) {
					// Each child must be a SoapObject; any other child type makes this cast throw
					// ClassCastException.
					SoapObject property = (SoapObject) soap.getProperty(i);
					Department dept = new Department(property);
					deptList.add(dept);
				}
			}
		}
		return deptList;
	}

	public ModuleLicense getAuthorities(Context ctx) {
		SoapObject modelObj = new SoapObject(NAMESPACE, GET_AUTHORITY_REQUEST);
		modelObj.addAttribute("fcsUserId", SessionContext.getInstance()
				.getFcsUserId());
		modelObj.addAttribute("wsSessionId", SessionContext.getInstance()
				.getWsSessionId());
		SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
				NAMESPACE, GET_AUTHORITY_RESPONSE);
		// Stays null when the call fails, so callers can tell a failed request from a granted
		// license.
		ModuleLicense license = null;
		if (soap != null) {
			// The reply's content is not read: any non-null reply gives a license with all nine
			// flags below set to true.
			license = new ModuleLicense();
			// assign all function
			license.setGuestRequest(true);
			license.setNonGuestRequest(true);
			license.setInterDeptRequest(true);
			license.setJobRequest(true);
			license.setSendMessage(true);
			license.setGuestDetail(true);
			license.setMyJob(true);
			license.setMyMessage(true);
			license.setJobSearch(true);
		}
		return license;
	}
}
