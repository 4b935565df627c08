package com.zenbero.android.mconnectv3.ws.econnect;

import android.content.Context;
import android.util.Log;
import android.util.Xml;
import android.webkit.URLUtil;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.manager.model.FavouriteLink;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;
import com.zenbero.android.mconnectv3.manager.model.MinibarItem;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindRoomGuestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.Guest;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetNotifyInfoResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetNotifyInfoResponse.Notify;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetFavouriteLinkResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetEngineeringChecklistResponse;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetPendingNotificationResponse;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

public class ECService extends WebServiceBase {
	private static final String TAG = ECService.class.toString();
	private static ECService instance;	
	
	/**
	 * Offline guests are kept in a static list shared by all instances for the life of the
	 * process.
	 */
	private static List<Guest> guests;

	public boolean connect(Context context, String serviceUrl){
		// The WSDL document is requested, not the bare endpoint, because its root element is what
		// proves this is an eConnect service. The suffix stays on serviceUrl, so it also appears
		// in the logged URL.
		serviceUrl += "?WSDL";
		
		URL url = null;

	    try {
	      url = new URL(serviceUrl);
	    } catch (MalformedURLException ex) { 
	     //Invalid URL
	      return false;
	   }
		
	    URLConnection connection = null;
	    InputStream inputStream = null;
	    XmlPullParser parser = null;

	    //Connect to the web server and confirm that the server returned an HTTP 200
	    try {
	      connection = url.openConnection();
	      // Connect attempts give up after 15 seconds, i.e. 15000 ms.
	      connection.setConnectTimeout(15000); 
	    }catch(Exception ex) { 
	      //the web server is not available
	      return false;
	    }

		try{			
			if(serviceUrl.startsWith("https:")) {
				return httpsConnect(connection, serviceUrl);
			} 
			else{						
				// The cast holds only for http URLs; any other scheme throws ClassCastException
				// here, which the catch below turns into false.
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				httpConnection.setAllowUserInteraction(false);
				httpConnection.setInstanceFollowRedirects(true);
				httpConnection.setRequestMethod("GET");
				httpConnection.addRequestProperty("user-agent", "Mozilla/5.0");
				httpConnection.connect();
			


				// Any status other than 200, redirects included once they have been followed,
				// makes the method return false without parsing.
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
				{			  
					//Pull the stream from the response
					inputStream = httpConnection.getInputStream();

					//Set up the pull parser
					parser = Xml.newPullParser();
					parser.setInput(inputStream, null);

					//Parse through the document until the eConnect definitions are found
					int eventType = parser.getEventType();			
					while (XmlPullParser.END_DOCUMENT != eventType)
					{        
						// Check the value of the attribute
						if ("definitions".equals(parser.getName()))
						{			  
							if ("http://eConnect/".equals(parser.getAttributeValue("", "targetNamespace"))){							
								return true;				
							}
						}         
						//Move on to the next event
						eventType = parser.next();
					}

					//Close the stream
					inputStream.close();
				}        
				return false;
			}
		}catch (Exception e){		
			// Only http and https URLs are logged, so other strings passed in as the service URL
			// fail without a log entry.
			if(URLUtil.isHttpsUrl(serviceUrl) || URLUtil.isHttpUrl(serviceUrl)){	
				//strip line breaks to protect against log forging
				if(serviceUrl.contains("\n") || serviceUrl.contains("\r")){					
					serviceUrl = serviceUrl.replace("\n","").replace("\r","");				
				}
				Log.e(TAG, "failed to validate service url: " + serviceUrl, e);
			}
			return false;						
		}
	}
	
	
	
