package com.zenbero.android.mconnectv3.manager.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Whether images and voice can be attached, and the tags offered for each. Both are off by default.
 */
public class MediaLibraryConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The last config fetched by the new-request and new-message screens.
	 */
	public static MediaLibraryConfig config;

	private boolean enableCaptureImage;
	private boolean enableVoiceImage;
	private ArrayList<Tag> imageTagList = new ArrayList<Tag>();
	private ArrayList<Tag> voiceTagList = new ArrayList<Tag>();

	public MediaLibraryConfig() {

	}

	public boolean isEnableCaptureImage() {
		return enableCaptureImage;
	}

	public void setEnableCaptureImage(boolean enableCaptureImage) {
		this.enableCaptureImage = enableCaptureImage;
	}

	public boolean isEnableVoiceImage() {
		return enableVoiceImage;
	}

	public void setEnableVoiceImage(boolean enableVoiceImage) {
		this.enableVoiceImage = enableVoiceImage;
	}

	public ArrayList<Tag> getImageTagList() {
		return imageTagList;
	}

	public void setImageTagList(ArrayList<Tag> imageTagList) {
		this.imageTagList = imageTagList;
	}

	public ArrayList<Tag> getVoiceTagList() {
		return voiceTagList;
	}

	public void setVoiceTagList(ArrayList<Tag> voiceTagList) {
		this.voiceTagList = voiceTagList;
	}

	/**
	 * A tag attached to an uploaded image or voice file; its id is sent as TagID.
	 */
	public static class Tag implements Serializable {

		private static final long serialVersionUID = 1L;

		private long id;
		private String description;

		public Tag() {

		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		// Shown by the tag spinners of the photo and voice screens.
		@Override
		public String toString() {
			return description;
		}
	}
}
