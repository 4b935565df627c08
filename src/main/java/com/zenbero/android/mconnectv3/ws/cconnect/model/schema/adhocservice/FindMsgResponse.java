package com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice;

import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FindMsgResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MessageModel> messageList = new ArrayList<MessageModel>();

	public FindMsgResponse() {

	}

	/**
	 * One MessageModel per child SoapObject, in response order.
	 */
	public FindMsgResponse(SoapObject rootObject) {
		for (int i = 0; i < rootObject.getPropertyCount(); i++) {
			if (rootObject.getProperty(i) instanceof SoapObject) {
				messageList.add(readMessage((SoapObject) rootObject.getProperty(i)));
			}
		}
	}

	/**
	 * A message row: attributes msgDoneId and acknowledge, leaves fromUsername, title, created and
	 * ackDate. A missing created time reads as now; without the acknowledge attribute a message
	 * counts as acknowledged when it has an ackDate.
	 */
	static MessageModel readMessage(SoapObject obj) {
		MessageModel model = new MessageModel();
		model.setMsgDoneId(SoapHelper.getLongAttribute(obj, "msgDoneId", -1L));
		model.setFromUsername(SoapHelper.getStringProperty(obj, "fromUsername", ""));
		model.setTitle(SoapHelper.getStringProperty(obj, "title", ""));
		model.setCreatedDate(SoapHelper.getDateProperty(obj, "created", "yyyy-MM-dd HH:mm:ss",
				DateTimeHelper.getDateByTimeZone(new Date())));
		Date ackDate = SoapHelper.getDateProperty(obj, "ackDate", "yyyy-MM-dd HH:mm:ss", null);
		model.setAckDate(ackDate);
		model.setAcknowledged(SoapHelper.getBooleanAttribute(obj, "acknowledge", ackDate != null));
		return model;
	}

	public List<MessageModel> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MessageModel> messageList) {
		this.messageList = messageList;
	}
}
