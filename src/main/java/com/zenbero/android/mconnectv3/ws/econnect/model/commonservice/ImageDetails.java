package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import java.io.Serializable;

/**
 * An image of a job: job number and image content as sent (Base64).
 */
public class ImageDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jobNo;
	private String image;

	public ImageDetails() {

	}

	public void setJobNo(String jobNo) {
		this.jobNo = jobNo;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
