/*
 * Looks up service items through the service item web service, either as a top list or as a paged
 * search. Both calls attach the user id and session id from SessionContext, send the request
 * through the inherited callWebService, and return null when there is no reply. Otherwise the
 * reply is wrapped in the matching response type. Two lazily created shared instances differ only
 * in the flag they pass to setEnableUI.
 */
package com.zenbero.android.mconnectv3.ws.cconnect;

import android.content.Context;

import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.SearchServiceItemResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.TopServiceItemResponse;

import org.ksoap2.serialization.SoapObject;

public class ServiceItemService extends WebServiceBase {

	private static final String WEBSERVICE_URL_SUFFIX = "ws/serviceItemService";
	
	private static final String NAMESPACE = "http://zenbero.com/ws/schemas/serviceitemservice";
	private static final String TOP_ITEM_REQ_NAME = "TopServiceItemRequest";
	private static final String TOP_ITEM_RESP_NAME = "TopServiceItemResponse";
	private static final String SEARCH_ITEM_REQ_NAME = "SearchServiceItemRequest";
	private static final String SEARCH_ITEM_RESP_NAME = "SearchServiceItemResponse";
	
	private static ServiceItemService instance;
	private static ServiceItemService instanceNonUI;
	
	private ServiceItemService() {
	}

	/**
	 * Sets the UI flag on every call, so this accessor always returns the instance with the flag
	 * true.
	 */
	public static ServiceItemService getInstance() {
		if (instance == null) instance = new ServiceItemService();
		instance.setEnableUI(true);
		return instance;
	}
	
	/**
	 * Separate cached object whose flag is reset to false on each call.
	 */
	public static ServiceItemService getInstanceNonUI() {
		if (instanceNonUI == null) instanceNonUI = new ServiceItemService();
		instanceNonUI.setEnableUI(false);
		return instanceNonUI;
	}
	
	/*
	 * Retrieves up to numResults top service items.
	 */
	public TopServiceItemResponse getTopServiceItems(Context context, int numResults) {
		SoapObject soapRequest = new SoapObject(NAMESPACE, TOP_ITEM_REQ_NAME);
		soapRequest.addAttribute("fcsUserId",
				SessionContext.getInstance().getFcsUserId());
		soapRequest.addAttribute("wsSessionId",
				SessionContext.getInstance().getWsSessionId());
		// numResults is the only filter here and is sent as given, without checks.
		soapRequest.addAttribute("numResults", numResults);

		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX,
				NAMESPACE, TOP_ITEM_RESP_NAME);
		if (soapResponse != null) {
			return new TopServiceItemResponse(soapResponse);
		}

		return null;

	}	
	
	public SearchServiceItemResponse findServiceItems(Context context, String query, Long departmentId, int start, int numResults) {		
		SoapObject soapRequest = new SoapObject(NAMESPACE, SEARCH_ITEM_REQ_NAME);
		soapRequest.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
		soapRequest.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
		// Paging values are always sent as attributes, without range checks.
		soapRequest.addAttribute("start", start);
		soapRequest.addAttribute("numResults", numResults);
		
		if (departmentId != null){
			// Here departmentId is an attribute, whereas findJobView in GuestRequestService sends
			// it as a child property; it is left out when null.
			soapRequest.addAttribute("departmentId", departmentId);
		}
		
		if (query != null){
			// The query is trimmed into the term element; a null query omits it, and a blank one
			// is still sent, as an empty term.
			soapRequest.addProperty("term", query.trim());
		}

		SoapObject soapResponse = callWebService(context, soapRequest, WEBSERVICE_URL_SUFFIX, NAMESPACE, SEARCH_ITEM_RESP_NAME);		
		
		// With no reply the method falls through to return null, matching getTopServiceItems.
		if (soapResponse != null) {
			return new SearchServiceItemResponse(soapResponse);
		}
		
		return null;

	}		
	
}
