package com.zenbero.android.mconnectv3.ws.econnect;

import android.content.Context;
import android.util.Log;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.manager.model.MediaLibraryConfig;
import com.zenbero.android.mconnectv3.manager.model.ServiceCodeModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.ServiceItemViewModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class ECService extends WebServiceBase {
	private static final String TAG;


	private List<ServiceItemViewModel> vListItems = null;
	
	/**
	 * Never returns null. The list is empty in offline mode, when there is no response, or when
	 * ServiceCodesListing is absent or empty.
	 */
	public List<ServiceCodeModel> getServiceCodes(Context cxt) {
		List<com.zenbero.android.mconnectv3.manager.model.ServiceCodeModel> finalResult = new ArrayList<com.zenbero.android.mconnectv3.manager.model.ServiceCodeModel>();

    if (McConstants.OFFLINE_MODE){
      return finalResult;
    }

		String METHOD_NAME = "GetJobQServiceCodes";
		String SOAP_ACTION = "http://eConnect/" + METHOD_NAME;

		SoapObject request = new SoapObject(
				"http://eConnect/",
				"GetJobQServiceCodesRequest");

		request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());

		SoapObject wrapper = new SoapObject("http://eConnect/",
				METHOD_NAME);
		wrapper.addSoapObject(request);

		SoapObject result = callWebService(wrapper, ConfigContext.getInstance()
				.getServiceUrl(), null, SOAP_ACTION,
				"http://eConnect/",
				"GetJobQServiceCodesResponse");

		if (result != null) {
			SoapObject partialResult = SoapHelper.getInnerSoapObject(result, 0,
					"ServiceCodesListing");
			if (partialResult != null
					&& partialResult.getPropertyCount() > 0) {
				for (int i = 0; i < partialResult.getPropertyCount(); i++) {
					if (partialResult.getProperty(i) instanceof SoapObject) {
						// Non-object children are skipped, and a missing code or name is stored as
						// "".
						SoapObject js = (SoapObject) partialResult.getProperty(i);
						com.zenbero.android.mconnectv3.manager.model.ServiceCodeModel sc = new com.zenbero.android.mconnectv3.manager.model.ServiceCodeModel();
						sc.setCode(SoapHelper.getStringProperty(js, "ServiceCodeCode", ""));
						sc.setName(SoapHelper.getStringProperty(js, "ServiceCodeName", ""));
						finalResult.add(sc);
					}
				}
			}
		}
		return finalResult;
	}

	public List<ServiceItemViewModel> searchServiceItem(Context cxt, List<ServiceItemViewModel> items,
											int page, String itemName, String serviceCode) {
		// The caller's list is filled in place, returned, and also kept in vListItems. Passing the
		// previous result appends the next page to it.
		vListItems = items;
		
		// In offline mode the caller's list is replaced by the offline results rather than
		// appended to.
		if (McConstants.OFFLINE_MODE){
    	vListItems = getOfflineServiceItems(itemName); 
    	return vListItems;
    }
		
	    // A null service code or item name is sent as an empty string.
	    if (serviceCode == null)
	    	serviceCode = "";
	    String code = serviceCode;

	    if (itemName == null)
	    	itemName = "";

	    SessionContext.getInstance().getFcsUserId();

	    String METHOD_NAME = "GetJobQServiceItems";
	    String SOAP_ACTION = "http://eConnect/" + METHOD_NAME;

	    SoapObject request = new SoapObject("http://eConnect/","GetJobQServiceItemsRequest");
	      
	    request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
	    request.addProperty("ItemCode", "");
	    if (code.length() == 0)
	       request.addProperty("ServiceCodeCode", "");
	    else
	       request.addProperty("ServiceCodeCode", code);

	    if (itemName.length() == 0)
	       request.addProperty("ItemName", "");
	    else
	       request.addProperty("ItemName", itemName);

	    request.addProperty("WildcardSearchTerm", "");
	    // PageIndex is sent only for a page above 0. For 0 or a negative page it is left out of
	    // the request.
	    if(page > 0)
	    	request.addProperty("PageIndex", page);

	    SoapObject wrapper = new SoapObject("http://eConnect/", METHOD_NAME);
	    wrapper.addSoapObject(request);

	    SoapObject result = callWebService(wrapper,	ConfigContext.getInstance().getServiceUrl(), null, SOAP_ACTION, 
	    		"http://eConnect/",	"GetJobQServiceItemsResponse");

	    if (result != null) {
	        SoapObject partialResult = SoapHelper.getInnerSoapObject(result, 0, "ServiceItemsListing");
	      
	        if (partialResult != null && partialResult.getPropertyCount() > 0) {
	        	for (int i = 0; i < partialResult.getPropertyCount(); i++) {
	        		// Children that are not objects are skipped. Missing fields become "", a
	        		// quantity of 0 and an ItemID of -1.
	        		if (partialResult.getProperty(i) instanceof SoapObject) {
	        			SoapObject su = (SoapObject) partialResult.getProperty(i);
	        			ServiceItemViewModel si = new ServiceItemViewModel();
	        			si.setEnabledQuantity(SoapHelper.getIntegerProperty(su, "EnabledQuantity", 0));
	        			si.setServiceCodeCode(SoapHelper.getStringProperty(su, "ServiceCodeCode", ""));
	        			si.setServiceCodeName(SoapHelper.getStringProperty(su, "ServiceCodeName", ""));
	        			si.setCode(SoapHelper.getStringProperty(su, "ItemCode", ""));
	        			si.setName(SoapHelper.getStringProperty(su, "ItemName", ""));
	        			si.setServiceItemId(SoapHelper.getLongProperty(su, "ItemID", -1L));
	        			vListItems.add(si);
	        		}
	        	}
	        }
	     }
		
		return prQueryServiceItem(vListItems, itemName, serviceCode);
	}

	private List<ServiceItemViewModel> queryServiceItem(RuntimeExceptionDao<ServiceItemViewModel, Long> serviceItemModelDAO, 
																						int offset, int limit, 
																						String filterKey,
																						String serviceCodeCode) {
		try {
			if (McUtils.isNullOrEmpty(filterKey) && McUtils.isNullOrEmpty(serviceCodeCode)) {
				return serviceItemModelDAO.queryForAll();
			}

			Where<ServiceItemViewModel, Long>  wh = serviceItemModelDAO.queryBuilder().where();
			if (!McUtils.isNullOrEmpty(filterKey)) {
				wh = wh.like("name", "%" + filterKey + "%");
				wh =  wh.or().like("code",  "%" + filterKey + "%");
			}

			 
			if (!McUtils.isNullOrEmpty(serviceCodeCode)) {
				if (!McUtils.isNullOrEmpty(filterKey)) wh = wh.and(); 
				wh = wh.eq("serviceCodeCode", serviceCodeCode);
			}

			return wh.query();
		
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return new ArrayList<ServiceItemViewModel>();
	}

	private List<ServiceItemViewModel> queryServiceItem(String filterKey,
																		String serviceCodeCode,
																		RuntimeExceptionDao<ServiceItemViewModel, Long> serviceItemModelDAO) {
    try {
        if (McUtils.isNullOrEmpty(filterKey) && McUtils.isNullOrEmpty(serviceCodeCode)) {
            return serviceItemModelDAO
                    .queryBuilder()
                    .offset(Long.parseLong("0"))
                    .limit(Long.parseLong("10"))
                    .query();
        }

        Where<ServiceItemViewModel, Long> wh = serviceItemModelDAO.queryBuilder().where();
        if (!McUtils.isNullOrEmpty(filterKey)) {
            wh = wh.like("name", "%" + filterKey + "%");
            wh = wh.or().like("code", "%" + filterKey + "%");
        }

        if (!McUtils.isNullOrEmpty(serviceCodeCode)) {
            if (!McUtils.isNullOrEmpty(filterKey)) wh = wh.and();
            wh = wh.eq("serviceCodeCode", serviceCodeCode);
        }

        return wh.query();

    } catch (SQLException e) {
        e.printStackTrace();
    }

    return new ArrayList<ServiceItemViewModel>();
	}

	
	/**
	 * Fetches room statuses and stores them as a JSON array of {Code, Name} through PrefsUtil.
	 * Returns "" on success; otherwise returns the server's ErrorMsg, a JSON exception message or
	 * "null error".
	 */
	public String getRoomStatus(Context cxt) {
		ConfigContext config = ConfigContext.getInstance();
		// The config is populated from the context before HTID is read, so the request uses the
		// stored property ID.
		config.populate(cxt);

		String METHOD_NAME = "GetRoomStatus";
		String SOAP_ACTION = "http://eConnect/" + METHOD_NAME;

		SoapObject request = new SoapObject(
				"http://eConnect/",
				"GetRoomStatusRequest");

		request.addProperty("HTID", config.getPropertyId() + "");
		request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
		
		SoapObject wrapper = new SoapObject("http://eConnect/", METHOD_NAME);
		wrapper.addSoapObject(request);

		SoapObject result = callWebService(wrapper, ConfigContext.getInstance()
				.getServiceUrl(), null, SOAP_ACTION, "http://eConnect/",
				"GetRoomStatusResponse", true);
		
		if (result != null && result.getPropertyCount() > 0 && result.getProperty(0) instanceof SoapObject) {
			SoapObject partialResult = (SoapObject) result.getProperty(0);
			
			if (partialResult.getPropertyCount() > 0 && partialResult.getProperty(0) instanceof SoapObject
					&& partialResult.hasProperty("ResponseStatus") && partialResult.hasProperty("RoomStatusListing")) {
				
				SoapObject respStatusSoapObject = (SoapObject) partialResult.getProperty("ResponseStatus");
				
				String returnCode = SoapHelper.getStringProperty(respStatusSoapObject, "ReturnCode", "");
				String errorMsg = SoapHelper.getStringProperty(respStatusSoapObject, "ErrorMsg", "");
				
				// Any ReturnCode other than "0", including a missing one (read as ""), returns the
				// server's ErrorMsg. That message may itself be empty, so an empty string comes
				// back both on success and for a failing code sent with no message.
				if (!returnCode.equalsIgnoreCase("0")) {
					return errorMsg;
				}
				
				SoapObject roomStatusListing = (SoapObject) partialResult.getProperty("RoomStatusListing");

				JSONArray roomArray;
				try {
					if (roomStatusListing.getPropertyCount() > 0) {
						roomArray = new JSONArray();
						
						for (int i = 0; i < roomStatusListing.getPropertyCount(); i++) { 
							// There is no instanceof check here, so every child of
							// RoomStatusListing must be a SoapObject.
							SoapObject room = (SoapObject) roomStatusListing.getProperty(i);
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("Code", SoapHelper.getStringProperty(room, "Code", ""));
							jsonObject.put("Name", SoapHelper.getStringProperty(room, "Name", ""));
							roomArray.put(jsonObject);
						}
						
						PrefsUtil.setRoomStatus(cxt, roomArray);
						return "";
					}
				} catch (JSONException e) {
					return e.getMessage();
				}
			}
		}
		
		// "null error" is returned when the response lacks the expected shape, and also when
		// RoomStatusListing is empty. An empty listing therefore counts as a failure, and the
		// stored room statuses are left as they were.
		return "null error";
	}

	/**
	 * Without a property ID, both panic button placements are switched off and persisted, and no
	 * request is made. When the call returns nothing, the populated config is returned without
	 * being persisted again.
	 */
	public ConfigContext getPanicButtonConfig(Context cxt) {
		ConfigContext config = ConfigContext.getInstance();
		config.populate(cxt);

		// if a propertyId is not set, there is no need to make a webservice
		// call
		if (config.getPropertyId() < 1) {
			config.setEnableOnMainPage(false);
			config.setEnableOnLoginPage(false);
			config.persist(cxt);
			return config;
		}

		String METHOD_NAME = "GetPanicButtonConfig";
		String SOAP_ACTION = "http://eConnect/" + METHOD_NAME;

		SoapObject request = new SoapObject(
				"http://eConnect/",
				"GetPanicButtonConfigRequest");

		// assign property ID
		request.addProperty("HTID", config.getPropertyId() + "");

		// create a wrapper
		SoapObject wrapper = new SoapObject("http://eConnect/", METHOD_NAME);
		wrapper.addSoapObject(request);

		SoapObject partialResult = callWebService(wrapper, ConfigContext
				.getInstance().getServiceUrl(), null, SOAP_ACTION,
				"http://eConnect/",
				"GetPanicButtonConfigResponse", true);

		if (partialResult != null) {
			SoapObject result = SoapHelper.getInnerSoapObject(partialResult, 0);

			int enableLoginPage = SoapHelper.getIntegerProperty(result,
					"EnableOnLoginPage", 0);
			int enableMainPage = SoapHelper.getIntegerProperty(result,
					"EnableOnMainPage", 0);
			int enablePanicCall = SoapHelper.getIntegerProperty(result,
					"EnablePanicCall", 0);
			int enablePanicJob = SoapHelper.getIntegerProperty(result,
					"EnablePanicJob", 0);
			// AutoAlert defaults to 1 (on) when missing, while the other flags default to 0 (off).
			// Any positive value turns a flag on.
			int autoAlert = SoapHelper.getIntegerProperty(result,
					"AutoAlert", 1);

			String panicCallContactNumber = SoapHelper.getStringProperty(result,
					"PanicCallContactNumber", "");

			config.setEnableOnLoginPage(enableLoginPage > 0);
			config.setEnableOnMainPage(enableMainPage > 0);
			config.setEnablePanicJob(enablePanicJob > 0);
			config.setEnablePanicCall(enablePanicCall > 0);
			config.setPanicCallContactNumber(panicCallContactNumber);
			config.setAutoAlert(autoAlert > 0);
			config.persist(cxt);
		}

		return config;
	}

	/**
	 * Returns true only when the server answers with ReturnCode 0. It returns false with no
	 * property ID, with no response, or with a missing ReturnCode, which is read as 1.
	 */
	public boolean postPanicButtonAlert(Context cxt, String requestorNumber, String secretKey, String requestorLocation) {

		ConfigContext config = ConfigContext.getInstance();
		config.populate(cxt);

		// if a propertyId is not set, there is no need to make a webservice
		// call
		if (config.getPropertyId() < 1) {
			return false;
		}

		String METHOD_NAME = "PostPanicButtonAlert";
		String SOAP_ACTION = "http://eConnect/" + METHOD_NAME;

		SoapObject request = new SoapObject("http://eConnect/",	"PostPanicButtonAlertRequest");

		request.addProperty("HTID", config.getPropertyId() + "");

		request.addProperty("RequestorNumber", requestorNumber);
		request.addProperty("RequestorID", SessionContext.getInstance().getFcsUserId());
		request.addProperty("RequestorLocation", requestorLocation);
		request.addProperty("SecretPanicKey", secretKey);

		// create a wrapper
		SoapObject wrapper = new SoapObject("http://eConnect/", METHOD_NAME);
		wrapper.addSoapObject(request);

		SoapObject partialResult = callWebService(wrapper, ConfigContext
				.getInstance().getServiceUrl(), null, SOAP_ACTION,
				"http://eConnect/",
				"PostPanicButtonAlertResponse", true);

		if (partialResult != null) {
			SoapObject result = SoapHelper.getInnerSoapObject(partialResult, 0, "ResponseStatus");
			int returnCode = SoapHelper.getIntegerProperty(result, "ReturnCode",  1);
			return returnCode == 0;
		}

		return false;
	}

	/**
	 * Returns a default config when no property ID is set or no response arrives. The tag lists
	 * are set, possibly empty, only when a response arrives.
	 */
	public MediaLibraryConfig getMediaLibraryConfig(Context cxt) {
		MediaLibraryConfig mediaLibraryConfig = new MediaLibraryConfig();

		if (ConfigContext.getInstance().getPropertyId() < 1) {
			Log.w(TAG, "property ID is not set");
			return mediaLibraryConfig;
		}

		String METHOD_NAME = "GetMediaLibraryConfig";
		String SOAP_ACTION = "http://eConnect/" + METHOD_NAME;

		SoapObject request = new SoapObject(
				"http://eConnect/",
				"GetMediaLibraryConfigRequest");
		request.addProperty("HTID", ConfigContext.getInstance().getPropertyId()	+ "");

		SoapObject wrapper = new SoapObject("http://eConnect/", METHOD_NAME);
		wrapper.addSoapObject(request);

		SoapObject partialResult = callWebService(wrapper, ConfigContext
				.getInstance().getServiceUrl(), null, SOAP_ACTION,
				"http://eConnect/",
				"GetMediaLibraryConfigResponse", true);
		if (partialResult != null) {
			SoapObject result = SoapHelper.getInnerSoapObject(partialResult, 0);

			int enableCaptureImage = SoapHelper.getIntegerProperty(result,
					"EnableCaptureImage", 0);
			int enableVoiceMessage = SoapHelper.getIntegerProperty(result,
					"EnableVoiceMessage", 0);

			mediaLibraryConfig.setEnableCaptureImage(enableCaptureImage > 0);
			mediaLibraryConfig.setEnableVoiceImage(enableVoiceMessage > 0);

			SoapObject tagListing = SoapHelper.getInnerSoapObject(result, "TagListing");

			ArrayList<MediaLibraryConfig.Tag> imageTagList = new ArrayList<MediaLibraryConfig.Tag>();
			ArrayList<MediaLibraryConfig.Tag> voiceTagList = new ArrayList<MediaLibraryConfig.Tag>();

			if (tagListing != null) {

				for (int i = 0; i < tagListing.getPropertyCount(); i++) {
					if (tagListing.getProperty(i) instanceof SoapObject) {
						SoapObject tag = (SoapObject) tagListing.getProperty(i);

						String description = SoapHelper.getStringProperty(tag, "Description", "");
						long id = SoapHelper.getLongProperty(tag, "ID", -1L);
						String type = SoapHelper.getStringProperty(tag, "Type", "");

						// Type "1" is an image tag and type "2" is a voice tag. Only positive IDs
						// are kept, so a missing ID (read as -1) is dropped, as is any other type.
						if (id > 0 && "1".equals(type)) {
							MediaLibraryConfig.Tag imageTag = new MediaLibraryConfig.Tag();
							imageTag.setDescription(description);
							imageTag.setId(id);
							imageTagList.add(imageTag);
						}

						if (id > 0 && "2".equals(type)) {
							MediaLibraryConfig.Tag voiceTag = new MediaLibraryConfig.Tag();
							voiceTag.setDescription(description);
							voiceTag.setId(id);
							voiceTagList.add(voiceTag);
						}
					}
				}
			}

			mediaLibraryConfig.setImageTagList(imageTagList);
			mediaLibraryConfig.setVoiceTagList(voiceTagList);

		}
		return mediaLibraryConfig;
	}

	public boolean postMediaLibraryContent(Context cxt,
                                         MediaLibraryConfig.Tag tag,
                                         File file,
                                         int jobType,
                                         int contentType,
                                         String jobID) {

		if (McConstants.OFFLINE_MODE){
			return true;
		}

		// Offline mode and a missing or empty file both return true without a request, so having
		// nothing to upload counts as success.
		if (file == null || !file.exists() || file.length()==0)
			return true;

		// prepare the request
		SoapObject request = new SoapObject("http://eConnect/", "PostMediaLibraryContentRequest");
		request.addProperty("HTID", ConfigContext.getInstance().getPropertyId());
		// With no tag, TagID is sent as the string "-1"; otherwise the tag's id is sent.
		request.addProperty("TagID", tag == null ? "-1" : tag.getId());
		request.addProperty("JobType", jobType);
		request.addProperty("JobID", jobID);
		request.addProperty("ContentType", contentType);
		String extension = McUtils.getExtension(file);
		request.addProperty("ContentExtension", extension);
		// The whole file is held in memory as base64, four characters per three bytes. A
		// 3,000,000-byte file becomes a 4,000,000-character property.
		request.addProperty("Content", McUtils.encodeFileToBase64(file));

		SoapObject wrapper = new SoapObject("http://eConnect/", "PostMediaLibraryContent");
		wrapper.addSoapObject(request);

		String SOAP_ACTION = "http://eConnect/"	+ "PostMediaLibraryContent";

		SoapObject partialResult = callWebService(wrapper, ConfigContext.getInstance().getServiceUrl(), null, SOAP_ACTION,
												"http://eConnect/",
												"PostMediaLibraryContentResponse", true);

		if (partialResult != null) {
			SoapObject result = SoapHelper.getInnerSoapObject(partialResult, 0, 0);
			// A missing ReturnCode defaults to "1", so only an explicit "0" is reported as
			// success.
			String returnCode = SoapHelper.getStringProperty(result, "ReturnCode", "1");
			return "0".equalsIgnoreCase(returnCode);
		}

		return false;
	}

  /**
   * Returns null in offline mode. Otherwise it always returns a wrapper, which is empty when the
   * call fails, when ReturnCode is not "0", or when there is no MediaListing.
   */
  public MediaWrapper getMediaLibraryContent(Context cxt, String jobId, int jobType) {
    if (McConstants.OFFLINE_MODE){
      return null;
    }

    // The job is nested as JobRequestDetails inside JobRequestListing inside the request body, one
    // job per call.
    SoapObject wrapper4JobRequest = new SoapObject("http://eConnect/", "JobRequestDetails");
    wrapper4JobRequest.addProperty("ID", jobId);
    wrapper4JobRequest.addProperty("Type", jobType);

    MediaWrapper wrapper = new MediaWrapper();

    SoapObject wrapper4JobRequestListing = new SoapObject("http://eConnect/", "JobRequestListing");
    wrapper4JobRequestListing.addSoapObject(wrapper4JobRequest);

    SoapObject request = new SoapObject("http://eConnect/", "GetMediaLibraryContentRequest");
    request.addProperty("HTID", ConfigContext.getInstance().getPropertyId());
    request.addProperty("UserID", SessionContext.getInstance().getFcsUserId());
    request.addSoapObject(wrapper4JobRequestListing);

    SoapObject requestWrapper = new SoapObject("http://eConnect/", "GetMediaLibraryContent");
    requestWrapper.addSoapObject(request);

    String SOAP_ACTION = "http://eConnect/" + "GetMediaLibraryContent";
    SoapObject partialResult = callWebService(requestWrapper, ConfigContext.getInstance().getServiceUrl(), null, SOAP_ACTION,
                                              "http://eConnect/",
                                              "GetMediaLibraryContentResponse", true);

    if (partialResult != null) {
      SoapObject result = SoapHelper.getInnerSoapObject(partialResult, 0, 0);
      String returnCode = SoapHelper.getStringProperty(result, "ReturnCode", "1");
      if("0".equalsIgnoreCase(returnCode)) {
        SoapObject mediaListing = SoapHelper.getInnerSoapObject(partialResult, 0, "MediaListing");

        if (mediaListing != null && mediaListing.getPropertyCount() > 0) {
          for (int i = 0; i < mediaListing.getPropertyCount(); i++) {
            if (mediaListing.getProperty(i) instanceof SoapObject) {
              SoapObject mediaContent = (SoapObject) mediaListing.getProperty(i);
              // A missing ContentType defaults to "3" and is handled as an image. Types other than
              // "1", "2" and "3" are skipped.
              String contentType = SoapHelper.getStringProperty(mediaContent, "ContentType", "3");
              if ("1".equals(contentType) || "3".equals(contentType)) {  //image
                String extension = SoapHelper.getStringProperty(mediaContent, "ContentExtension", "jpg");
                File file = McUtils.decodeToFile(cxt, SoapHelper.getStringProperty(mediaContent, "Content", null), extension);
                // Entries whose content does not decode to a file are skipped. The image field
                // ends up holding the last decoded image, and imageList keeps all of them in
                // response order.
                if(file != null){
                  wrapper.image = file;
                  wrapper.imageList.add(file);
                }
              } else if ("2".equals(contentType)) { //voice
                String extension = SoapHelper.getStringProperty(mediaContent, "ContentExtension", "mp3");
                File file = McUtils.decodeToFile(cxt, SoapHelper.getStringProperty(mediaContent, "Content", null), extension);
                if(file != null){
                  // Same rule as for images: voice holds the last decoded voice file, and
                  // voiceList holds every one of them.
                  wrapper.voice = file;
                  wrapper.voiceList.add(file);
                }
              }
            }
          }
        }
      }
    }

    return wrapper;
  }

	private List<ServiceItemViewModel> prQueryServiceItem(List<ServiceItemViewModel> items, String productKey,
			String serviceCode) {
		return items;
	}

  /**
   * Media files decoded from GetMediaLibraryContent. The single fields hold the last file of each
   * kind, and the lists hold all of them.
   */
  public static class MediaWrapper {
    public File image;
    public File voice;

    public ArrayList<File> imageList = new ArrayList<>();
    public ArrayList<File> voiceList = new ArrayList<>();

    /**
     * The array is sized to the list and null files are skipped, so any skipped slots stay null at
     * the end. For example, [a, null, b] gives [path of a, path of b, null].
     */
    public String[] getImages() {
      try {
        String[] result = new String[imageList.size()];
        int i = 0;
        for (File file : imageList) {
          if (file != null) {
            result[i] = file.getAbsolutePath();
            i++;
          }
        }
        return result;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return null;
    }

    public String[] getVoices() {
      try {
        String[] result = new String[voiceList.size()];
        int i = 0;
        for (File file : voiceList) {
          if (file != null) {
            result[i] = file.getAbsolutePath();
            i++;
          }
        }
        return result;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return null;
    }
  }
}
