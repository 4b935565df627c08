/*
 * Reads a job list reply into JobModel objects, handing each element child of the root to
 * SoapConverter.getCCJob.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import com.zenbero.android.mconnectv3.common.util.SoapConverter;
import com.zenbero.android.mconnectv3.manager.model.JobModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class JobViewResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<JobModel> jobViews = new ArrayList<JobModel>();
	private int total;
	private int code;

	public JobViewResponse() {

	}

	/**
	 * One job per child SoapObject, each a jobInfo read by SoapConverter.getCCJob (its first child
	 * must be the job element).
	 */
	public JobViewResponse(SoapObject rootObject) {
		// Children are visited in index order, so jobViews keeps the reply order.
		for (int i = 0; i < rootObject.getPropertyCount(); i++) {
			if (rootObject.getProperty(i) instanceof SoapObject) {
				jobViews.add(SoapConverter.getCCJob((SoapObject) rootObject.getProperty(i)));
			}
		}
		// The total is the number of jobs parsed, not a server attribute: a root with three job
		// elements and one plain value gives 3.
		total = jobViews.size();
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

	public void setCode(int code) {
		this.code = code;
	}
}
