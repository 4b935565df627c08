package com.zenbero.android.mconnectv3.ws.cconnect;

import android.content.Context;

import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.manager.model.GroupMessageIdModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.CreateGroupMsgResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.CreateIndividualMsgResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindMsgResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindRunnerGroupResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindRunnerResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetGroupRunnerListResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetMsgResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetNotifyInfoResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetTemplateListResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetTemplateResponse;

import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class AdhocService extends WebServiceBase {
    private static final String NAMESPACE = "http://zenbero.com/ws/schemas/adhocservice";
    private static final String WEBSERVICE_URL_SUFFIX = "ws/adhocService";

    private static final String GET_TEMPLATE_LIST_REQUEST = "GetTemplateListRequest";
    private static final String GET_TEMPLATE_LIST_RESPONSE = "GetTemplateListResponse";
    private static final String GET_TEMPLATE_REQUEST = "GetTemplateRequest";
    private static final String GET_TEMPLATE_RESPONSE = "GetTemplateResponse";
    private static final String FIND_RUNNER_REQUEST = "FindRunnerRequest";
    private static final String FIND_RUNNER_RESPONSE = "FindRunnerResponse";
    private static final String CREATE_INDIVIDUAL_MSG_REQUEST = "CreateIndividualMsgRequest";
    private static final String CREATE_INDIVIDUAL_MSG_RESPONSE = "CreateIndividualMsgResponse";
    private static final String FIND_RUNNER_GROUP_REQUEST = "FindRunnerGroupRequest";
    private static final String FIND_RUNNER_GROUP_RESPONSE = "FindRunnerGroupResponse";
    private static final String GET_GROUP_RUNNER_LIST_REQUEST = "GetGroupRunnerListRequest";
    private static final String GET_GROUP_RUNNER_LIST_RESPONSE = "GetGroupRunnerListResponse";
    private static final String CREATE_GROUP_MSG_REQUEST = "CreateGroupMsgRequest";
    private static final String CREATE_GROUP_MSG_RESPONSE = "CreateGroupMsgResponse";
    private static final String FIND_MSG_REQUEST = "FindMsgRequest";
    private static final String FIND_MSG_RESPONSE = "FindMsgResponse";
    private static final String GET_MSG_REQUEST = "GetMsgRequest";
    private static final String GET_MSG_RESPONSE = "GetMsgResponse";
    private static final String UPDATE_MSG_STATUS_REQUEST = "UpdateMsgStatusRequest";
    private static final String UPDATE_MSG_STATUS_RESPONSE = "UpdateMsgStatusResponse";
    private static final String DELETE_MSG_REQUEST = "DeleteMsgRequest";
    private static final String DELETE_MSG_RESPONSE = "DeleteMsgResponse";
    private static final String GET_NOTIFY_INFO_REQUEST = "GetNotifyInfoRequest";
    private static final String GET_NOTIFY_INFO_RESPONSE = "GetNotifyInfoResponse";

    private static AdhocService instance;

    /**
     * This is for using non UI update.
     */
    private static AdhocService instanceNonUI;

    private AdhocService() {
        // defeat instantiation.
    }

    /**
     * Service instance with UI updates enabled.
     */
    static public AdhocService getInstance() {
        if (instance == null) {
            instance = new AdhocService();
        }
        instance.setEnableUI(true);
        return instance;
    }

    /**
     * Service instance with UI updates disabled, for calls that should not
     * impact the UI at all.
     */
    static public AdhocService getInstanceNonUI() {
        if (instanceNonUI == null) {
            instanceNonUI = new AdhocService();
        }
        instanceNonUI.setEnableUI(false);
        return instanceNonUI;
    }

    /**
     * Retrieve the list of message templates that this application user is
     * authorized to use.
     *
     * @param ctx
     */
    public GetTemplateListResponse getMsgTemplates(Context ctx) {
        SoapObject modelObj = new SoapObject(NAMESPACE, GET_TEMPLATE_LIST_REQUEST);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
                NAMESPACE, GET_TEMPLATE_LIST_RESPONSE);
        if (soap != null) {
            return new GetTemplateListResponse(soap);
        } else {
            return null;
        }
    }

    /**
     * Retrieve a specific message template. This may be used to display a
     * preview of the message template (for the message creator to edit further,
     * if necessary, before sending). The message the user creates is a message
     * in plain text format.
     *
     * @param context
     * @param templateId
     */
    public GetTemplateResponse getMsgTemplate(Context context, long templateId) {
        SoapObject modelObj = new SoapObject(NAMESPACE, GET_TEMPLATE_REQUEST);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        modelObj.addAttribute("templateId", templateId);
        SoapObject soap = callWebService(context, modelObj, WEBSERVICE_URL_SUFFIX,
                NAMESPACE, GET_TEMPLATE_RESPONSE);
        if (soap != null) {
            return new GetTemplateResponse(soap);
        } else {
            return null;
        }
    }

    /**
     * <p>
     * This should be invoked by the end user in the process of creating a
     * message. MD loosely refers to the ‘target user / runner’ to whom the
     * message is sent for performing a task when s/he is received. Message
     * recipients are selected by using the search parameters supplied by this
     * operation.
     * </p>
     * <ul>
     * <li>term: The search term. Set this empty to query all runners.</li>
     * <li>departmentId: (optional and nullable) used to filter the runners
     * search result</li>
     * <li>start: For feasible handling of large number of runners in the
     * application server and client device, this specifies the result
     * offset value that can be used to implement paging of runner search
     * results</li>
     * <li>numResults: For feasible handling of large number of runners, this
     * specifies the number of results in one page.</li>
     * </ul>
     *
     * @param ctx
     * @param term
     * @param departmentId
     * @param start
     * @param numResults
     */
    public FindRunnerResponse findRunners(Context ctx, String term, Long departmentId, int start, int numResults) {
        SoapObject modelObj = new SoapObject(NAMESPACE, FIND_RUNNER_REQUEST);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        modelObj.addAttribute("start", start);
        modelObj.addAttribute("numResults", numResults);
        if (term != null) {
            modelObj.addProperty("term", term);
        }
        if (departmentId != null) {
            modelObj.addProperty("departmentId", departmentId);
        }
        SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
                NAMESPACE, FIND_RUNNER_RESPONSE);
        if (soap != null) {
            return new FindRunnerResponse(soap);
        } else {
            return null;
        }
    }

    /**
     * <p>
     * This operation is used to send an individual message to one or more target
     * users.
     * </p>
     * <ul>
     * <li>templateId: ID of the selected message template. This is plain text object id</li>
     * <li>message: The text for the message to be sent. The application user may review
     * and edit the text from the selected template further, before sending the message</li>
     * <li>runnerIds: IDs of the selected runners. The application user may select one
     * or more runners to send this individual message</li>
     * </ul>
     *
     * @param ctx
     * @param templateId
     * @param message
     * @param runnerIds
     */
    public CreateIndividualMsgResponse createIndividualMsg(Context ctx, Long templateId, String message, List<Long> runnerIds) {
        SoapObject modelObj = new SoapObject(NAMESPACE, CREATE_INDIVIDUAL_MSG_REQUEST);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        modelObj.addAttribute("message", message);
        if (templateId != null) {
            modelObj.addProperty("templateId", templateId);
        }
        for (Long runnerId : runnerIds) {
            modelObj.addProperty("runnerId", runnerId);
        }

        SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
                NAMESPACE, CREATE_INDIVIDUAL_MSG_RESPONSE);
        if (soap != null) {
            return new CreateIndividualMsgResponse(soap);
        } else {
            return null;
        }
    }

    /**
     * <p>
     * This is to be used in the context of creating a group message.
     * The search will find the predefined runner groups matching the search
     * term specified as the parameter.
     * </p>
     * <ul>
     * <li>term: The search term. Set this value to an empty
     * (non-null) string to retrieve all runner groups</li>
     * </ul>
     *
     * @param ctx
     * @param term
     */
    public FindRunnerGroupResponse findRunnerGroups(Context ctx, String term) {
        SoapObject modelObj = new SoapObject(NAMESPACE, FIND_RUNNER_GROUP_REQUEST);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        if (term != null) {
            modelObj.addProperty("term", term);
        }
        SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
                NAMESPACE, FIND_RUNNER_GROUP_RESPONSE);
        if (soap != null) {
            return new FindRunnerGroupResponse(soap);
        } else {
            return null;
        }
    }

    /**
     * <p>
     * This operation retrieves the list of runners who are in a given runner
     * group.
     * </p>
     * <ul>
     * <li>groupId: The ID of the runner group (as selected by the application
     * user in the finder list)</li>
     * </ul>
     *
     * @param ctx
     * @param groupId
     */
    public GetGroupRunnerListResponse getGroupRunners(Context ctx, long groupId) {
        SoapObject modelObj = new SoapObject(NAMESPACE, GET_GROUP_RUNNER_LIST_REQUEST);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        modelObj.addAttribute("groupId", groupId);
        SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
                NAMESPACE, GET_GROUP_RUNNER_LIST_RESPONSE);
        if (soap != null) {
            return new GetGroupRunnerListResponse(soap);
        } else {
            return null;
        }
    }

    /**
     * <p>
     * This operation can be used by the end user to send multiple individual
     * messages (all with the same template and text content) to a number of
     * target users and / or runner groups.
     * </p>
     * <ul>
     * <li>message: The text of the message to be sent. The application user
     * may review and edit the message text from the selected template(if any)
     * further, before sending the message.</li>
     * <li>templateId: The ID of the selected message template. This may be
     * set empty / null optionally.</li>
     * <li>runners: The list of runner-group combinations to whom the same
     * message (text content) will be sent. The entry that has only a non-null
     * runnerId value and has null value in the optional groupId part indicates
     * that this is for sending the message to an individual runner. Otherwise
     * if groupId is not null (regardless of their runnerId value) in an entry,
     * that indicates that the message is for a runner in a particular runner
     * group.
     * </ul>
     *
     * @param ctx
     * @param message
     * @param templateId
     * @param runnerList list of GroupMessageIdModel object
     */
    public CreateGroupMsgResponse createGroupMessage(Context ctx, String message, Long templateId, List<GroupMessageIdModel> runnerList) {
        SoapObject modelObj = new SoapObject(NAMESPACE, CREATE_GROUP_MSG_REQUEST);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        modelObj.addAttribute("message", message);
        if (templateId != null) { // add templateId only if not null
            modelObj.addAttribute("templateId", templateId);
        }
        for (GroupMessageIdModel item : runnerList) {
            SoapObject runner = new SoapObject(NAMESPACE, "runner");
            runner.addAttribute("runnerId", item.getRunnerId());
            if (item.getGroupId() != null)
                runner.addProperty("groupId", item.getGroupId());
            modelObj.addSoapObject(runner);
        }
        SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
                NAMESPACE, CREATE_GROUP_MSG_RESPONSE);
        if (soap != null) {
            return new CreateGroupMsgResponse(soap);
        } else {
            return null;
        }
    }

    /**
     * <p>
     * Search list of messages that have been created and sent by this user with creation date not earlier than the specified date,
     * in descending order of the date created (in other words, most recent messages first)
     * </p>
     * <ul>
     * <li>createdDate: To search the messages, specify the earliest date created in this argument.
     * To query all messages regardless of their dates, specify any non-null value for the time range that precedes the minimum date/time value accepted by the DBMS</li>
     * <li>start: Used to fetch any subsequent batches of results after the first sweep. Set to 0 for the first sweep</li>
     * <li>numResults: Maximum number of items fetched in one sweep.</li>
     * </ul>
     *
     * @param ctx
     * @param createdDate
     * @param start
     * @param numResults
     */
    public FindMsgResponse findMsg(Context ctx, Date createdDate, int start, int numResults) {
        SoapObject modelObj = new SoapObject(NAMESPACE, FIND_MSG_REQUEST);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        modelObj.addAttribute("start", start);
        modelObj.addAttribute("numResults", numResults);
        modelObj.addAttribute("createdDate", DateTimeHelper.FORMATTER_DATETIME_24H.format(createdDate));
        SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
                NAMESPACE, FIND_MSG_RESPONSE);
        if (soap != null) {
            return new FindMsgResponse(soap);
        } else {
            return null;
        }
    }

    /**
     * <p>
     * Get a particular message that has been created and sent by this application user, specified by the particular message ID provided.
     * </p>
     * <ul>
     * <li>msgDoneId: ID of changes message. The id value should be supplied to query detailed information of a message that has been created by this application user</li>
     * </ul>
     *
     * @param ctx
     * @param msgDoneId
     */
    public GetMsgResponse getMsg(Context ctx, long msgDoneId) {
        SoapObject modelObj = new SoapObject(NAMESPACE, GET_MSG_REQUEST);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        modelObj.addAttribute("msgDoneId", msgDoneId);
        SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
                NAMESPACE, GET_MSG_RESPONSE);
        if (soap != null) {
            return new GetMsgResponse(soap);
        } else {
            return null;
        }
    }

    /**
     * Acknowledge received messages (that have not been previously acknowledged)
     *
     * @param ctx
     * @param msgDoneId
     * @return the result flag of the response, or null if the call failed
     */
    public Boolean updateMsgStatus(Context ctx, long msgDoneId) {
        SoapObject modelObj = new SoapObject(NAMESPACE, UPDATE_MSG_STATUS_REQUEST);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        modelObj.addAttribute("msgDoneId", msgDoneId);
        modelObj.addAttribute("ack", true);
        SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
                NAMESPACE, UPDATE_MSG_STATUS_RESPONSE);
        if (soap != null) {
            return Boolean.valueOf(soap.getAttributeAsString("result"));
        } else {
            return null;
        }
    }

    /**
     * Delete a particular message that has been created and sent by this
     * application user, specified by the particular message ID provided.
     *
     * @param ctx
     * @param msgDoneId
     */
    public Boolean deleteMsg(Context ctx, long msgDoneId) {
        SoapObject modelObj = new SoapObject(NAMESPACE, DELETE_MSG_REQUEST);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        modelObj.addAttribute("msgDoneId", msgDoneId);
        SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
                NAMESPACE, DELETE_MSG_RESPONSE);
        if (soap != null) {
            return Boolean.valueOf(soap.getAttributeAsString("result"));
        } else {
            return null;
        }
    }

    /**
     * Obtain the most recent queue info about any incoming messages
     *
     * @param ctx
     */
    public GetNotifyInfoResponse getNotifyInfo(Context ctx) {
        SoapObject modelObj = new SoapObject(NAMESPACE, GET_NOTIFY_INFO_REQUEST);
        modelObj.addAttribute("fcsUserId", SessionContext.getInstance().getFcsUserId());
        modelObj.addAttribute("wsSessionId", SessionContext.getInstance().getWsSessionId());
        SoapObject soap = callWebService(ctx, modelObj, WEBSERVICE_URL_SUFFIX,
                NAMESPACE, GET_NOTIFY_INFO_RESPONSE);
        if (soap != null) {
            return new GetNotifyInfoResponse(soap);
        } else {
            return null;
        }
    }

}
