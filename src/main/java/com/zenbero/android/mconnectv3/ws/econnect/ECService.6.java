package com.zenbero.android.mconnectv3.ws.econnect;

import android.content.Context;
import android.util.Log;
import android.util.Xml;
import android.webkit.URLUtil;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.dao.entity.DBHelper;
import com.zenbero.android.mconnectv3.dao.entity.Department;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;
import com.zenbero.android.mconnectv3.manager.model.MessageWrapper;
import com.zenbero.android.mconnectv3.manager.model.RunnerModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.CreateIndividualMsgResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindMsgResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetTemplateListResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.Template;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.AckAdHocResponse;

import java.io.File;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

public class ECService extends WebServiceBase {
	private static final String TAG;

	public Date closeJobs(Context context, long jobId,
			String jobNo, String eSignatureName, File picture,
			File eSignature) {

		// Offline, the close always counts as successful and reports the current time in the
		// configured time zone.
		if (McConstants.OFFLINE_MODE)
			return DateTimeHelper.getDateByTimeZone(new Date());

		SoapObject request = new SoapObject("http://eConnect/", "closeJobs");
		request.addProperty("userID", SessionContext.getInstance()
				.getFcsUserId());
		request.addProperty("password", SessionContext.getInstance()
				.getPassword());
		request.addProperty("jobID", jobId);

		String soapAction = "http://eConnect/" + "closeJobs";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"closeJobsResponse");

