package com.zenbero.android.mconnectv3.ws.econnect;

import android.content.Context;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.common.util.SoapHelper;
import com.zenbero.android.mconnectv3.dao.entity.DBHelper;
import com.zenbero.android.mconnectv3.dao.entity.Department;
import com.zenbero.android.mconnectv3.dao.entity.Floor;
import com.zenbero.android.mconnectv3.dao.entity.Location;
import com.zenbero.android.mconnectv3.dao.entity.Runner;
import com.zenbero.android.mconnectv3.http.WebServiceBase;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.StatusModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindRunnerResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetGroupRunnerListResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetFloorsResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetJobSummaryResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetLocationsResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.JobViewResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.SearchMyJobResponse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.ksoap2.serialization.SoapObject;

public class ECService extends WebServiceBase{
	
	private static final SimpleDateFormat jobdf;
	/**
	 * Get the adhoc user list
	 * 
	 * @param ctx
	 * @param filterText
	 * @param department
	 * @param groupId
	 */
	public FindRunnerResponse getAdHocUserList(Context ctx,String filterText, Long department, Long groupId) {
		FindRunnerResponse runnerResponse = new FindRunnerResponse();
		List<Runner> runners = new ArrayList<Runner>();
		// offline mode
		if (McConstants.OFFLINE_MODE) {
			runnerResponse.setRunners(getOfflineRunners(filterText));
			return runnerResponse;
		}
		
		// Once any runner is cached, the server is never asked again and results come only from
		// the local table. The total is the whole cache count, not the number that matched
		// filterText and department.
		long runnerCount = DBHelper.getRunnerCount(ctx);
		if(runnerCount>0) {
			runnerResponse.setRunners(DBHelper.queryRunners(ctx, filterText, department));
			runnerResponse.setTotal((int)runnerCount);
			return runnerResponse;
		}
		// get local department
		List<Department> dpts = getDepartmentList(ctx);
		Map<String,Long> deptIdMap = new HashMap<String, Long>();
		for(Department d:dpts) {
			deptIdMap.put(d.getDepartmentName().toLowerCase(Locale.US),d.getDepartmentId());
		}
		// Load all the adhoc users and save it to local db
		SoapObject req = new SoapObject("http://eConnect/", "getAdHocUserList");
		long userId = SessionContext.getInstance().getFcsUserId();
		req.addProperty("UserID", userId);
		req.addProperty("Term", "");
		req.addProperty("DeptID", "");
		// A null group id is sent as an empty string rather than omitted.
		req.addProperty("GrpID", groupId == null ? "" : groupId + "");
		String soapAction = new StringBuilder("http://eConnect/").append("getAdHocUserList").toString();

		// The reply is read as a dataset whose first child is the user table, with one child per
		// user. Anything not shaped that way yields no runners, but the save below still runs.
		SoapObject response = callWebService(req, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "getAdHocUserListResponse");
		if (response != null) {
			if (response.getPropertyCount() > 0) {
				if (response.getProperty(0) instanceof SoapObject) {
					SoapObject soDs = (SoapObject) response.getProperty(0);
					if (soDs.getPropertyCount() > 0) {
						if(soDs.getProperty(0) instanceof SoapObject) {
							SoapObject soUserTable = (SoapObject) soDs.getProperty(0);
							for (int i = 0; i < soUserTable.getPropertyCount(); i++) {
								if (soUserTable.getProperty(i) instanceof SoapObject) {
									SoapObject soUser = (SoapObject) soUserTable.getProperty(i);
									Runner r = new Runner();
									String fullName = SoapHelper.getStringProperty(soUser, "Fullname", "");
									r.setFullname(fullName);
									long id = SoapHelper.getLongProperty(soUser, "ID", -1L);
									r.setRunnerId(id);
									String depStr = SoapHelper.getStringProperty(soUser, "Department", "");
									depStr = depStr.trim();
									depStr = depStr.toLowerCase(Locale.US);
									Long deptId = deptIdMap.get(depStr);
									r.setDepartmentId(deptId);
									// Rows without an ID fall back to -1 and are dropped, so only
									// positive ids reach the cache.
									if(r.getRunnerId() > 0) {
										runners.add(r);
									}
								}
							}
						}
					}
				}
			}
			// This runs even when no rows were parsed, so an empty list is saved. The total counts
			// every fetched runner, not the filtered results.
			DBHelper.saveRunners(ctx, runners);
			List<Runner> results = DBHelper.queryRunners(ctx, filterText, department);
			runnerResponse.setRunners(results);
			runnerResponse.setTotal(runners.size());
		} else {
			// Null means the call itself failed, and callers must handle it. An empty reply still
			// returns a response.
			return null;
		}

		return runnerResponse;
	}
	
	
	/**
	 * Offline mode
	 * @param term
	 */
	private List<Runner> getOfflineRunners(String term) {
		List<Runner> allRunners = new ArrayList<Runner>();
		
		Runner runner1 = new Runner();
		runner1.setFullname("Alex Reed");
		runner1.setRunnerId(1L);
		runner1.setDepartmentId(0L);
		allRunners.add(runner1);
		
		Runner runner2 = new Runner();
		runner2.setFullname("Sam Taylor");
		runner2.setRunnerId(2L);
		runner2.setDepartmentId(0L);
		allRunners.add(runner2);
		
		Runner runner3 = new Runner();
		runner3.setFullname("Mia Brooks");
		runner3.setRunnerId(3L);
		runner3.setDepartmentId(0L);
		allRunners.add(runner3);
		
		List<Runner> resultRunners = new ArrayList<Runner>();
		for(Runner r:allRunners) {
			if(r.getFullname().contains(term)) {
				resultRunners.add(r);
			}
		}
		
		return resultRunners;
	}
	
	
	/**
	 * Get all the runners for the selected group
	 * @param groupId
	 */
	public GetGroupRunnerListResponse getAdhocRunenrListForGroup(Context ctx, Long groupId) {
		GetGroupRunnerListResponse result = new GetGroupRunnerListResponse();
		List<Runner> runners = new ArrayList<Runner>();
		// offline mode
		if (McConstants.OFFLINE_MODE) {
			result.setRunnerList(getOfflineRunners(""));
			return result;
		}
		SoapObject req = new SoapObject("http://eConnect/", "getAdHocUserList");
		long userId = SessionContext.getInstance().getFcsUserId();
		req.addProperty("UserID", userId);
		req.addProperty("Term", "");
		req.addProperty("DeptID", "");
		req.addProperty("GrpID", groupId == null ? "" : groupId + "");
		String soapAction = new StringBuilder("http://eConnect/").append("getAdHocUserList").toString();

		SoapObject response = callWebService(req, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "getAdHocUserListResponse");
		if (response != null) {
			if (response.getPropertyCount() > 0) {
				if (response.getProperty(0) instanceof SoapObject) {
					SoapObject soDs = (SoapObject) response.getProperty(0);
					if (soDs.getPropertyCount() > 0) {
						if(soDs.getProperty(0) instanceof SoapObject) {
							SoapObject soUserTable = (SoapObject) soDs.getProperty(0);
							for (int i = 0; i < soUserTable.getPropertyCount(); i++) {
								if (soUserTable.getProperty(i) instanceof SoapObject) {
									SoapObject soUser = (SoapObject) soUserTable.getProperty(i);
									Runner r = new Runner();
									String fullName = SoapHelper.getStringProperty(soUser, "Fullname", "");
									r.setFullname(fullName);
									long id = SoapHelper.getLongProperty(soUser, "ID", -1L);
									r.setRunnerId(id);
									if(r.getRunnerId() > 0) {
										runners.add(r);
									}
								}
							}
						}
					}
				}
			}
			result.setRunnerList(runners);
		} else {
			return null;
		}

		return result;
		
	}
	
