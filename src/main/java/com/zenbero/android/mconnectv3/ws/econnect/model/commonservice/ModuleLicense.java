/*
 * Serializable set of thirteen independent boolean flags, one per module, each with an is-getter
 * and a setter. Nothing ties one flag to another: setting engineeringRequest, for instance, leaves
 * the other request flags as they were, so each module has to be set on its own. A new instance
 * answers false from every getter.
 */
package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import java.io.Serializable;

/**
 * The modules the server licenses to this user. A licence: every module is off until the
 * server's licence switches it on.
 */
public class ModuleLicense implements Serializable {

	/**
	 * Kept at 1 so Java serialization reads stored instances after compatible changes; a flag
	 * added later comes back false from older data.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Java starts every boolean field at false and the constructor leaves them there, which is
	 * what keeps a module off until its setter is called.
	 */
	private boolean myJob;
	private boolean myMessage;
	private boolean jobSearch;
	private boolean sendMessage;
	private boolean jobRequest;
	private boolean guestRequest;
	private boolean interDeptRequest;
	private boolean nonGuestRequest;
	private boolean engineeringRequest;
	private boolean guestDetail;
	private boolean minibar;
	private boolean roomStatus;
	private boolean favorite;

	/**
	 * Builds an all-off licence; modules are switched on one setter at a time.
	 */
	public ModuleLicense() {

	}

	public boolean isMyJob() {
		return myJob;
	}

	public void setMyJob(boolean myJob) {
		this.myJob = myJob;
	}

	public boolean isMyMessage() {
		return myMessage;
	}

	public void setMyMessage(boolean myMessage) {
		this.myMessage = myMessage;
	}

	public boolean isJobSearch() {
		return jobSearch;
	}

	public void setJobSearch(boolean jobSearch) {
		this.jobSearch = jobSearch;
	}

	public boolean isSendMessage() {
		return sendMessage;
	}

	public void setSendMessage(boolean sendMessage) {
		this.sendMessage = sendMessage;
	}

	public boolean isJobRequest() {
		return jobRequest;
	}

	public void setJobRequest(boolean jobRequest) {
		this.jobRequest = jobRequest;
	}

	public boolean isGuestRequest() {
		return guestRequest;
	}

	public void setGuestRequest(boolean guestRequest) {
		this.guestRequest = guestRequest;
	}

	public boolean isInterDeptRequest() {
		return interDeptRequest;
	}

	public void setInterDeptRequest(boolean interDeptRequest) {
		this.interDeptRequest = interDeptRequest;
	}

	public boolean isNonGuestRequest() {
		return nonGuestRequest;
	}

	public void setNonGuestRequest(boolean nonGuestRequest) {
		this.nonGuestRequest = nonGuestRequest;
	}

	public boolean isEngineeringRequest() {
		return engineeringRequest;
	}

	public void setEngineeringRequest(boolean engineeringRequest) {
		this.engineeringRequest = engineeringRequest;
	}

	public boolean isGuestDetail() {
		return guestDetail;
	}

	public void setGuestDetail(boolean guestDetail) {
		this.guestDetail = guestDetail;
	}

	public boolean isMinibar() {
		return minibar;
	}

	public void setMinibar(boolean minibar) {
		this.minibar = minibar;
	}

	public boolean isRoomStatus() {
		return roomStatus;
	}

	public void setRoomStatus(boolean roomStatus) {
		this.roomStatus = roomStatus;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
}
