/*
 * Holds the results of a job search: the status entries, the job list and a total count. There is
 * no parsing constructor. Both lists start empty and are either replaced through the setters or
 * filled through the lists the getters return.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.StatusModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchMyJobResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<StatusModel> statusModels = new ArrayList<StatusModel>();
	private List<JobModel> jobViews = new ArrayList<JobModel>();
	/**
	 * Set only through setTotal, and 0 until then.
	 */
	private int total;

	public SearchMyJobResponse() {

	}

	public List<StatusModel> getStatusModels() {
		return statusModels;
	}

	public void setStatusModels(List<StatusModel> statusModels) {
		this.statusModels = statusModels;
	}

	public List<JobModel> getJobViews() {
		return jobViews;
	}

	public void setJobViews(List<JobModel> jobViews) {
		this.jobViews = jobViews;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