		// The result sits two SoapObject levels deep. A missing or non-object level returns null,
		// the same as a failed close.
		if (object == null || object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		if (object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		// A missing ReturnCode defaults to "1", so only an explicit "0" counts as success. The
		// server time must match "dd-MMM-yyyy HH:mm:ss", otherwise null is returned even on
		// success.
		if ("0".equals(SoapHelper.getStringProperty(object, "ReturnCode", "1"))) {
			return SoapHelper.getDateProperty(object, "SystemDateTime",
					"dd-MMM-yyyy HH:mm:ss", null);
		}

		return null;
	}

	public Date closeJobs2(Context context, long jobId,
			String jobNo, String eSignatureName, File picture,
			File eSignature, boolean isPMJob) {

		if (McConstants.OFFLINE_MODE)
			return DateTimeHelper.getDateByTimeZone(new Date());

		// Nulls become empty strings so that jobNo and eSignatureName are always sent.
		if (jobNo == null)
			jobNo = "";
		if (eSignatureName == null)
			eSignatureName = "";

		SoapObject request = new SoapObject("http://eConnect/", "closeJobs2");
		request.addProperty("userID", SessionContext.getInstance()
				.getFcsUserId());
		request.addProperty("password", SessionContext.getInstance()
				.getPassword());
		request.addProperty("jobID", jobId);
		request.addProperty("jobNo", jobNo);
		request.addProperty("eSignatureName", eSignatureName);

		// IsPMJob is sent only for PM jobs and left out otherwise, never sent as "0".
		if (isPMJob) {
			request.addProperty("IsPMJob", "1");
		}

		// The file is sent Base64-encoded together with its extension, and both properties are
		// left out when there is no file.
		if (picture != null) {
			request.addProperty("picture", McUtils.encodeFileToBase64(picture));
			request.addProperty("pictureExtension",
					McUtils.getExtension(picture));
		}
		if (eSignature != null) {
			request.addProperty("eSignature",
					McUtils.encodeFileToBase64(eSignature));
			request.addProperty("eSignatureExtension",
					McUtils.getExtension(eSignature));
		}

		String soapAction = "http://eConnect/" + "closeJobs2";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"closeJobs2Response");

		if (object == null || object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		if (object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		if ("0".equals(SoapHelper.getStringProperty(object, "ReturnCode", "1"))) {
			return SoapHelper.getDateProperty(object, "SystemDateTime",
					"dd-MMM-yyyy HH:mm:ss", null);
		}

		return null;
	}

	public Date closeEngineeringJobs(Context context, long jobId) {

		if (McConstants.OFFLINE_MODE)
			return DateTimeHelper.getDateByTimeZone(new Date());

		SoapObject request = new SoapObject("http://eConnect/",
				"closeEngineeringJobs");
		request.addProperty("userID", SessionContext.getInstance()
				.getFcsUserId());
		request.addProperty("password", SessionContext.getInstance()
				.getPassword());
		request.addProperty("jobID", jobId);
		String soapAction = "http://eConnect/" + "closeEngineeringJobs";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"closeEngineeringJobsResponse");

		if (object == null || object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		if (object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		if ("0".equals(SoapHelper.getStringProperty(object, "ReturnCode", "1"))) {
			return SoapHelper.getDateProperty(object, "SystemDateTime",
					"dd-MMM-yyyy HH:mm:ss", null);
		}

		return null;
	}

	public CreateIndividualMsgResponse sendAdHocMsg(Context context) {
		CreateIndividualMsgResponse response = new CreateIndividualMsgResponse();
		Date now = DateTimeHelper.getDateByTimeZone(new Date());

		if (McConstants.OFFLINE_MODE) {
			response.setReturnCode("0");
			response.setSuccess(true);
			response.setAdHocMsgId("005001");
			response.setCreated(now);
			return response;
		}

		SoapObject request = new SoapObject("http://eConnect/", "createAdHoc");
		request.addProperty("Creator", SessionContext.getInstance()
				.getFcsUserId());
		request.addProperty("Sender", SessionContext.getInstance()
				.getFcsUserId());
		// Runner ids are joined with ";" and no trailing separator, e.g. ids 3, 7 and 12 give
		// "3;7;12". With no runners an empty string is sent.
		StringBuffer receipients = new StringBuffer();
		for (RunnerModel runner : MessageWrapper.getInstance().getRunners()) {
			if (receipients.length() > 0)
				receipients.append(";");
			receipients.append(runner.getId());
		}
		request.addProperty("Receipient", receipients.toString());
		request.addProperty("msg", MessageWrapper.getInstance().getContent());

		String soapAction = "http://eConnect/" + "createAdHoc";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"createAdHocResponse");

		if (object == null)
			return null;
		object = getResultSoapObject(object);

		// ReturnCode defaults to "" here, so a missing code makes success false. A missing or
		// unparsable creation time falls back to the local time taken before the call.
		response.setReturnCode(SoapHelper.getStringProperty(object,
				"ReturnCode", ""));
		response.setSuccess("0".equals(response.getReturnCode()));
		response.setAdHocMsgId(SoapHelper.getStringProperty(object,
				"AdHocMsgID", ""));
		response.setCreated(SoapHelper.getDateProperty(object,
				"SystemDateTime", "dd-MMM-yyyy HH:mm:ss", now));

		return response;
	}

	public FindMsgResponse getAcHocList(Context context, Date sendDate) {
		FindMsgResponse response = new FindMsgResponse();
		List<MessageModel> messages = new ArrayList<MessageModel>();

		if (McConstants.OFFLINE_MODE) {
			messages.addAll(getOfflineMyMessages(false));
			response.setMessageList(messages);
			return response;
		}

		SoapObject request = new SoapObject("http://eConnect/", "getAcHocList");
		request.addProperty("UserID", SessionContext.getInstance()
				.getFcsUserId());
		// AckDate is sent with the same value as SendDate. Both use the "dd/MM/yyyy" format in the
		// configured time zone.
		request.addProperty("SendDate", DateTimeHelper
				.getStrDateFromDateByTimeZone(sendDate, "dd/MM/yyyy"));
		request.addProperty("AckDate", DateTimeHelper
				.getStrDateFromDateByTimeZone(sendDate, "dd/MM/yyyy"));

		String soapAction = "http://eConnect/" + "getAcHocList";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"getAcHocListResponse");

		// A failed call returns null, while a reply with an unexpected shape gives an empty list.
		// Callers have to handle both cases.
		if (object == null)
			return null;

		if (object.getPropertyCount() > 0
				&& object.getProperty(0) instanceof SoapObject) {
			object = (SoapObject) object.getProperty(0);
			if (object.getPropertyCount() > 0
					&& object.getProperty(0) instanceof SoapObject) {
				object = (SoapObject) object.getProperty(0);
				// Children that are not SoapObjects are skipped.
				for (int i = 0; i < object.getPropertyCount(); i++) {
					if (object.getProperty(i) instanceof SoapObject) {
						messages.add(converToAdhoc((SoapObject) object
								.getProperty(i)));
					}
				}

			}
		}
		response.setMessageList(messages);
		return response;
	}

	/**
	 * With null or false the acknowledged sample message is included as well, giving three
	 * messages. With true only the two unacknowledged ones are returned.
	 */
	private List<MessageModel> getOfflineMyMessages(Boolean unacknowledgedOnly) {
		List<MessageModel> messages = new ArrayList<MessageModel>();
		Date now = DateTimeHelper.getDateByTimeZone(new Date());

		// 1
		if (unacknowledgedOnly == null || !unacknowledgedOnly) {
			MessageModel model = new MessageModel();
			model.setCreatedDate(now);
			model.setMsgDoneId(900001L);
			model.setFromUsername("Sam Taylor");
			model.setTitle("Typhoon Signal 8 at 16:30");
			model.setAcknowledged(true);
			model.setAckDate(now);
			messages.add(model);
		}

		// 2
		MessageModel model = new MessageModel();
		model.setCreatedDate(now);
		model.setMsgDoneId(900002L);
		model.setFromUsername("Sam Taylor");
		model.setTitle("VVIP8 is going to arrive at lobby 17:00");
		model.setAcknowledged(false);
		messages.add(model);

		// 3
		model = new MessageModel();
		model.setCreatedDate(now);
		model.setMsgDoneId(900003L);
		model.setFromUsername("Sam Taylor");
		model.setTitle("RN1005 is checked out at 18:00");
		model.setAcknowledged(false);
		messages.add(model);

		return messages;
	}

	/**
	 * There is no offline branch here, and the user id comes from the caller instead of the
	 * session.
	 */
	public MessageModel getAcHocDetail(Context context, long userId,
			String adHocId) {
		SoapObject request = new SoapObject("http://eConnect/", "GetAdhocDetail");
		request.addProperty("UserID", userId);
		request.addProperty("AdHocID", adHocId);

		String soapAction = "http://eConnect/" + "GetAdhocDetail";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"GetAdhocDetailResponse");

		if (object == null || object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		if (object.getPropertyCount() <= 0
				|| !(object.getProperty(0) instanceof SoapObject))
			return null;

		object = (SoapObject) object.getProperty(0);

		// A reply without an AdHocDetail object returns null.
		if (!object.hasProperty("AdHocDetail")
				|| !(object.getProperty("AdHocDetail") instanceof SoapObject))
			return null;

		return converToAdhoc((SoapObject) object
				.getProperty("AdHocDetail"));
	}

	/**
	 * CreateDate falls back to the current time, and MsgID falls back to -1. AckDate uses a
	 * 12-hour pattern with AM/PM, unlike CreateDate. A message counts as acknowledged only when
	 * its AckDate parses.
	 */
	private MessageModel converToAdhoc(SoapObject soapObject) {
		MessageModel model = new MessageModel();

		model.setCreatedDate(SoapHelper.getDateProperty(soapObject,
				"CreateDate", "dd/MM/yyyy HH:mm", DateTimeHelper
						.getDateByTimeZone(new Date())));
		model.setMsgDoneId(SoapHelper.getLongProperty(soapObject, "MsgID",
				-1L));
		model.setFromUsername(SoapHelper.getStringProperty(soapObject,
				"CreateBy", ""));
		model.setTitle(SoapHelper.getStringProperty(soapObject, "Detail", ""));

		Date ackDate = SoapHelper.getDateProperty(soapObject, "AckDate",
				"M/d/yyyy hh:mm:ss aa", null);
		model.setAckDate(ackDate);
		if (ackDate != null)
			model.setAcknowledged(true);
		else
			model.setAcknowledged(false);

		return model;
	}

	public AckAdHocResponse ackAdHoc(Context context, String messageId) {

		AckAdHocResponse response = new AckAdHocResponse();

		if (McConstants.OFFLINE_MODE) {
			response.setReturnCode("0");
			response.setSuccess("0".equals(response.getReturnCode()));
			return response;
		}

		SoapObject request = new SoapObject("http://eConnect/", "AckAdHoc");
		request.addProperty("userID", SessionContext.getInstance()
				.getFcsUserId());
		request.addProperty("password", SessionContext.getInstance()
				.getPassword());
		// The message id is sent under the jobID property name.
		request.addProperty("jobID", messageId);

		String soapAction = "http://eConnect/" + "AckAdHoc";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"AckAdHocResponse");

		if (object == null)
			return null;

		// A missing ReturnCode defaults to "1", so only "0" counts as success.
		object = getResultSoapObject(object);

		response.setReturnCode(SoapHelper.getStringProperty(object,
				"ReturnCode", "1"));
		response.setSuccess("0".equals(response.getReturnCode()));

		return response;
	}

