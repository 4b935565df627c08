package com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetNotifyInfoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Notify> notifyList = new ArrayList<Notify>();

	public GetNotifyInfoResponse() {

	}

	/**
	 * One Notify per child SoapObject, with attributes type (MSG_COUNT or JOB_COUNT) and count. A
	 * missing attribute leaves that field null; a non-numeric count throws.
	 */
	public GetNotifyInfoResponse(SoapObject rootObject) {
		for (int i = 0; i < rootObject.getPropertyCount(); i++) {
			if (rootObject.getProperty(i) instanceof SoapObject) {
				SoapObject obj = (SoapObject) rootObject.getProperty(i);
				Notify notify = new Notify();
				if (obj.hasAttribute("type"))
					notify.setType(obj.getAttribute("type").toString());
				if (obj.hasAttribute("count"))
					notify.setCount(Integer.valueOf(obj.getAttribute("count").toString().trim()));
				notifyList.add(notify);
			}
		}
	}

	public List<Notify> getNotifyList() {
		return notifyList;
	}

	public void setNotifyList(List<Notify> notifyList) {
		this.notifyList = notifyList;
	}

	/**
	 * Inner class, created with response.new Notify(). count stays null until set.
	 */
	public class Notify implements Serializable {
		private static final long serialVersionUID = 1L;

		private String type;
		private Integer count;

		public Notify() {

		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public Integer getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}
}
