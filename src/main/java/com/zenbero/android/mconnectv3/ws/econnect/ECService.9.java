package com.zenbero.android.mconnectv3.ws.econnect;

import android.content.Context;
import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.DatabaseHelper;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.XMLParser;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.manager.model.GuestInfo;
import com.zenbero.android.mconnectv3.manager.model.LanguageDetail;
import com.zenbero.android.mconnectv3.manager.model.LanguageResource;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;
import com.zenbero.android.mconnectv3.manager.model.MinibarItem;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequestItem;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.EngineeringRequestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.GuestInfoResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindMsgResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetMinbarItemsResponse;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ECService extends WebServiceBase {
	/**
	 * Sends one job with its items and returns null if there is no reply or the reply has no
	 * CreateJob element. locationType must not be null, because equals is called on it. There is
	 * no offline branch here.
	 */
	public EngineeringRequestResponse createEngineeringRequest(
			Context context, 
			List<ServiceRequestItem> lstRequestItem,
			Date scheduled,
			String requestor,
			String locationNo,
			String locationType) {
        final String SOAP_ACTION = "http://eConnect/" + "ValidateCreateJobRequest";
        final String METHOD_NAME = "ValidateCreateJobRequest";

        SoapObject request = new SoapObject("http://eConnect/", METHOD_NAME);

        // This is an alias of request, not a nested "...Request" object, so every field below is
        // sent flat on the top-level element.
        SoapObject subRequest = request;

        subRequest.addProperty("userID", SessionContext.getInstance().getFcsUserId());
        // A locationType of "0" sends locationNo as RoomNo and blanks sLocation. Any other value
        // does the reverse. Both keys are always present.
        if (locationType.equals("0")){
        	subRequest.addProperty("RoomNo", locationNo);
        	subRequest.addProperty("sLocation", "");
        } else {
        	subRequest.addProperty("RoomNo", "");
        	subRequest.addProperty("sLocation", locationNo);
        }
        subRequest.addProperty("sType", "");
        subRequest.addProperty("GuestName", "");
        subRequest.addProperty("Requestor", requestor);
        // A null schedule is sent as an empty string. Otherwise it is sent in day-first order with
        // 24-hour time.
        if (scheduled != null){
        	subRequest.addProperty("schedule",DateTimeHelper.formatDateToStr(scheduled, "dd/MM/yyyy HH:mm:ss", "") );        	
        } else {
        	subRequest.addProperty("schedule",""); 
        }
        
        // Items are numbered from 1 in list order, so the first item sends Item1, Item1Qty and
        // Item1Remark. An empty list sends no item fields at all.
        for (int i = 0; i < lstRequestItem.size(); i++) {
        	ServiceRequestItem item = lstRequestItem.get(i);
        	subRequest.addProperty("Item" + (i + 1), item.getItemId());
        	subRequest.addProperty("Item" + (i + 1) + "Qty", item.getQuantity());
        	subRequest.addProperty("Item" + (i + 1) + "Remark", item.getRemarks());
        }
        
        SoapObject responseList = callWebService(request, ConfigContext.getInstance().getServiceUrl(),
        		null, SOAP_ACTION, "http://eConnect/", METHOD_NAME+ "Response");
        
        EngineeringRequestResponse result1 = null;
        SoapObject obj = null;
        if (responseList != null){
	        // The reply must be a SoapObject whose first child is a SoapObject and that also holds
	        // CreateJob. Any other shape leaves the result null.
	        if (responseList.getPropertyCount() > 0 && responseList.getProperty(0) instanceof SoapObject) {
            	obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	if (obj.hasProperty("CreateJob")){
                		obj = (SoapObject) obj.getProperty("CreateJob");
                		result1 = new EngineeringRequestResponse(obj);
                	}
                }
            }	                	                
        } else {
        	result1 = null;
        }
        
        return result1;
    }	
	
	/**
	 * Returns null when there is no reply or it lacks ResponseStatus or GuestListing. In offline
	 * mode it returns the sample guests filtered by roomNum instead.
	 */
	public GuestInfoResponse getGuestListing(
			Context context, 
			int pageIndex,
			String roomNum, 
			String guestName, 
			String firstName,
			String lastName,
			String membershipNo) {
		
		if (McConstants.OFFLINE_MODE) {
			GuestInfoResponse result = new GuestInfoResponse();
			result.setGuestList(getOfflineGuests(context, roomNum));
			return result;
		}
		
        final String SOAP_ACTION = "http://eConnect/" + "GetGuestListing";
        final String METHOD_NAME = "GetGuestListing";

        SoapObject request = new SoapObject("http://eConnect/", METHOD_NAME);

        SoapObject subRequest = new SoapObject("http://eConnect/", METHOD_NAME + "Request");
        subRequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        subRequest.addProperty("UserLanguage", McUtils.getECServiceLang());
        
        // Null search fields are sent as empty strings, so every key is always present in the
        // request.
        if (roomNum != null) {
            subRequest.addProperty("RoomNo",  roomNum );
        } else {
        	subRequest.addProperty("RoomNo",  "" );
        }      

        if (guestName != null) {
            subRequest.addProperty("GuestName",  guestName );
        } else {
        	subRequest.addProperty("GuestName",  "" );
        }        
        if (firstName != null) {
            subRequest.addProperty("FirstName",  firstName );
        } else {
        	subRequest.addProperty("FirstName",  "" );
        } 
        if (lastName != null) {
        	subRequest.addProperty("LastName",  lastName );
        } else {
        	subRequest.addProperty("LastName",  "" );
        }
        if (membershipNo != null) {
        	subRequest.addProperty("MembershipNo",  membershipNo );
        } else {
        	subRequest.addProperty("MembershipNo",  "" );
        }
        // PageIndex is sent only when it is positive. Zero or a negative value leaves the element
        // out entirely.
        if (pageIndex > 0){
        	subRequest.addProperty("PageIndex", pageIndex);
        }
        request.addSoapObject(subRequest);

        SoapObject responseList = callWebService(request,ConfigContext.getInstance().getServiceUrl(), 
        		null, SOAP_ACTION, "http://eConnect/", "GetGuestListingResponse");
        SoapObject obj = null;
    	GuestInfoResponse result = null;

        if (responseList != null){
	        if (responseList.getPropertyCount() > 0 && responseList.getProperty(0) instanceof SoapObject) {
            	obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	// Both elements must be present. A reply carrying only ResponseStatus yields
                	// null, not an empty response.
                	if (obj.hasProperty("ResponseStatus") && obj.hasProperty("GuestListing")){
                		SoapObject guestListingObject = (SoapObject) obj.getProperty("GuestListing");

                		result = new GuestInfoResponse(context, guestListingObject, true);
                	}
                }
            }	                	                
        } else {
        	result = null;
        }
        
        return result;
    }		
	
	/**
	 * Never returns null. Offline it returns an empty list without touching the cache. A
	 * well-formed reply returns what the server listed, and anything else returns the cached rows.
	 */
	public List<LanguageDetail> getLanguageList(Context context) {	
		List<LanguageDetail> result = new ArrayList<LanguageDetail>();
		if (McConstants.OFFLINE_MODE) {
			return result;
		}		
		SoapObject obj = null;

        final String SOAP_ACTION = "http://eConnect/" + "GetOnlineTranslationLanguageListing";
        final String METHOD_NAME = "GetOnlineTranslationLanguageListing";

        SoapObject request = new SoapObject("http://eConnect/", METHOD_NAME);

        SoapObject subRequest = new SoapObject("http://eConnect/", METHOD_NAME + "Request");

        subRequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        subRequest.addProperty("HTID", ConfigContext.getInstance().getPropertyId());

        request.addSoapObject(subRequest);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
    	
    	RuntimeExceptionDao<LanguageDetail, String> languageDao = dbHelper.getLanguageModelDao();

    	SoapObject responseList = callWebService(request, ConfigContext.getInstance().getServiceUrl(),
    			null, SOAP_ACTION, "http://eConnect/", "GetOnlineTranslationLanguageListingResponse");

        // Any missing reply or missing element drops through to the cached rows at the end of the
        // method.
        if (responseList != null && responseList.getPropertyCount() > 0){
            if (responseList.getProperty(0) instanceof SoapObject) {
            	obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	if (obj.hasProperty("ResponseStatus") && obj.hasProperty("LanguageListing")){
                		SoapObject listingObject = (SoapObject) obj.getProperty("LanguageListing");
                		if (listingObject.getPropertyCount() > 0){
                			for (int i = 0;i < listingObject.getPropertyCount(); i++){
                				SoapObject lang = (SoapObject) listingObject.getProperty(i);
                				LanguageDetail langDetail = new LanguageDetail(lang);
                				result.add(langDetail);
                			}
                		}
                		// An empty listing leaves the cache untouched, yet this path still returns
                		// the empty list rather than the cached rows.
                		if (result.size() > 0) {
		            		// The table is cleared before inserting, so it ends up holding exactly
		            		// the server's current list.
		            		dbHelper.clear(LanguageDetail.class);
		            		for (LanguageDetail langModel : result) {
		            			languageDao.create(langModel);
		            		}
	            		}
                		return result;
                	}
                }
            }	                	                
        }
        
        // fall back to the languages cached in the database
        return languageDao.queryForAll();		
	}
	
	/**
	 * Updates the language table and then downloads each language's string file into the database.
	 * The language table must be written first, because the file loop below looks up locale tags
	 * from it.
	 */
	public void getLanguageResourceFiles(Context context) {
        final String SOAP_ACTION = "http://eConnect/" + "GetLanguageResource";
        final String METHOD_NAME = "GetLanguageResource";
        
        SoapObject request = new SoapObject("http://eConnect/", METHOD_NAME);

        SoapObject subRequest = new SoapObject("http://eConnect/", METHOD_NAME + "Request");

        subRequest.addProperty("DeviceType", "1");
        
        request.addSoapObject(subRequest);
        
        SoapObject responseList = callWebService(request, ConfigContext.getInstance().getServiceUrl(),
        		null, SOAP_ACTION, "http://eConnect/", "GetLanguageResourceResponse");

        if (responseList != null && responseList.getPropertyCount() > 0){
            if (responseList.getProperty(0) instanceof SoapObject) {
            	SoapObject obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	if (obj.hasProperty("ResponseStatus")){
                		
                		//check if langList is available to update
                		if (obj.hasProperty("LanguageListing")){
	                		SoapObject listingObject = (SoapObject) obj.getProperty("LanguageListing");
	                		List<LanguageDetail> listLanguage = new ArrayList<LanguageDetail>();
	                		
	                		if (listingObject.getPropertyCount() > 0){
	                			for (int i = 0;i < listingObject.getPropertyCount(); i++){
	                				SoapObject lang = (SoapObject) listingObject.getProperty(i);
	                				String code = SoapHelper.getStringProperty(lang, "Code", "");
	                				String desc = SoapHelper.getStringProperty(lang, "Desc", "");
	                				String translationCode = SoapHelper.getStringProperty(lang,"OnlineTranslationCode", "");
	                				// Maps the three-letter code to a locale tag, ignoring case.
	                				// For example, "cht" becomes "zh_TW". Any unlisted code falls
	                				// back to "en_US".
	                				String iosCode = "en_US";
	                				
	                				if ("CHS".equalsIgnoreCase(code)){
	                					iosCode = "zh_CN";
	                				} else if ("CHT".equalsIgnoreCase(code)){
	                					iosCode = "zh_TW";
	                				} else if ("JPN".equalsIgnoreCase(code)){
	                					iosCode = "ja_JP";
	                				} else if ("KOR".equalsIgnoreCase(code)){
	                					iosCode = "ko_KR";
	                				} else if ("THA".equalsIgnoreCase(code)){
	                					iosCode = "th_TH";
	                				} else if ("FRA".equalsIgnoreCase(code)){
	                					iosCode = "fr_FR";
	                				}else if ("SPA".equalsIgnoreCase(code)){
	                					iosCode = "es_ES";
	                				} else {
	                					iosCode = "en_US";
	                				}
	                				LanguageDetail item = new LanguageDetail();
	                				item.setCode(code);
	                				item.setDescription(desc);
	                				item.setTranslationCode(translationCode);
	                				item.setIosValue(iosCode);
	                				listLanguage.add(item);                				
	                			}
	                		}
	                		// The table is replaced only when at least one language was read, so
	                		// an empty listing keeps the stored rows.
	                		if (listLanguage.size() > 0) {
	                			DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
	                			RuntimeExceptionDao<LanguageDetail, String> languageDao = dbHelper.getLanguageModelDao();
			            		languageDao.delete(languageDao.queryForAll());
			            		for (LanguageDetail langModel : listLanguage) {
			            			languageDao.create(langModel);
			            		}
		            		}
                		}
	                		
                		//get language resource files
                		if (obj.hasProperty("LanguageFileListing")){
	                		SoapObject languageFileObject = (SoapObject) obj.getProperty("LanguageFileListing");
	                		if (languageFileObject.getPropertyCount() > 0){
	                			for (int i = 0;i < languageFileObject.getPropertyCount(); i++){
	                				SoapObject file = (SoapObject) languageFileObject.getProperty(i);
	                				String code = SoapHelper.getStringProperty(file, "Code", "");
	                				String url = SoapHelper.getStringProperty(file, "Path", "");
	                				// A null or blank tag here makes saveLanguageResourceToDB
	                				// return early, so files whose code is not in the table are
	                				// skipped.
	                				String iosCode = DatabaseHelper.getInstance(context).getIosCodeFromCode(code);
	                				// Files are fetched and stored one after another within this
	                				// call.
	                				saveLanguageResourceToDB(context, url, iosCode, ConfigContext.getInstance().getPropertyId());
	                			}
	                		}
                		}
                	}
                }
            }	                	                
        } 
	}
	
	/**
	 * Reads Android-style <string name="..."> elements. Each entry takes only the first child
	 * node's value. An element with no children gives "", and every element must carry a name
	 * attribute, since getAttributeNode returns null otherwise. The set does not keep document
	 * order.
	 */
	private Collection<LanguageResource> parseStringResourceXML(String xml, String code, long propertyId){
		XMLParser parser = new XMLParser(); 
        
        NodeList nl = parser.getDomElement(xml).getElementsByTagName("string");
        
        Collection<LanguageResource> items = new HashSet<LanguageResource>();
        for (int i = 0; i < nl.getLength(); i++) {
        	Element e = (Element) nl.item(i);
        	String name = e.getAttributeNode("name").getNodeValue();
        	
        	String value = "";
        	NodeList childNodes = e.getChildNodes();
        	if (childNodes.getLength() > 0){
        		Node n = childNodes.item(0);
        		value = n.getNodeValue();
        	}
        	LanguageResource item = new LanguageResource();
            item.setCode(code);
            item.setName(name);
            item.setValue(value);
            // propertyId must fit in an int. The cast keeps only the low 32 bits of larger values.
            item.setPropertyId((int) propertyId);

        	items.add(item);
         }
        return items;
    }
	
	/**
	 * code here is a locale tag such as "zh_CN", and it is stored as the resource's code. A blank
	 * tag, an empty download, or a file with no strings leaves the existing rows for that tag in
	 * place.
	 */
	private void saveLanguageResourceToDB(Context context, String url, String code, long propertyId){
        if (code == null || code.trim().isEmpty()){
        	return;
        }
        
		XMLParser parser = new XMLParser();
		
		String xmlString = parser.getXmlFromUrl(url);
		
		if (xmlString == null || xmlString.trim().isEmpty()){
			return;
		}
		
		Collection<LanguageResource> resources = parseStringResourceXML(xmlString, code, propertyId);
		
		if (resources != null && resources.size() > 0){
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
			RuntimeExceptionDao resourceDao = dbHelper.getLanguageResourceDao();
			
			// Old rows are matched by code alone, so a replacement removes that tag's strings for
			// every property id, not just the current one.
			List<LanguageResource> oldResources = resourceDao.queryForEq("code", code);
			if (oldResources != null){
				resourceDao.delete(oldResources);
			}

			for (LanguageResource re : resources) {
				re.setCode(code);
				re.setPropertyId((int) propertyId);				
				resourceDao.create(re);				
			}
		}
	}
		
	/**
	 * Returns "" in offline mode. It returns null when the reply is missing or lacks
	 * ResponseStatus or Text, so callers must handle both.
	 */
	public String getTranslatedText(Context context, String fromCode, String toCode, String text) {	
		if (McConstants.OFFLINE_MODE) {
			return "";
		}
		
        final String SOAP_ACTION = "http://eConnect/" + "GetOnlineTranslatedText";
        final String METHOD_NAME = "GetOnlineTranslatedText";

        SoapObject request = new SoapObject("http://eConnect/", METHOD_NAME);

        SoapObject subRequest = new SoapObject("http://eConnect/", METHOD_NAME + "Request");

        subRequest.addProperty("LanguageCodeFrom", fromCode);
        subRequest.addProperty("LanguageCodeTo", toCode);
        subRequest.addProperty("Text", text);
        
        request.addSoapObject(subRequest);
        
        String result = null;
        
        SoapObject responseList = callWebService(request, ConfigContext.getInstance().getServiceUrl(),
        		null, SOAP_ACTION, "http://eConnect/", "GetOnlineTranslatedTextResponse");
	
        if (responseList != null && responseList.getPropertyCount() > 0){
            if (responseList.getProperty(0) instanceof SoapObject) {
            	SoapObject obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	if (obj.hasProperty("ResponseStatus") && obj.hasProperty("Text")){
                		result = SoapHelper.getStringProperty(obj, "Text", "");
                	}
                }
            }	                	                
        } 
        
        return result;		
	}	
	
	/**
	 * Returns "" both in offline mode and when the reply carries no TaskFileLink, so an empty
	 * string is the only failure signal.
	 */
	public String GetEngineeringTaskFile(Context context, String jobId) {	
		if (McConstants.OFFLINE_MODE) {
			return "";
		}
		
        final String SOAP_ACTION = "http://eConnect/" + "GetEngineeringTaskFile";
        final String METHOD_NAME = "GetEngineeringTaskFile";

        SoapObject request = new SoapObject("http://eConnect/", METHOD_NAME);

        SoapObject subRequest = new SoapObject("http://eConnect/", METHOD_NAME + "Request");
        
        subRequest.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
        subRequest.addProperty("JobID", jobId);
        
        request.addSoapObject(subRequest);
        
        String result = "";
        
        SoapObject responseList = callWebService(request, ConfigContext.getInstance().getServiceUrl(),
        		null, SOAP_ACTION, "http://eConnect/", "GetEngineeringTaskFileResponse");
	
        if (responseList != null && responseList.getPropertyCount() > 0){
            if (responseList.getProperty(0) instanceof SoapObject) {
            	SoapObject obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	if (obj.hasProperty("ResponseStatus") && obj.hasProperty("TaskFileLink")){
                		result = SoapHelper.getStringProperty(obj, "TaskFileLink", "");

                	}
                }
            }	                	                
        } 

        return result;		
	}	
	
	/**
	 * Returns sample guests whose room number contains roomNum as a substring. For example, "100"
	 * matches all three rooms and "1002" matches one. roomNum must not be null, because
	 * String.contains throws on null.
	 */
	private List<GuestInfo> getOfflineGuests(Context context, String roomNum) {
		String strYes = context.getString(R.string.yes);
		String strNo = context.getString(R.string.no);

		List<GuestInfo> guestList = new ArrayList<GuestInfo>();				
		
		GuestInfo guestInfo = new GuestInfo();
		guestInfo.setRoomNum("1001");
		guestInfo.setGuestUsername("Mr. Tom");
		guestInfo.setLanguage("English");
		guestInfo.setVipMsg("1");
		guestInfo.setCheckinDate("20 Sep 2011");
		guestInfo.setCheckoutDate("25 Sep 2011");
		guestInfo.setDnd(strNo);
		guestInfo.setAwu(strNo);
		guestInfo.setTextMsg(strYes);
		guestInfo.setVoiceMsg(strYes);

		guestList.add(guestInfo);
		
		guestInfo = new GuestInfo();
		guestInfo.setRoomNum("1002");
		guestInfo.setGuestUsername("Mr. King");
		guestInfo.setLanguage("English");
		guestInfo.setVipMsg("1");
		guestInfo.setCheckinDate("20 Sep 2011");
		guestInfo.setCheckoutDate("28 Sep 2011");
		guestInfo.setDnd(strNo);
		guestInfo.setAwu(strNo);
		guestInfo.setTextMsg(strNo);
		guestInfo.setVoiceMsg(strNo);

		guestList.add(guestInfo);
		
		guestInfo = new GuestInfo();
		guestInfo.setRoomNum("1003");
		guestInfo.setGuestUsername("Mr. Jack");
		guestInfo.setLanguage("English");
		guestInfo.setVipMsg("1");
		guestInfo.setCheckinDate("20 Sep 2011");
		guestInfo.setCheckoutDate("28 Sep 2011");
		guestInfo.setDnd(strYes);
		guestInfo.setAwu(strNo);
		guestInfo.setTextMsg(strNo);
		guestInfo.setVoiceMsg(strNo);

		guestList.add(guestInfo);					
		
		List<GuestInfo> resultList = new ArrayList<GuestInfo>();
		for (GuestInfo guest :guestList)
			if (guest.getRoomNum().contains(roomNum)){
				resultList.add(guest);
		}
		return resultList;	
	}

	/**
	 * Get AdhocLists from ws
	 */	
	public FindMsgResponse getAdhocLists(Context context, Date searchDate, int allNak) {
		FindMsgResponse result = new FindMsgResponse();
		
		List<MessageModel> messageList = new ArrayList<MessageModel>();
		
		if (McConstants.OFFLINE_MODE) {
			messageList.addAll(getOfflineMyMessages(true));
			result.setMessageList(messageList);
			return result;
		}
		
        final String SOAP_ACTION = "http://eConnect/" + "GetAdhocLists";
        final String METHOD_NAME = "GetAdhocLists";

        SoapObject request = new SoapObject("http://eConnect/",
                METHOD_NAME);

        request.addProperty("UserID",
        		SessionContext.getInstance().getFcsUserId());

        // A null date is sent as an empty string. Otherwise only day, month and year are sent,
        // formatted through the time-zone helper.
        if(searchDate == null){
        	request.addProperty("SearchDate","");
        } else {
        	request.addProperty("SearchDate",
        			DateTimeHelper.getStrDateByTimeZone(searchDate, "dd/MM/yyyy"));
        }
        request.addProperty("AllNak",allNak);
        
        SoapObject responseList = callWebService(request,ConfigContext.getInstance().getServiceUrl(), 
        		null, SOAP_ACTION, "http://eConnect/", "GetAdhocListsResponse");
        
        if (responseList != null){
        	if (responseList.getPropertyCount() > 0 && responseList.getProperty(0) instanceof SoapObject) {
    			SoapObject obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {
                	// The first child is used as the message list whatever its name. Children that
                	// are not SoapObjects are skipped.
                	SoapObject listObject = (SoapObject) obj.getProperty(0);
                    MessageModel msg = null;
                    for (int i = 0; listObject != null && i < listObject.getPropertyCount(); i++) {
                        if (listObject.getProperty(i) instanceof SoapObject) {
                        	msg = converToAdhoc((SoapObject) listObject.getProperty(i));
                        	messageList.add(msg);
                        }
                    }
                } 
    		}    	
            result.setMessageList(messageList);

        } else {
        	result = null;
        }
        
        return result;        
    }
	
	/**
	 * Get Minibar Configuration Items from ws
	 */	
	public GetMinbarItemsResponse getMinibarConfigurationItems(Context context, String roomNo) {
		GetMinbarItemsResponse result = new GetMinbarItemsResponse();
		
		List<MinibarItem> lstItem = new ArrayList<MinibarItem>();
		
		if (McConstants.OFFLINE_MODE) {	
			MinibarItem item = new MinibarItem();
			item.setId(1L);
			item.setName("Coke");
			item.setPrice(10.00);
			lstItem.add(item);
			
			item = new MinibarItem();
			item.setId(2L);
			item.setName("Sprite");
			item.setPrice(10.00);
			lstItem.add(item);
			
			item = new MinibarItem();
			item.setId(3L);
			item.setName("Nuts");
			item.setPrice(25.00);
			lstItem.add(item);
			
			item = new MinibarItem();
			item.setId(4L);
			item.setName("Wine");
			item.setPrice(60.00);
			lstItem.add(item);
			
			result.setMinibarItems(lstItem);
			return result;
		}
		
        final String SOAP_ACTION = "http://eConnect/" + "GetMinibarConfigurationItems";
        final String METHOD_NAME = "GetMinibarConfigurationItems";

        SoapObject request = new SoapObject("http://eConnect/",
                METHOD_NAME);
        
        SoapObject subRequest = new SoapObject("http://eConnect/",
                METHOD_NAME + "Request");
        
        subRequest.addProperty("UserID",
        		SessionContext.getInstance().getFcsUserId());
        
        subRequest.addProperty("RoomNo", roomNo);
      
        request.addSoapObject(subRequest);

        String url= ConfigContext.getInstance().getServiceUrl();
        
        SoapObject responseList = callWebService(request, url,
        		null, SOAP_ACTION, "http://eConnect/", METHOD_NAME + "Response");
                
        if (responseList != null){
        	if (responseList.getPropertyCount() > 0 && responseList.getProperty(0) instanceof SoapObject) {
    			SoapObject obj =(SoapObject) responseList.getProperty(0);
                if (obj.getPropertyCount() > 0 && obj.getProperty(0) instanceof SoapObject) {                	
                	 if (obj.hasProperty("ResponseStatus") && obj.hasProperty("MinibarItemsListing")){
                		SoapObject responseStatus = (SoapObject) obj.getProperty("ResponseStatus");
                		// Items are read only when ReturnCode is not 1. A missing ReturnCode
                		// defaults to -1, so the items are still read in that case.
                		int returnCode = SoapHelper.getIntegerProperty(responseStatus,"ReturnCode",-1);
                		if (returnCode != 1){
		                	SoapObject listObject = (SoapObject) obj.getProperty("MinibarItemsListing");
		                	
		                    for (int i = 0; listObject != null && i < listObject.getPropertyCount(); i++) {
		                    	SoapObject itemObj = (SoapObject) listObject.getProperty(i);
		                    	
		                    	// A missing ID becomes 1, a missing name becomes a single space,
		                    	// and a missing price becomes 0.00. A non-numeric ID or price
		                    	// throws NumberFormatException and aborts the whole call.
		                    	String idStr =  SoapHelper.getStringProperty(itemObj, "ID", "1");
		                    	String name = SoapHelper.getStringProperty(itemObj,"Name", " ");
		                    	String priceStr = SoapHelper.getStringProperty(itemObj, "Price", "0.00");
		                    	
		                    	MinibarItem item = new MinibarItem();
		                    	item.setId(Long.valueOf(idStr));
		                    	item.setName(name);
		                    	item.setPrice(Double.parseDouble(priceStr));		                    	
		                    	lstItem.add(item);
		                    }
                		}
                	 }
                } 
    		}    	
            result.setMinibarItems(lstItem);

        } 
        
        return result;        
    }
	
}