	/**
	 * Get the number of jobs for each status
	 */
	public GetJobSummaryResponse getJobSummary(Context ctx,Date myDateTime, String searchDays) {
		GetJobSummaryResponse result = new GetJobSummaryResponse();
		ArrayList<StatusModel> statusModels = new ArrayList<StatusModel>();
		final Map<JobStatus, Integer> statusIdMap = new HashMap<McEnums.JobStatus, Integer>();
		int totalOpen = 0;
		int totalPending = 0;
		int totalCompleted = 0;
		int totalCancelled = 0;
		int totalDelayed=0;
		int totalTimeout = 0;
		int totalAll = 0;
		// offline mode
		if (McConstants.OFFLINE_MODE) {
			Map<JobStatus, Integer> statusIdmap = getOfflineStatusIdMap();
			statusModels = getOfflineStatusModel();
			result.setStatusModels(statusModels);
			result.setStatusIdMap(statusIdmap);
			return result;
		}

		long userId = SessionContext.getInstance().getFcsUserId();
		SoapObject req = new SoapObject("http://eConnect/", "GetMyJobSummary");
		req.addProperty("userID", userId);
		req.addProperty("myDate", DateTimeHelper.getStrDateByTimeZone(myDateTime, "dd/MM/yyyy"));
		// includeEngineeringJobs and searchDays are only sent when engineering is enabled.
		// Otherwise the searchDays argument is ignored.
		if (PrefsUtil.getEnableEng(ctx)==1) {
			req.addProperty("includeEngineeringJobs", 1);

			req.addProperty("searchDays", searchDays);
		} 
		String soapAction = new StringBuilder("http://eConnect/").append("GetMyJobSummary").toString();
		SoapObject soapResp = callWebService(req, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "GetMyJobSummaryResponse");
		if (soapResp != null) {
			if (soapResp.getPropertyCount() > 0) {
				if (soapResp.getProperty(0) instanceof SoapObject) {
					SoapObject soDs = (SoapObject) soapResp.getProperty(0);
					if (soDs.getPropertyCount() > 0) {
						if (soDs.getProperty(0) instanceof SoapObject) {
							SoapObject soTable = (SoapObject) soDs.getProperty(0);
							// Get the total number for each status
							for (int j = 0; j < soTable.getPropertyCount(); j++) {
								if (soTable.getProperty(j) instanceof SoapObject) {
									SoapObject so = (SoapObject) soTable.getProperty(j);
									// Get the status type id
									SoapHelper.getStringProperty(so, "Desc", "");
									Integer statusId = SoapHelper.getIntegerProperty(so, "StatusID", -1);
									// A row without Count counts as 0. If several rows map to the
									// same status, the last one overwrites the earlier count.
									int count = SoapHelper.getIntegerProperty(so, "Count", 0);
									JobStatus status = JobStatus.getJobStatusFromStatusId(statusId);
									if(JobStatus.PENDING.equals(status)) {
										totalPending = count;
									} else if(JobStatus.COMPLETED.equals(status)) {
										totalCompleted = count;
									} else if(JobStatus.CANCELLED.equals(status)) {
										totalCancelled = count;
									} else if(JobStatus.TIMEOUT.equals(status)) {
										totalTimeout = count;
									} else if(JobStatus.DELAYED.equals(status)) {
										totalDelayed = count;
									}
									// Keeps the server's status id for every row, keyed by the
									// resolved status, so callers can send the id back later.
									statusIdMap.put(status, statusId);
							    }
							}
						}
					}
				}
			}
			// ALL is the sum of the per-status counts. For example, pending 2, completed 1,
			// delayed 0, cancelled 0 and timeout 0 give ALL = 3. Statuses with a zero count still
			// get an entry below.
			totalAll = totalOpen + totalPending + totalCompleted + totalDelayed  + totalCancelled + totalTimeout;
			statusModels.add(new StatusModel(totalPending, JobStatus.PENDING));
			statusModels.add(new StatusModel(totalCompleted, JobStatus.COMPLETED));
			statusModels.add(new StatusModel(totalDelayed, JobStatus.DELAYED));
			statusModels.add(new StatusModel(totalCancelled, JobStatus.CANCELLED));

			statusModels.add(new StatusModel(totalTimeout, JobStatus.TIMEOUT));
			statusModels.add(new StatusModel(totalAll, JobStatus.ALL));
			
			result.setStatusModels(statusModels);
			result.setStatusIdMap(statusIdMap);
		} else {
			return null;
		}

		return result;
	}
	
