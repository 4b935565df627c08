/*
 * Serializable holder for one notification: date and job number strings, an int id and an int
 * type, and the text; all are set through setters and all but the date are read back through
 * getters.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import java.io.Serializable;

/**
 * A pending notification. messageType: 1 job, 2 message (jobNo is the message id), 3 other job.
 */
public class PullNotificationModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as the string given; nothing here parses it.
	 */
	private String createdDate;
	private String jobNo;
	private int notificationId;
	/**
	 * Starts at 0, none of the three listed types, until setMessageType is called.
	 */
	private int messageType;
	private String notificationContent;

	public PullNotificationModel() {

	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getJobNo() {
		return jobNo;
	}

	public void setJobNo(String jobNo) {
		this.jobNo = jobNo;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getNotificationContent() {
		return notificationContent;
	}

	public void setNotificationContent(String notificationContent) {
		this.notificationContent = notificationContent;
	}
}
