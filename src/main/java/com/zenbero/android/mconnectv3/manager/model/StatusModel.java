package com.zenbero.android.mconnectv3.manager.model;

import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;

import java.io.Serializable;

/**
 * Number of jobs in one status, one row of the job summary.
 */
public class StatusModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;
	private JobStatus status;

	public StatusModel(int count, JobStatus status) {
		this.count = count;
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public JobStatus getStatus() {
		return status;
	}
}