	/**
	 * Search Jobs
	 * @param ctx
	 * @param pageIndex
	 * @param room
	 * @param guestName
	 * @param reporter
	 * @param assignedName
	 * @param keyword - sent as the location
	 * @param jobNum
	 * @param searchDate
	 * @param includeOpenStatus
	 */
	public SearchMyJobResponse searchJobs(Context ctx, int pageIndex, String room, String guestName, String reporter, String assignedName, String keyword, String jobNum, Date searchDate, String equipmentNo, boolean includeOpenStatus, String searchDays) {
		SearchMyJobResponse result= new SearchMyJobResponse();;
		
		ArrayList<StatusModel> statusModels=new ArrayList<StatusModel>();
		
		//Offline mode
		if(McConstants.OFFLINE_MODE){
			statusModels = getOfflineStatusModel();
			List<JobModel> jobModels = getOfflineJobModels(null);
			result.setStatusModels(statusModels);
			result.setJobViews(jobModels);
			result.setTotal(jobModels.size());
			
			return result;
		}

		SoapObject req = new SoapObject("http://eConnect/", "GetJobsRequest");
		long fcsUserId = SessionContext.getInstance().getFcsUserId();
		req.addProperty("UserID", fcsUserId);
		req.addProperty("UserLanguage", McUtils.getECServiceLang());
		
		req.addProperty("RoomNo", room);
		req.addProperty("GuestName", guestName);	
		req.addProperty("AssignedByName", reporter);
		req.addProperty("AssignedToName", assignedName);
		req.addProperty("JobNo", jobNum);
		//keyword
		req.addProperty("Location", keyword);
		
		// PageIndex is only sent for positive values, so 0 or less leaves paging to the server
		// default.
		if(pageIndex>0){
			req.addProperty("PageIndex", pageIndex);
		}
		//Engineering module
		if (PrefsUtil.getEnableEng(ctx)==1) {
			req.addProperty("IncludeEngineeringJobs", 1);
		} else {
			req.addProperty("IncludeEngineeringJobs", 0);
		}
		
		req.addProperty("EquipmentNo", equipmentNo);
		
		// The flag is sent only when requested. When false it is omitted rather than sent as 0.
		if (includeOpenStatus) {
			req.addProperty("IncludeOpenStatusJobs", 1);
		}

		// search date
		if (searchDate == null) {
			// A null date is replaced so SearchDate is always present in the request.
			searchDate = SoapHelper.getDefaultDate();
		}

		String searchDateStr = jobdf.format(searchDate);
		req.addProperty("SearchDate", searchDateStr);

		req.addProperty("SearchDays", searchDays);

		// The request element must be nested inside a GetJobs element to match the operation named
		// in soapAction.
		SoapObject subReq = new SoapObject("http://eConnect/", "GetJobs");
		subReq.addSoapObject(req);

		String soapAction = new StringBuilder("http://eConnect/").append("GetJobs").toString();
		SoapObject soapResp = callWebService(subReq, ConfigContext.getInstance().getServiceUrl(), null, soapAction, "http://eConnect/", "GetJobsResponse");
		JobViewResponse resp = parseGetJobsResponse(soapResp);
		// When parsing yields nothing, the method returns an empty result with no jobs or status
		// models, not null.
		if(resp!=null){
			List<JobModel> jobModels = new ArrayList<JobModel>();
			int totalOpen = 0;
			int totalPending = 0;
			int totalCompleted = 0;
			int totalCancelled = 0;
			int totalTimeout=0;
			int totalScheduled=0;
			int totalAll = 0;

			if(resp.getJobViews()!=null){
				// Counts are taken only from the jobs in this reply, so with paging they cover the
				// current page. Statuses outside the six below are not counted in ALL.
				for (JobModel jMOdel : resp.getJobViews()) {
					jobModels.add(jMOdel);
					JobStatus status= jMOdel.getStatus();
					
					if(JobStatus.PENDING.equals(status)){
						totalPending++;
					}
					else if(JobStatus.COMPLETED.equals(status)){
						totalCompleted++;
					}					
					else if(JobStatus.CANCELLED.equals(status)){
						totalCancelled++;
					}
					else if(JobStatus.OPEN.equals(status)){
						totalOpen++;
					}
					else if(JobStatus.TIMEOUT.equals(status)){
						totalTimeout++;
					}
					else if(JobStatus.SCHEDULED.equals(status)){
						totalScheduled++;
					}
				}	
			}


			totalAll=totalOpen+totalPending+totalCompleted+totalCancelled+totalTimeout+totalScheduled;		
			
			statusModels.add(new StatusModel(totalOpen,JobStatus.OPEN));
			statusModels.add(new StatusModel(totalPending,JobStatus.PENDING));
			statusModels.add(new StatusModel(totalCompleted,JobStatus.COMPLETED));
			statusModels.add(new StatusModel(totalCancelled,JobStatus.CANCELLED));
			statusModels.add(new StatusModel(totalTimeout, JobStatus.TIMEOUT));
			statusModels.add(new StatusModel(totalScheduled, JobStatus.SCHEDULED));
			statusModels.add(new StatusModel(totalAll, JobStatus.ALL));	
			
			result.setJobViews(jobModels);
			result.setTotal(jobModels.size());
			result.setStatusModels(statusModels);	
		}
		return result;
	}

	
	
