/*
 * Holds one message as a mutable bean filled through setters; getters return exactly what was last
 * set, and nothing is computed or validated.
 */
package com.zenbero.android.mconnectv3.manager.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One ad-hoc message received by the user. Serializable: it is returned in an Intent extra.
 */
public class MessageModel implements Serializable {

	/**
	 * Fixed so a serialized copy read back from an Intent extra still matches after compatible
	 * changes; changing it breaks reading earlier copies.
	 */
	private static final long serialVersionUID = 1L;

	private Date createdDate;
	private long msgDoneId;
	private String fromUsername;
	private String title;
	/**
	 * A primitive, so it reads as false until set, while ackDate stays null; setting one does not
	 * update the other.
	 */
	private boolean acknowledged;
	private Date ackDate;
	private String notificationContent;

	public MessageModel() {

	}

	/**
	 * Returns the stored Date itself, so a caller that mutates it changes this message.
	 */
	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public long getMsgDoneId() {
		return msgDoneId;
	}

	public void setMsgDoneId(long msgDoneId) {
		this.msgDoneId = msgDoneId;
	}

	public String getFromUsername() {
		return fromUsername;
	}

	public void setFromUsername(String fromUsername) {
		this.fromUsername = fromUsername;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public void setAcknowledged(boolean acknowledged) {
		this.acknowledged = acknowledged;
	}

	public Date getAckDate() {
		return ackDate;
	}

	public void setAckDate(Date ackDate) {
		this.ackDate = ackDate;
	}

	public String getNotificationContent() {
		return notificationContent;
	}

	public void setNotificationContent(String notificationContent) {
		this.notificationContent = notificationContent;
	}
}