	public GetTemplateListResponse getMessageTemplates(Context context) {
		GetTemplateListResponse response = new GetTemplateListResponse();
		List<Template> templates = new ArrayList<Template>();

		if (McConstants.OFFLINE_MODE) {
			Template template = new Template();
			// Offline templates also use -1 as the id, and their detail is the same as the name.
			template.setTemplateId(-1L);
			template.setTemplateName("Typhoon Sign#");
			template.setDetail(template.getTemplateName());
			templates.add(template);

			template = new Template();
			template.setTemplateId(-1L);
			template.setTemplateName("Black Rain");
			template.setDetail(template.getTemplateName());
			templates.add(template);

			template = new Template();
			template.setTemplateId(-1L);
			template.setTemplateName("Fire False Alarm");
			template.setDetail(template.getTemplateName());
			templates.add(template);

			response.setTemplates(templates);
			return response;
		}

		SoapObject request = new SoapObject("http://eConnect/",
				"getMessageTemplates");
		request.addProperty("UserID", SessionContext.getInstance()
				.getFcsUserId());

		String soapAction = "http://eConnect/" + "getMessageTemplates";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"getMessageTemplatesResponse");

		if (object == null)
			return null;

		if (object.getPropertyCount() > 0
				&& object.getProperty(0) instanceof SoapObject) {
			object = (SoapObject) object.getProperty(0);
			if (object.getPropertyCount() > 0
					&& object.getProperty(0) instanceof SoapObject) {
				object = (SoapObject) object.getProperty(0);
				for (int i = 0; i < object.getPropertyCount(); i++) {
					if (object.getProperty(i) instanceof SoapObject) {
						SoapObject soapObject = (SoapObject) object
								.getProperty(i);
						Template template = new Template();
						// The server reply has no template id, so every template gets -1. The
						// template name comes from Code.
						template.setTemplateId(-1L);
						template.setTemplateName(SoapHelper.getStringProperty(
								soapObject, "Code", ""));
						template.setDetail(SoapHelper.getStringProperty(
								soapObject, "Detail", ""));
						templates.add(template);
					}
				}

			}
		}