	/**
	 * Offline counts agree with getOfflineJobModels(null): 2 pending + 1 completed = 3 for ALL.
	 */
	private ArrayList<StatusModel> getOfflineStatusModel() {
		ArrayList<StatusModel> statusModels = new ArrayList<StatusModel>();
		statusModels.add(new StatusModel(2,JobStatus.PENDING));
		statusModels.add(new StatusModel(1,JobStatus.COMPLETED));
		statusModels.add(new StatusModel(0, JobStatus.CANCELLED));
		statusModels.add(new StatusModel(0, JobStatus.TIMEOUT));
		statusModels.add(new StatusModel(3, JobStatus.ALL));
		return statusModels;
	}
	
	/**
	 * Fixed status ids used only in offline mode.
	 */
	private Map<JobStatus, Integer> getOfflineStatusIdMap() {
		Map<JobStatus, Integer> statusIdmap = new HashMap<McEnums.JobStatus, Integer>();
		statusIdmap.put(JobStatus.PENDING, 1);
		statusIdmap.put(JobStatus.COMPLETED, 2);
		statusIdmap.put(JobStatus.CANCELLED, 3);
		statusIdmap.put(JobStatus.TIMEOUT, 4);
		return statusIdmap;
	}
	
	/**
	 * A null status returns all three canned jobs. 1 returns the two pending jobs, 2 returns the
	 * completed one, and any other value returns an empty list.
	 */
	private List<JobModel> getOfflineJobModels(Integer status){
		List<JobModel> jobModels = new ArrayList<JobModel>();
		
		if(status==null|| 1==status){
			JobModel offlineJob1= new JobModel();
			offlineJob1.setDate(getDate(16, 15, 0));
			offlineJob1.setRequestedDate(getDate(15, 15, 0));
			offlineJob1.setDeadline(getDate(16, 35, 0));
			offlineJob1.setStatus(JobStatus.PENDING);
			offlineJob1.setIsAcked(false);
			offlineJob1.setJobId(600003L);
			offlineJob1.setJobNum("600003");
			offlineJob1.setServiceItemName("Bath Towel");
			offlineJob1.setQuantity(1);
			offlineJob1.setRequestorName("Sam Taylor");
			offlineJob1.setGuestName("Mr. King");
			offlineJob1.setPriorityName("");
			offlineJob1.setReportedBy("Sam Taylor");
			offlineJob1.setRoomNum("RN1001");
			offlineJob1.setVip("V1");
			offlineJob1.setRemarks("Urgent");
			jobModels.add(offlineJob1);
			
			JobModel offlineJob2= new JobModel();
			offlineJob2.setDate(getDate(15, 20, 0));
			offlineJob2.setRequestedDate(getDate(15,20,0));
			offlineJob2.setDeadline(getDate(15, 55, 0));						
			offlineJob2.setStatus(JobStatus.PENDING);
			offlineJob2.setIsAcked(false);
			offlineJob2.setJobId(600002L);
			offlineJob2.setJobNum("600002");
			offlineJob2.setServiceItemName("Ceiling Leaking");
			offlineJob2.setQuantity(1);
			offlineJob2.setRequestorName("Sam Taylor");
			offlineJob2.setGuestName("Leo Grant");
			offlineJob2.setPriorityName("");
			offlineJob2.setReportedBy("Sam Taylor");
			offlineJob2.setRoomNum("Kitchen L3");
			offlineJob2.setVip("V1");
			offlineJob2.setRemarks("GM is there");
			jobModels.add(offlineJob2);
		}
		if(status==null || 2==status){
			JobModel offlineJob3= new JobModel();
			offlineJob3.setDate(getDate(15,10,0));
			offlineJob3.setRequestedDate(getDate(15,10,0));
			offlineJob3.setDeadline(getDate(15, 35, 0));
			offlineJob3.setCompletedTime(getDate(15, 30, 0));
			offlineJob3.setStatus(JobStatus.COMPLETED);
			offlineJob3.setIsAcked(true);
			offlineJob3.setJobId(600001L);
			offlineJob3.setJobNum("600001");
			offlineJob3.setServiceItemName("A/C too cold");
			offlineJob3.setQuantity(1);
			offlineJob3.setRequestorName("Sam Taylor");
			offlineJob3.setGuestName("Mr. Martin");
			offlineJob3.setPriorityName("");
			offlineJob3.setReportedBy("Sam Taylor");
			offlineJob3.setRoomNum("RN1008");
			offlineJob3.setVip("V1");
			offlineJob3.setRemarks("Guest is waiting in the room");
			jobModels.add(offlineJob3);
		}
		
		return jobModels;
	}
	
	
	
