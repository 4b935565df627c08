/*
 * Turns a job summary reply, with one child per status name and count, into five StatusModel
 * entries in a fixed order: pending, completed, cancelled, timeout and all. Status names become
 * JobStatus values through convertFromCCStatus, and the all entry is the sum of the counted
 * statuses.
 */
package com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice;

import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.manager.model.StatusModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetJobSummaryResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<StatusModel> statusModels = new ArrayList<StatusModel>();
	/**
	 * The parsing constructor never fills this map; only setStatusIdMap puts a different map here.
	 */
	private Map<JobStatus, Integer> statusIdMap = new HashMap<JobStatus, Integer>();
	
	public GetJobSummaryResponse() {
		
	}
	
	public GetJobSummaryResponse(SoapObject getJobSummaryResp) {
		int all = 0;
		int pending = 0;
		int completed = 0;
		int cancelled = 0;
		int indeterminate = 0;
		int timeout = 0;
		
		int propertyCount = getJobSummaryResp.getPropertyCount();
		if (propertyCount > 0) {
			for (int i = 0; i < propertyCount; i++) {
				SoapObject obj = (SoapObject) getJobSummaryResp.getProperty(i);
				// The empty name and zero count passed here are the fallbacks given to SoapHelper
				// for each lookup.
				String status = SoapHelper.getStringProperty(obj, "statusName", "");
				// The count is read as a long and narrowed with intValue, so values outside int
				// range wrap around.
				int count = SoapHelper.getLongProperty(obj, "count", 0L).intValue();

				// A status that converts to anything other than these four is skipped. A status
				// that appears twice keeps only its last count; the counts are not added together.
				JobStatus jobStatus = JobStatus.convertFromCCStatus(status);
				if(JobStatus.PENDING.equals(jobStatus)){
					pending = count;
				}else if(JobStatus.COMPLETED.equals(jobStatus)){
					completed = count;
				}else if(JobStatus.CANCELLED.equals(jobStatus)){
					cancelled = count;
				}else if(JobStatus.TIMEOUT.equals(jobStatus)){
					timeout = count;
				}
			}
		}
		
		// For example, pending 3, completed 5, cancelled 1 and timeout 2 give all = 11.
		all = pending + completed + cancelled + indeterminate + timeout;
		statusModels.add(new StatusModel(pending, JobStatus.PENDING));
		statusModels.add(new StatusModel(completed, JobStatus.COMPLETED));
		statusModels.add(new StatusModel(cancelled, JobStatus.CANCELLED));
		statusModels.add(new StatusModel(timeout, JobStatus.TIMEOUT));
		statusModels.add(new StatusModel(all, JobStatus.ALL));
	}
	
	public void setStatusModels(List<StatusModel> statusModels) {
		this.statusModels = statusModels;
	}
	public List<StatusModel> getStatusModels() {
		return statusModels;
	}

	public Map<JobStatus, Integer> getStatusIdMap() {
		return statusIdMap;
	}

	public void setStatusIdMap(Map<JobStatus, Integer> statusIdMap) {
		this.statusIdMap = statusIdMap;
	}
}
