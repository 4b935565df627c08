/*
 * Holds one job as a plain mutable bean: the no-argument constructor leaves every field at its
 * default, and setters fill them one by one. No method derives, validates or converts anything, so
 * each getter returns exactly what was last set, or null, 0 or false if nothing was. The fields
 * share no state with one another and the setters can be called in any order.
 */
package com.zenbero.android.mconnectv3.manager.model;

import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;

import java.io.Serializable;
import java.util.Date;

/**
 * One job as read from either server (SoapConverter) or built offline. Serializable: it travels in
 * Intent extras and Bundles. isAcked and isRead stay null until set; callers null-check them.
 */
public class JobModel implements Serializable {

	/**
	 * Kept fixed so an instance serialized into a Bundle still reads back after compatible changes
	 * such as an added field, which then reads as its default. Changing this value makes earlier
	 * serialized copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The four Date fields are stored and returned by reference, so a caller that mutates a
	 * returned Date also changes this model.
	 */
	private Date date;
	private Date requestedDate;
	private Date deadline;
	private Date completedTime;
	/**
	 * Null until setStatus is called; the constructor picks no default status.
	 */
	private JobStatus status;
	/**
	 * Boxed so that unset can be told apart from false; unboxing either one into a boolean while
	 * it is still null throws NullPointerException.
	 */
	private Boolean isAcked;
	private Boolean isRead;
	/**
	 * Primitive, so a job whose id was never set reads as 0 rather than null.
	 */
	private long jobId;
	private String jobNum;
	private String serviceItemName;
	/**
	 * Like the other int fields, quantity is 0 until set, and no setter checks its range, so
	 * negative values pass through unchanged.
	 */
	private int quantity;
	private String requestorName;
	private String guestName;
	private String priorityName;
	private String reportedBy;
	private String roomNum;
	private String vip;
	private String remarks;
	private int escalatedLevel;
	private int ccjob;
	private String equipmentName;
	private String equipmentNo;
	/**
	 * Kept as text rather than a number; nothing here parses it, so any string, including an empty
	 * one, is stored as given.
	 */
	private String manHours;
	private String cost;
	private String assignTo;
	private int serviceTypeID;
	private String actionTaken;
	private int isInspected;
	private String serviceItemCode;
	private String locationCode;
	/**
	 * requiredPicture and requiredESignature are ints, not booleans; the setters store any int
	 * without limiting it to 0 or 1.
	 */
	private int requiredPicture;
	private int requiredESignature;
	private String acknowledgedBy;
	private String closedByName;
	private String locationDesc;
	/**
	 * notificationType, notificationId and notificationContent are set independently; nothing here
	 * keeps them consistent with one another or with jobId.
	 */
	private int notificationType;
	private int notificationId;
	private String notificationContent;

	/**
	 * Every field starts at its Java default: null for the objects, Dates, Strings and Booleans,
	 * and 0 for the numbers.
	 */
	public JobModel() {

	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getRequestedDate() {
		return requestedDate;
	}

	public void setRequestedDate(Date requestedDate) {
		this.requestedDate = requestedDate;
	}

	public Date getDeadline() {
		return deadline;
	}

	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}

	public Date getCompletedTime() {
		return completedTime;
	}

	public void setCompletedTime(Date completedTime) {
		this.completedTime = completedTime;
	}

	public JobStatus getStatus() {
		return status;
	}

	public void setStatus(JobStatus status) {
		this.status = status;
	}

	public Boolean getIsAcked() {
		return isAcked;
	}

	public void setIsAcked(Boolean isAcked) {
		this.isAcked = isAcked;
	}

	public Boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public long getJobId() {
		return jobId;
	}

	public void setJobId(long jobId) {
		this.jobId = jobId;
	}

	public String getJobNum() {
		return jobNum;
	}

	public void setJobNum(String jobNum) {
		this.jobNum = jobNum;
	}

	public String getServiceItemName() {
		return serviceItemName;
	}

	public void setServiceItemName(String serviceItemName) {
		this.serviceItemName = serviceItemName;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getRequestorName() {
		return requestorName;
	}

	public void setRequestorName(String requestorName) {
		this.requestorName = requestorName;
	}

	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}

	public String getReportedBy() {
		return reportedBy;
	}

	public void setReportedBy(String reportedBy) {
		this.reportedBy = reportedBy;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public int getEscalatedLevel() {
		return escalatedLevel;
	}

	public void setEscalatedLevel(int escalatedLevel) {
		this.escalatedLevel = escalatedLevel;
	}

	public int getCcjob() {
		return ccjob;
	}

	public void setCcjob(int ccjob) {
		this.ccjob = ccjob;
	}

	public String getEquipmentName() {
		return equipmentName;
	}

	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}

	public void setEquipmentNo(String equipmentNo) {
		this.equipmentNo = equipmentNo;
	}

	public String getManHours() {
		return manHours;
	}

	public void setManHours(String manHours) {
		this.manHours = manHours;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getAssignTo() {
		return assignTo;
	}

	public void setAssignTo(String assignTo) {
		this.assignTo = assignTo;
	}

	public int getServiceTypeID() {
		return serviceTypeID;
	}

	public void setServiceTypeID(int serviceTypeID) {
		this.serviceTypeID = serviceTypeID;
	}

	public String getActionTaken() {
		return actionTaken;
	}

	public void setActionTaken(String actionTaken) {
		this.actionTaken = actionTaken;
	}

	public int getIsInspected() {
		return isInspected;
	}

	public void setIsInspected(int isInspected) {
		this.isInspected = isInspected;
	}

	public void setServiceItemCode(String serviceItemCode) {
		this.serviceItemCode = serviceItemCode;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public int getRequiredPicture() {
		return requiredPicture;
	}

	public void setRequiredPicture(int requiredPicture) {
		this.requiredPicture = requiredPicture;
	}

	public int getRequiredESignature() {
		return requiredESignature;
	}

	public void setRequiredESignature(int requiredESignature) {
		this.requiredESignature = requiredESignature;
	}

	public String getAcknowledgedBy() {
		return acknowledgedBy;
	}

	public void setAcknowledgedBy(String acknowledgedBy) {
		this.acknowledgedBy = acknowledgedBy;
	}

	public String getClosedByName() {
		return closedByName;
	}

	public void setClosedByName(String closedByName) {
		this.closedByName = closedByName;
	}

	public String getLocationDesc() {
		return locationDesc;
	}

	public void setLocationDesc(String locationDesc) {
		this.locationDesc = locationDesc;
	}

	public int getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public String getNotificationContent() {
		return notificationContent;
	}

	public void setNotificationContent(String notificationContent) {
		this.notificationContent = notificationContent;
	}
}
