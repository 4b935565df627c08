package com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice;

import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * One message for the detail screen, passed there as the "msg" extra.
 */
public class GetMsgResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private MessageModel messageModel;
	private String message;

	/**
	 * The root carries the FindMsgResponse row fields plus the leaf message (the full text).
	 */
	public GetMsgResponse(SoapObject rootObject) {
		messageModel = FindMsgResponse.readMessage(rootObject);
		message = SoapHelper.getStringProperty(rootObject, "message", "");
	}

	public MessageModel getMessageModel() {
		return messageModel;
	}

	public String getMessage() {
		return message;
	}
}
