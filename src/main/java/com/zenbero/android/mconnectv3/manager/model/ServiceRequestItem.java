/*
 * Holds one service item of a request as a mutable bean. Every field type here, including File and
 * MediaLibraryConfig.Tag, is Serializable, so the whole item, with its attached file paths and
 * tags, can be serialized. Nothing is validated or computed; getters return what was last set.
 */
package com.zenbero.android.mconnectv3.manager.model;

import java.io.File;
import java.io.Serializable;

/**
 * One service item of the request being written: quantity, remarks, the chosen runner (0 for none)
 * and the image and voice to upload once the job exists.
 */
public class ServiceRequestItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ServiceRequest.isItemSelected treats a null or empty itemId as no item chosen, so a
	 * non-empty value here is what marks the item as selected.
	 */
	private String itemId;
	private String itemCode;
	private String name;
	/**
	 * Reads as 0 until set; no setter enforces a minimum quantity.
	 */
	private int quantity;
	private String remarks;
	private long runnerId;
	/**
	 * Set separately from runnerId; nothing keeps the two in step, so clearing runnerId to 0
	 * leaves the old name in place.
	 */
	private String runnerFullName;
	/**
	 * recordedVoice and capturedImage hold File references only; nothing here checks that the
	 * files exist.
	 */
	private File recordedVoice;
	private File capturedImage;
	/**
	 * Each tag goes with its own file, but either can be set without the other.
	 */
	private MediaLibraryConfig.Tag imageTag;
	private MediaLibraryConfig.Tag voiceTag;

	public ServiceRequestItem() {

	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public long getRunnerId() {
		return runnerId;
	}

	public void setRunnerId(long runnerId) {
		this.runnerId = runnerId;
	}

	public String getRunnerFullName() {
		return runnerFullName;
	}

	public void setRunnerFullName(String runnerFullName) {
		this.runnerFullName = runnerFullName;
	}

	public File getRecordedVoice() {
		return recordedVoice;
	}

	public void setRecordedVoice(File recordedVoice) {
		this.recordedVoice = recordedVoice;
	}

	public File getCapturedImage() {
		return capturedImage;
	}

	public void setCapturedImage(File capturedImage) {
		this.capturedImage = capturedImage;
	}

	public MediaLibraryConfig.Tag getImageTag() {
		return imageTag;
	}

	public void setImageTag(MediaLibraryConfig.Tag imageTag) {
		this.imageTag = imageTag;
	}

	public MediaLibraryConfig.Tag getVoiceTag() {
		return voiceTag;
	}

	public void setVoiceTag(MediaLibraryConfig.Tag voiceTag) {
		this.voiceTag = voiceTag;
	}
}
