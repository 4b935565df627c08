/*
 * Keeps a single draft message in a lazily created static instance that several screens reach
 * through getInstance. Callers read and write its fields directly; destroyInstance drops the
 * instance, so the next getInstance starts a blank draft with an empty recipient list. Both static
 * methods lock the class, so creation and teardown do not interleave across threads.
 */
package com.zenbero.android.mconnectv3.manager.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The message being written: text, recipients, and the image and voice to upload once it is sent.
 * One instance, shared by the message screens and ECService.sendAdHocMsg until destroyInstance.
 */
public class MessageWrapper {
	/**
	 * Null before the first getInstance call and again after destroyInstance.
	 */
	private static MessageWrapper instance;

	private String content;
	/**
	 * Starts as an empty list, so getRunners is non-null unless setRunners(null) is called; the
	 * live list is returned, and callers' additions change it in place.
	 */
	private List<RunnerModel> runners = new ArrayList<RunnerModel>();
	private MediaLibraryConfig.Tag imageTag;
	private MediaLibraryConfig.Tag voiceTag;
	private File capturedImage;
	private File recordedVoice;

	/**
	 * The null check and the assignment run under the same class lock as destroyInstance, so two
	 * threads cannot each create their own draft.
	 */
	public static synchronized MessageWrapper getInstance() {
		if (instance == null) {
			instance = new MessageWrapper();
		}
		return instance;
	}

	public static synchronized void destroyInstance() {
		instance = null;
	}

	/**
	 * Private so instances come only from getInstance.
	 */
	private MessageWrapper() {

	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<RunnerModel> getRunners() {
		return runners;
	}

	public void setRunners(List<RunnerModel> runners) {
		this.runners = runners;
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

	public File getCapturedImage() {
		return capturedImage;
	}

	public void setCapturedImage(File capturedImage) {
		this.capturedImage = capturedImage;
	}

	public File getRecordedVoice() {
		return recordedVoice;
	}

	public void setRecordedVoice(File recordedVoice) {
		this.recordedVoice = recordedVoice;
	}
}