	public Boolean updateRoomStatus(Context context, String roomNo, String roomStatus){
		// Offline mode reports success without contacting the server.
		if(McConstants.OFFLINE_MODE){
			return true;
		}
		
		
		SoapObject request = new SoapObject("http://eConnect/", "UpdateRoomStatus");
		request.addProperty("userID", SessionContext.getInstance().getFcsUserId());
		request.addProperty("RoomID", roomNo);
		
		request.addProperty("Status", roomStatus);

		String soapAction = "http://eConnect/" + "UpdateRoomStatus";		
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(),null,
										   soapAction, "http://eConnect/", "UpdateRoomStatusResponse");
		Boolean result = false;
		// Reply shape is response, then first child, then first child holding ReturnCode; a
		// missing or non-object level at any step leaves the result false.
		if (xmlObj != null && xmlObj.getPropertyCount() > 0 && xmlObj.getProperty(0) instanceof SoapObject) {
			SoapObject xmlObjFirst = (SoapObject) xmlObj.getProperty(0);
			if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() > 0
					&& xmlObjFirst.getProperty(0) instanceof SoapObject) {
				SoapObject xmlRetVal = (SoapObject) xmlObjFirst.getProperty(0);
				// A reply without ReturnCode defaults to "1", so only an explicit "0" counts as
				// success.
				String retVal = SoapHelper.getStringProperty(xmlRetVal, "ReturnCode", "1");
				if ("0".equals(retVal)) {
					result = true;
				} 
				
			}
		}	
	
		return result;		
	}

	
	
	public Boolean saveTotalPosting(Context context, String roomNo, String amount){
		if(McConstants.OFFLINE_MODE){
			return true;
		}		
		
		SoapObject request = new SoapObject("http://eConnect/", "PostMinibarTotal");
		SoapObject minibarTotalPostingRequest = new SoapObject("http://eConnect/", "PostMinibarTotalRequest");
		minibarTotalPostingRequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
		minibarTotalPostingRequest.addProperty("RoomNo", roomNo);
		minibarTotalPostingRequest.addProperty("TotalAmount", amount);
		request.addSoapObject(minibarTotalPostingRequest);

		String soapAction = "http://eConnect/" + "PostMinibarTotal";		
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "PostMinibarTotalResponse");
		Boolean result = false;
		if (xmlObj != null && xmlObj.getPropertyCount() > 0 && xmlObj.getProperty(0) instanceof SoapObject) {
			SoapObject xmlObjFirst = (SoapObject) xmlObj.getProperty(0);
			if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() > 0
					&& xmlObjFirst.getProperty(0) instanceof SoapObject) {
				SoapObject xmlRetVal = (SoapObject) xmlObjFirst.getProperty(0);
				String retVal = SoapHelper.getStringProperty(xmlRetVal, "ReturnCode", "1");
				if ("0".equals(retVal)) {
					result = true;
				} 
				
			}
		}	
			 
		return result;		
	}

	
	
	public Boolean postMinibar(Context context, String roomNo, List<MinibarItem> minibarItems){
		if(McConstants.OFFLINE_MODE){
			return true;
		}
		
		SoapObject request = new SoapObject("http://eConnect/", "PostMinibar");
	    
		String minibarItemStr = "";
		
		// Items are joined as id|qty pairs separated by semicolons, e.g. id 12 qty 2 and id 15 qty
		// 1 give "12|2;15|1". An empty list sends an empty Item string.
		for(MinibarItem minibarItem : minibarItems){
			if ("".equals(minibarItemStr)){
				minibarItemStr += minibarItem.getId() + "|" + String.valueOf(minibarItem.getQty());
			} else {
				minibarItemStr += ";" + minibarItem.getId() + "|" + String.valueOf(minibarItem.getQty());
			}
		}
		
		request.addProperty("userID", SessionContext.getInstance().getFcsUserId());
		request.addProperty("RoomID", roomNo);
		request.addProperty("Item",  minibarItemStr.trim());
		
		String soapAction = "http://eConnect/" + "PostMinibar";		
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "PostMinibarResponse");

		Boolean result = false;
		if (xmlObj != null && xmlObj.getPropertyCount() > 0 && xmlObj.getProperty(0) instanceof SoapObject) {
			SoapObject xmlObjFirst = (SoapObject) xmlObj.getProperty(0);
			if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() > 0
					&& xmlObjFirst.getProperty(0) instanceof SoapObject) {
				SoapObject xmlRetVal = (SoapObject) xmlObjFirst.getProperty(0);
				String retVal = SoapHelper.getStringProperty(xmlRetVal, "ReturnCode", "1");
				if ("0".equals(retVal)) {
					result = true;
				} 
				
			}
		}	
			 
		return result;		
	}

	
	
	public Boolean postWSLog(Context context, String Message, int MessageType) {
		if(McConstants.OFFLINE_MODE){
			return true;
		}
		
		SoapObject postWSLogRequestObj = new SoapObject("http://eConnect/", "PostWSLogRequest");

		// Session and config are populated from the given context before their values are read
		// into the request.
		SessionContext.getInstance().populate(context);
		ConfigContext.getInstance().populate(context);
		
		postWSLogRequestObj.addProperty("UserID", SessionContext
				.getInstance().getFcsUserId());
		postWSLogRequestObj.addProperty("HTID", ConfigContext
				.getInstance().getPropertyId());

		postWSLogRequestObj.addProperty("SystemIdentity", "1");
		
		postWSLogRequestObj.addProperty("Message", Message);
		postWSLogRequestObj.addProperty("MessageType", MessageType);
		
		SoapObject request = new SoapObject("http://eConnect/", "PostWSLog");
		request.addSoapObject(postWSLogRequestObj);

		String soapAction = "http://eConnect/" + "PostWSLog";		
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"PostWSLogResponse");

		Boolean result = false;
		if (xmlObj != null && xmlObj.getPropertyCount() > 0
				&& xmlObj.getProperty(0) instanceof SoapObject) {
			SoapObject xmlObjFirst = (SoapObject) xmlObj.getProperty(0);
			if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() > 0
					&& xmlObjFirst.getProperty(0) instanceof SoapObject) {
				SoapObject xmlRetVal = (SoapObject) xmlObjFirst.getProperty(0);
				String retVal = SoapHelper.getStringProperty(xmlRetVal,
						"ReturnCode", "1");
				if ("0".equals(retVal)) {
					result = true;
				}

			}
		}
		return result;
	}

	
	public GetFavouriteLinkResponse getFavouriteLink(Context context, McEnums.FavoritesEnum type){
		GetFavouriteLinkResponse response = new GetFavouriteLinkResponse();		
		List<FavouriteLink> favouriteLinks = new ArrayList<FavouriteLink>();
		
		if(McConstants.OFFLINE_MODE){
			response.setFavouriteLinks(getOfflineFavorites(type));			
			return response;
		}
		
		SoapObject request = new SoapObject("http://eConnect/", "getFavouriteLink");
		request.addProperty("Type", type.geteValue());
		
		
		String soapAction = "http://eConnect/" + "getFavouriteLink";
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "getFavouriteLinkResponse");
		// The favourite link list is only set when the reply has the expected nesting; otherwise
		// the returned response has no list set.
		if (xmlObj != null && xmlObj.getPropertyCount() > 0 && xmlObj.getProperty(0) instanceof SoapObject) {
			SoapObject xmlObjFirst = (SoapObject) xmlObj.getProperty(0);
			if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() > 0
					&& xmlObjFirst.getProperty(0) instanceof SoapObject) {
				SoapObject xmlFavouriteLinkArray = (SoapObject) xmlObjFirst.getProperty(0);
				// Non-object entries are skipped, so the list can be shorter than the property
				// count.
				for (int ixFavouriteLink=0; ixFavouriteLink<xmlFavouriteLinkArray.getPropertyCount(); ixFavouriteLink++){
					FavouriteLink fl = new FavouriteLink();
					if (xmlFavouriteLinkArray.getProperty(ixFavouriteLink) instanceof SoapObject) {
						SoapObject favouriteLink = (SoapObject) xmlFavouriteLinkArray.getProperty(ixFavouriteLink);
						String id = SoapHelper.getStringProperty(favouriteLink, "ID", "0");
						String title = SoapHelper.getStringProperty(favouriteLink, "Title", " ");
						int linkType = SoapHelper.getIntegerProperty(favouriteLink, "Type", -1);
						String url = SoapHelper.getStringProperty(favouriteLink, "URL", " ");
						      	
						fl.setId(id);
						fl.setTitle(title);
						      	      	
						// A Type matching none of the three enum values leaves the link's type
						// unset while the link is still added.
						if(linkType == McEnums.FavoritesEnum.INTERNAL.geteValue()){
							fl.setType(McEnums.FavoritesEnum.INTERNAL);
						}else if(linkType == McEnums.FavoritesEnum.EXTERNAL.geteValue()){
							fl.setType(McEnums.FavoritesEnum.EXTERNAL);
						}else if(linkType == McEnums.FavoritesEnum.GUEST_STUFF.geteValue()){						
							fl.setType(McEnums.FavoritesEnum.GUEST_STUFF);						
						}
						
						fl.setUrl(url);
						favouriteLinks.add(fl);				
					}
				}
				response.setFavouriteLinks(favouriteLinks);
				
			}
		}
		
		return response;
		
	}
	
	private List<FavouriteLink> getOfflineFavorites(McEnums.FavoritesEnum type){
		 List<FavouriteLink> allFavoriteLinks = new ArrayList<FavouriteLink>();
		 
		 FavouriteLink fl1 = new FavouriteLink();
		 fl1.setId("1");
		 fl1.setTitle("Staff Directory");
		 fl1.setType(McEnums.FavoritesEnum.INTERNAL);
		 fl1.setUrl("about:blank");
		 allFavoriteLinks.add(fl1);
		 
		 FavouriteLink fl2 = new FavouriteLink();
		 fl2.setId("2");
		 fl2.setTitle("Staff Memo");
		 fl2.setType(McEnums.FavoritesEnum.INTERNAL);
		 fl2.setUrl("about:blank");
		 allFavoriteLinks.add(fl2);
		 
		 FavouriteLink fl3 = new FavouriteLink();
		 fl3.setId("3");
		 fl3.setTitle("Staff Canteen");
		 fl3.setType(McEnums.FavoritesEnum.INTERNAL);
		 fl3.setUrl("about:blank");
		 allFavoriteLinks.add(fl3);
		
		 FavouriteLink fl4 = new FavouriteLink();
		 fl4.setId("3");
		 fl4.setTitle("Weather Information");
		 fl4.setType(McEnums.FavoritesEnum.EXTERNAL);
		 fl4.setUrl("about:blank");
		 allFavoriteLinks.add(fl4);
		
		 FavouriteLink fl5 = new FavouriteLink();
		 fl5.setId("4");
		 fl5.setTitle("Airline Directory");
		 fl5.setType(McEnums.FavoritesEnum.EXTERNAL);
		 fl5.setUrl("about:blank");
		 allFavoriteLinks.add(fl5);
		
		 FavouriteLink fl6 = new FavouriteLink();
		 fl6.setId("5");
		 fl6.setTitle("Useful Contact");
		 fl6.setType(McEnums.FavoritesEnum.EXTERNAL);
		 fl6.setUrl("about:blank");
		 allFavoriteLinks.add(fl6);
		
		 FavouriteLink fl7 = new FavouriteLink();
		 fl7.setId("6");
		 fl7.setTitle("Travel Agent");
		 fl7.setType(McEnums.FavoritesEnum.GUEST_STUFF);
		 fl7.setUrl("about:blank");
		 allFavoriteLinks.add(fl7);
		
		 FavouriteLink fl8 = new FavouriteLink();
		 fl8.setId("7");
		 fl8.setTitle("Restaurant Directory");
		 fl8.setType(McEnums.FavoritesEnum.GUEST_STUFF);
		 fl8.setUrl("about:blank");
		 allFavoriteLinks.add(fl8);
		
		 FavouriteLink fl9 = new FavouriteLink();
		 fl9.setId("8");
		 fl9.setTitle("Flight Information");
		 fl9.setType(McEnums.FavoritesEnum.GUEST_STUFF);
		 fl9.setUrl("about:blank");
		 allFavoriteLinks.add(fl9);

		 
		 List<FavouriteLink> favoritesList = new ArrayList<FavouriteLink>();
		 // Offline links are filtered by exact enum type, so each tab only sees its own group.
		 for(FavouriteLink fav : allFavoriteLinks){
			 if(type.equals(fav.getType())){
				 favoritesList.add(fav);
			 }
		 }
		 return favoritesList;
	}	
	
	/**
	 * Returns null online when the reply is missing or malformed; offline always builds a
	 * response.
	 */
	public GetNotifyInfoResponse getBadge(Context context, long ecUserId, int bIncludeEngineeringJob) {
		GetNotifyInfoResponse response = null;
		if (McConstants.OFFLINE_MODE) {

			// Get number of job list
			int numOfJob = getOfflineJobModels(1).size();

			//Get number of unacknowledged messages

			int nbMessage = 0;
			List<MessageModel> messages = getOfflineMyMessages(false);
			// Only unacknowledged messages count towards the offline message badge.
			for(MessageModel msg : messages){
				if (!msg.isAcknowledged()){
					nbMessage++;
				}					
			}

			List<Notify> notifies = new ArrayList<Notify>();
			response = new GetNotifyInfoResponse();

			// Message count
			Notify notifyMsg = response.new Notify();
			// Job count
			Notify notifyJob = response.new Notify();


			notifyMsg.setCount(nbMessage);
			notifyMsg.setType("MSG_COUNT");
			notifies.add(notifyMsg);

			notifyJob.setCount(numOfJob);
			notifyJob.setType("JOB_COUNT");
			notifies.add(notifyJob);

			// Set to Notify info list
			response.setNotifyList(notifies);

			return response;
		}
		
		
		SoapObject request = new SoapObject("http://eConnect/", "GetBadge");
		request.addProperty("UserID", ecUserId);
		request.addProperty("bIncludeEngineeringJobs", bIncludeEngineeringJob);
		
		String soapAction = "http://eConnect/" + "GetBadge";
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "GetBadgeResponse");
		if (xmlObj != null) {
			if (xmlObj.getPropertyCount() > 0
					&& xmlObj.getProperty(0) instanceof SoapObject) {
				SoapObject xmlBadge = (SoapObject) xmlObj.getProperty(0);
				
				if (xmlBadge != null && xmlBadge.getPropertyCount() > 0
						&& xmlBadge.getProperty(0) instanceof SoapObject) {
					SoapObject xmlBadgeObject = (SoapObject) xmlBadge.getProperty(0);
				
					List<Notify> notifies = new ArrayList<Notify>();				
					response = new GetNotifyInfoResponse();
					
					// Message count
					Notify notifyMsg = response.new Notify();
					// Job count
					Notify notifyJob = response.new Notify();
				
				
					// Each count is parsed with Integer.valueOf, so a non-numeric value throws
					// NumberFormatException out of this method. A missing property leaves that
					// Notify without count or type.
					if (xmlBadgeObject.hasProperty("AdhocMessage")) {
						notifyMsg.setCount(Integer.valueOf(xmlBadgeObject.getPropertyAsString("AdhocMessage")));
						notifyMsg.setType("MSG_COUNT");
					}
					// Both entries are always added, message first and job second, whether or not
					// their properties were present.
					notifies.add(notifyMsg);

					if (xmlBadgeObject.hasProperty("MyJobs")) {
						notifyJob.setCount(Integer.valueOf(xmlBadgeObject.getPropertyAsString("MyJobs")));
						notifyJob.setType("JOB_COUNT");
					}
					notifies.add(notifyJob);

					// Set to Notify info list
					response.setNotifyList(notifies);
				}
			}		
		}		
		return response;
	}
	
	/**
	 * Returns null when the service gives no reply, but an empty guest list when RoomsListing is
	 * absent.
	 */
	public FindRoomGuestResponse getRoomList(Context context, long fcsUserId, String roomId, String roomStatus){
		FindRoomGuestResponse response = new FindRoomGuestResponse();
		
		if(McConstants.OFFLINE_MODE){
			response.setGuests(getOfflineGuests(roomId));
		    return response;
		}
	
		SoapObject getRoomsListingRequest = new SoapObject("http://eConnect/", "GetRoomsListingRequest");
		getRoomsListingRequest.addProperty("UserID", fcsUserId);
		getRoomsListingRequest.addProperty("RoomNo", roomId);
		
		SoapObject request = new SoapObject("http://eConnect/", "GetRoomsListing");	
		request.addSoapObject(getRoomsListingRequest);
		
		String soapAction = "http://eConnect/" + "GetRoomsListing";
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "GetRoomsListingResponse");		
		if(xmlObj != null){
			List<Guest> guestList = new ArrayList<Guest>();
			SoapObject xmlGuestList = SoapHelper.getInnerSoapObject(xmlObj, 0, "RoomsListing");
			for (int i = 0; xmlGuestList != null && i < xmlGuestList.getPropertyCount(); i++) {
				if (xmlGuestList.getProperty(i) instanceof SoapObject) {
					SoapObject xmlGuest = (SoapObject) xmlGuestList.getProperty(i);
					Guest newGuest = new Guest();
					
					newGuest.setGuestName(SoapHelper.getStringProperty(xmlGuest, "GuestName1", ""));
					newGuest.setRoomNum(SoapHelper.getStringProperty(xmlGuest, "RoomNo", ""));
					newGuest.setVipMsg(SoapHelper.getStringProperty(xmlGuest, "VIPCode", ""));
					// Arrival and Departure are parsed as yyyyMMdd; a missing or unparsable value
					// falls back to null.
					newGuest.setCheckinDate(SoapHelper.getDateProperty(xmlGuest, "Arrival", "yyyyMMdd", null));
					newGuest.setCheckoutDate(SoapHelper.getDateProperty(xmlGuest, "Departure", "yyyyMMdd", null));					
					// VIP flag is always false here; VIPCode is kept only as the VIP message.
					newGuest.setVip(false);
							
					guestList.add(newGuest);
				}
			}
			response.setGuests(guestList);	    
		    return response;
		}
		return null;
	}

	private List<Guest> getOfflineGuests(String roomId){
		// The list is rebuilt only when absent or emptied, so changes to these guests persist
		// between searches.
		if(guests == null || guests.size() == 0){
			guests = new ArrayList<Guest>();
			
			Guest guest1 = new Guest();
			guest1.setGuestName("Mr. Tom");
			guest1.setRoomNum("1001");
			guest1.setVipMsg("V1");
			guest1.setVip(false);
			guests.add(guest1);
		
			Guest guest2 = new Guest();
			guest2.setGuestName("Mr. King");
			guest2.setRoomNum("1002");
			guest2.setVipMsg("V1");
			guest2.setVip(false);
			guests.add(guest2);
		
			Guest guest3 = new Guest();
			guest3.setGuestName("Mr. Jack");
			guest3.setRoomNum("1003");
			guest3.setVipMsg("V1");
			guest3.setVip(false);
			guests.add(guest3);
		}
		
		//keep guests whose room number contains the search text
		List<Guest> results = new ArrayList<Guest>();
		for(Guest g : guests){
			// Matching is a substring test on the room number, e.g. "100" matches all three rooms;
			// a null roomId throws NullPointerException.
			if(g.getRoomNum().contains(roomId)){				
				results.add(g);
			}
		}
		return results;
	}
	
	/**
	 * This call has no offline branch and always goes to the service.
	 */
	public GetPendingNotificationResponse getPendingNotification(Context context){
		GetPendingNotificationResponse response = null;
		SoapObject request = new SoapObject("http://eConnect/", "GetPendingNotifications");
		SoapObject getPendingNotificationsRequest = new SoapObject("http://eConnect/", "GetPendingNotificationsRequest");
		getPendingNotificationsRequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
		request.addSoapObject(getPendingNotificationsRequest);
		
		String soapAction =	"http://eConnect/" +  "GetPendingNotifications";
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "GetPendingNotificationsResponse");	
		if(xmlObj != null){				
			if(xmlObj.getPropertyCount()>0 && xmlObj.getProperty(0) instanceof SoapObject){
				SoapObject xmlObjFirst = null;				
				xmlObjFirst = (SoapObject)xmlObj.getProperty(0);

				// Returns null unless the first child has both ResponseStatus and
				// NotificationsListing.
				if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() >0 && xmlObjFirst.getProperty(0) instanceof SoapObject &&
						xmlObjFirst.hasProperty("ResponseStatus")&&
						xmlObjFirst.hasProperty("NotificationsListing")){
					response = new GetPendingNotificationResponse(xmlObjFirst);
				}				
			}     	
		} 
	
		return response;
	}	
	
	public GetEngineeringChecklistResponse GetEngineeringChecklist(Context context, String jobId){
		GetEngineeringChecklistResponse response = null;
		SoapObject request = new SoapObject("http://eConnect/", "GetEngineeringChecklist");
		SoapObject GetEngineeringChecklistRequest = new SoapObject("http://eConnect/", "GetEngineeringChecklistRequest");
		GetEngineeringChecklistRequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
		GetEngineeringChecklistRequest.addProperty("JobID", jobId);
		request.addSoapObject(GetEngineeringChecklistRequest);
		
		String soapAction =	"http://eConnect/" +  "GetEngineeringChecklist";
		SoapObject xmlObj = callWebService(request, ConfigContext.getInstance().getServiceUrl(), null,
										   soapAction, "http://eConnect/", "GetEngineeringChecklistResponse");	
		if(xmlObj != null){				
			if(xmlObj.getPropertyCount()>0 && xmlObj.getProperty(0) instanceof SoapObject){
				SoapObject xmlObjFirst = null;				
				xmlObjFirst = (SoapObject)xmlObj.getProperty(0);

				// Returns null unless the first child has both ResponseStatus and
				// EngineeringChecklistDetailsListing.
				if (xmlObjFirst != null && xmlObjFirst.getPropertyCount() >0 && xmlObjFirst.getProperty(0) instanceof SoapObject &&
						xmlObjFirst.hasProperty("ResponseStatus")&&
						xmlObjFirst.hasProperty("EngineeringChecklistDetailsListing")){
					response = new GetEngineeringChecklistResponse(xmlObjFirst);
				}				
			}     	
		} 
	
		return response;
	}	
	
}
