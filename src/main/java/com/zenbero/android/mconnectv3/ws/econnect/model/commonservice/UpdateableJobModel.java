package com.zenbero.android.mconnectv3.ws.econnect.model.commonservice;

import java.io.Serializable;

/**
 * Whether a job can still be updated (Updateable 1) by this user.
 */
public class UpdateableJobModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jobNumber;
	private int updateable;

	public UpdateableJobModel() {

	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public int getUpdateable() {
		return updateable;
	}

	public void setUpdateable(int updateable) {
		this.updateable = updateable;
	}
}