    /**
     * Reads only the local table. It is filled by findLocations, so it is empty until that has
     * succeeded at least once.
     */
    public GetFloorsResponse findFloors(Context ctx) {
    	GetFloorsResponse result = new GetFloorsResponse();
        List<Floor> floors = DBHelper.queryFloors(ctx, null);
		result.setFloorList(floors);
		return result;
	}
    
    public GetLocationsResponse findLocations(Context ctx,int pageIndex,
    		String term, String floorId) {
   		List<Location> locations = new ArrayList<Location>();	
		
  		//Offline Mode
  		if(McConstants.OFFLINE_MODE){
  			locations = getOfflineLocations(term);
  			GetLocationsResponse resp = new GetLocationsResponse();
  			resp.setLocationList(locations);
  			resp.setTotal(locations.size());
  			return resp;
		}
  		
  		long userId = SessionContext.getInstance().getFcsUserId();
		SoapObject req = new SoapObject("http://eConnect/","getLocationList");	
		req.addProperty("UserID", userId);
		
		// Null term and floor are sent as empty strings so both fields are always present.
		if (term == null) {
		    req.addProperty("Desc", "");
		} else {
			req.addProperty("Desc", term);
		}
		
		if (floorId==null) {
		    req.addProperty("Floor", "");
		} else {
			req.addProperty("Floor", floorId);
		}

		String action = new StringBuilder("http://eConnect/").append("getLocationList").toString();
		SoapObject resp =  (SoapObject) callWebService(req,ConfigContext.getInstance().getServiceUrl(),null,action,"http://eConnect/","getLocationListResponse");
		
		if (resp != null) {
			Set<Floor> floors = new HashSet<Floor>();
			Object[] tableCounts = new Object[2];
			tableCounts[0] = 0;
			tableCounts[1] = 0;
			SoapObject table = SoapHelper.getInnerSoapObject(resp, tableCounts);
			if (table != null){
				for(int j = 0; j < table.getPropertyCount(); j++) {
					if (table.getProperty(j) instanceof SoapObject) {
						SoapObject so = (SoapObject)table.getProperty(j);
						Location location = new Location();
						String name = SoapHelper.getStringProperty(so, "Name", "");
						location.setName(name);
						
						String id=SoapHelper.getStringProperty(so, "ID", "");
						location.setLocationCode(id);
						// The service gives only a code string, so the numeric id is set to -1 and
						// the code is kept as locationCode.
						location.setLocationId(-1l);
						
						String floor=SoapHelper.getStringProperty(so, "Floor", "");
						location.setFloorId(floor);
						locations.add(location);

						Floor fcsFloor = new Floor();
						// The service returns no floor ids, only names
						fcsFloor.setFloorId(-1L);
						fcsFloor.setName(location.getFloorId());
						// Duplicate floor names collapse here only as far as Floor's equals and
						// hashCode treat them as equal.
						floors.add(fcsFloor);
					}
				}
			}
			// Runs even when no table was found, so an empty location list is saved.
			DBHelper.saveLocations(ctx, locations);
			List<Floor> fs = new ArrayList<Floor>();
			for (Floor f : floors) {
				fs.add(f);
			}
			// Floors are saved in name order.
			Collections.sort(fs,new Comparator<Floor>() {

				@Override
				public int compare(Floor lhs, Floor rhs) {
					return lhs.getName().compareTo(rhs.getName());
				}
				
			});
			DBHelper.saveFloors(ctx, fs);
		}else{
			// A failed call yields a null location list with a total of 0.
			locations = null;
		}   			
		GetLocationsResponse result = new GetLocationsResponse();
		result.setLocationList(locations);
		result.setTotal(locations == null ? 0 : locations.size());
		return result;
	}

}