		response.setTemplates(templates);
		return response;
	}

	public boolean updateToken(Context context, long userId,
			String token) {

		if (McConstants.OFFLINE_MODE)
			return true;

		SoapObject request = new SoapObject("http://eConnect/", "updateToken");
		request.addProperty("userID", userId);
		request.addProperty("newToken", token);

		String soapAction = "http://eConnect/" + "updateToken";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"updateTokenResponse");

		// Any non-null reply counts as success. The reply content is not inspected.
		if (object == null)
			return false;

		return true;

	}

	public List<Department> getDepartmentList(Context context) {
		if (McConstants.OFFLINE_MODE)
			return new ArrayList<Department>();

		// Cached departments are returned without a server call. The server is asked only when the
		// local table is empty.
		List<Department> list = DBHelper.queryDepartments(context);
		if (list.size() > 0)
			return list;

		SoapObject request = new SoapObject("http://eConnect/",
				"getDepartmentList");
		request.addProperty("UserID", SessionContext.getInstance()
				.getFcsUserId());

		String soapAction = "http://eConnect/" + "getDepartmentList";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"getDepartmentListResponse");

		List<Department> departments = new ArrayList<Department>();

		// On a failed call nothing is saved, so the next call queries the server again.
		if (object == null)
			return departments;

		if (object.getPropertyCount() > 0
				&& object.getProperty(0) instanceof SoapObject) {
			object = (SoapObject) object.getProperty(0);
			if (object.getPropertyCount() > 0
					&& object.getProperty(0) instanceof SoapObject) {
				object = (SoapObject) object.getProperty(0);
				for (int i = 0; i < object.getPropertyCount(); i++) {
					if (object.getProperty(i) instanceof SoapObject) {
						SoapObject soapObject = (SoapObject) object
								.getProperty(i);
						Department department = new Department();
						// The reply carries no code or secondary name, so both are stored as empty
						// strings. Names are trimmed.
						department.setCode("");
						department.setDepartmentNameSec("");
						department.setDepartmentName(SoapHelper
								.getStringProperty(soapObject, "Name", "")
								.trim());
						department.setDepartmentId(SoapHelper.getLongProperty(
								soapObject, "ID", -1L));
						departments.add(department);
					}
				}
			}
		}
		// Whatever was parsed is saved, even an empty list, and the same list is returned.
		DBHelper.saveDepartmentss(context, departments);

		return departments;
	}

	public List<String> getSupportEmailList(Context context) {
		SoapObject request = new SoapObject("http://eConnect/",
				"GetSupportEmailAddressesRequest");
		// UserID is always sent as 0.
		request.addProperty("UserID", 0);

		// the request element is wrapped inside the operation element
		SoapObject getSupportEmailAddressesRequest = new SoapObject(
				"http://eConnect/", "GetSupportEmailAddresses");
		getSupportEmailAddressesRequest.addSoapObject(request);

		String soapAction = "http://eConnect/" + "GetSupportEmailAddresses";
		SoapObject object = callWebService(getSupportEmailAddressesRequest,
				ConfigContext.getInstance().getServiceUrl(), null, soapAction,
				"http://eConnect/", "GetSupportEmailAddressesResponse");

		List<String> emailList = new ArrayList<String>();

		if (object == null)
			return emailList;

		SoapObject soapObject = SoapHelper.getInnerSoapObject(object, 0,
				"EmailAddressesListing");

		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			if (!(soapObject.getProperty(i) instanceof SoapObject))
				continue;
			SoapObject item = (SoapObject) soapObject.getProperty(i);
			// Entries without an EmailAddress element are skipped.
			if (!item.hasProperty("EmailAddress"))
				continue;
			emailList.add(SoapHelper.getStringProperty(item, "EmailAddress",
					null));
		}

		return emailList;
	}

	public String getWebserviceVersion(Context context) {
		SoapObject request = new SoapObject("http://eConnect/",
				"GetWSVersion");

		String soapAction = "http://eConnect/" + "GetWSVersion";
		SoapObject object = callWebService(request, ConfigContext.getInstance()
				.getServiceUrl(), null, soapAction, "http://eConnect/",
				"GetWSVersionResponse");

		// An empty string means the call failed.
		if (object == null)
			return "";

		// The version is read from the first property of the first nested object.
		object = SoapHelper.getInnerSoapObject(object, 0, 0);
		return SoapHelper.getStringProperty(object, "WSVersion", "");
	}

	/**
	 * Returns true only when a GET on the URL gives HTTP 200 and the body parses as XML declaring
	 * the eConnect namespace. Any other status, any parse error or any exception gives false.
	 */
	private boolean httpsConnect(URLConnection conn, String serviceUrl) {
		try {
			// A plain http connection makes this cast throw ClassCastException. The catch below
			// handles it and the method returns false.
			HttpsURLConnection httpsConn = ((HttpsURLConnection) conn);
			httpsConn.setAllowUserInteraction(false);
			httpsConn.setInstanceFollowRedirects(true);
			httpsConn.setRequestMethod("GET");
			httpsConn.addRequestProperty("user-agent", "Mozilla/5.0");
			httpsConn.connect();

			int responseCode = httpsConn.getResponseCode();
			if (responseCode == HttpsURLConnection.HTTP_OK) {
				InputStream is = httpsConn.getInputStream();

				XmlPullParser xpp = Xml.newPullParser();
				// A null encoding lets the parser work out the encoding from the XML declaration.
				xpp.setInput(is, null);

				// the service is valid when its WSDL declares the eConnect namespace
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// getName() is null for non-tag events such as text, so the literal comes
					// first to avoid a NullPointerException. The first definitions element with
					// the eConnect targetNamespace ends the scan with true.
					if ("definitions".equals(xpp.getName())
							&& "http://eConnect/".equals(xpp.getAttributeValue("",
									"targetNamespace"))) {
						return true;
					}
					eventType = xpp.next();
				}

				is.close();
			}
		} catch (Exception e) {
			// Only http and https URLs are logged, and CR and LF are stripped first so a URL
			// containing line breaks cannot split into extra lines in the log.
			if (URLUtil.isHttpsUrl(serviceUrl) || URLUtil.isHttpUrl(serviceUrl)) {
				final String logUrl = (serviceUrl.contains("\n") || serviceUrl
						.contains("\r")) ? (serviceUrl.replace("\n", "").replace("\r", "")) : serviceUrl;
				Log.e(TAG, "failed to validate service url: " + logUrl, e);
			}
		}

		return false;
	}
}
