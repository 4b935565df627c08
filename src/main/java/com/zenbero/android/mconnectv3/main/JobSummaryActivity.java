/*
 * Shows a list of jobs filtered by one status, starting from the list passed in the launch extras
 * and refetching it immediately on resume and then every minute while the screen is in the
 * foreground. FindJobAsyncTask picks its source from the search flag, the CConnect mode or the
 * engineering preference, keeps only jobs matching the status (or every job for ALL) and rebuilds
 * the adapter. If the initial list holds a cancelled job, GetNotificationStatus fills in read
 * flags before the first adapter is set. Acknowledging all pending jobs or returning from a job
 * detail sets the change flag, which goBack hands back to the caller.
 */
package com.zenbero.android.mconnectv3.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;
import com.zenbero.android.mconnectv3.common.McEnums.StatusColor;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.RoundCornerListAdapter;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.ws.cconnect.GuestRequestService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetJobSummaryResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.JobViewResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.SearchMyJobResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetNotificationStatusResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class JobSummaryActivity extends BaseActivity implements OnClickListener {
	private HomeTopBar topBar;
	private ListView jobSummaryLv;
	/**
	 * Shared by the activity, the adapter and all three tasks; FindJobAsyncTask clears and refills
	 * this same instance, so the adapter built on it sees the new rows.
	 */
	private List<JobModel> jobViewList = new ArrayList<JobModel>();
	private JobSummaryRoundAdapter adp;
	private boolean autoAck = false;
	/**
	 * Sticky once true: set by a successful ack-all or by any detail screen reporting a change,
	 * and returned by goBack so the caller knows to reload.
	 */
	private boolean change = false;
	private Bundle bundle;
	private boolean isFromSearch = false;
	private TextView ackBtn;
	private LinearLayout llBottom;
	/**
	 * Derived from the STATUS extra in onCreate; enables the inspection label in the adapter.
	 */
	public boolean isCompleted = false;
	/**
	 * When true, a job edited in the detail screen stays in the list even if its status changed.
	 */
	public boolean isAll = false;
	/**
	 * Day count from the SEARCH_DAYS extra, sent as a string to the search and engineering summary
	 * calls.
	 */
	int timeSelect = 0;
	private Handler updateHandler;
	/**
	 * 60 * 1000 = 60000 ms between refreshes.
	 */
	private final int INTERVAL_MILLIS = 60 * 1000;
	private boolean isEngineering = false;
	/**
	 * The finally block reposts the runnable even if starting the fetch throws, so the cycle keeps
	 * going until stopRepeatingTask removes it.
	 */
	Runnable mStatusChecker = new Runnable() {
		@Override
		public void run() {
			try {
				getJobSummary();
			} finally {
				updateHandler.postDelayed(mStatusChecker, INTERVAL_MILLIS);
			}
		}
	};
	McEnums.JobStatus status;
	Date mDate;

	private synchronized void getJobSummary() {
		new FindJobAsyncTask(this, status, mDate).execute();
	}

	void startRepeatingTask() {
		// Runs the first fetch at once on the calling thread; the runnable then schedules each
		// later one a minute apart.
		mStatusChecker.run();
	}

	void stopRepeatingTask() {
		// Only removes the pending post; a fetch already started still finishes and updates the
		// list.
		updateHandler.removeCallbacks(mStatusChecker);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_summary);

		updateHandler = new Handler();
		isEngineering = (PrefsUtil.getEnableEng(this) == 1);

		// Extras are read without a null check, so this screen must be started with an extras
		// bundle.
		bundle = getIntent().getExtras();
		autoAck = bundle.getBoolean("KEY_AUTO_ACK_JOB", false);
		isFromSearch = bundle.getBoolean("FROM_SEARCH");
		status = (JobStatus) bundle.getSerializable(STATUS);
		mDate = (Date) bundle.getSerializable(DATE);
		timeSelect = bundle.getInt(SEARCH_DAYS);
		searchPattern = bundle.getStringArray(SEARCH_PATTERN);
		if (status != null && status.equals(JobStatus.COMPLETED)) {
			isCompleted = true;
		}
		if (status != null && status.equals(JobStatus.ALL)) {
			isAll = true;
		}

		topBar = (HomeTopBar) findViewById(R.id.top_bar);
		topBar.getTitleTv().setText(R.string.job_summary);
		jobSummaryLv = (ListView) findViewById(R.id.job_summ_statusgridview);

		ackBtn = (TextView) findViewById(R.id.btn_ack_all);
		ackBtn.setOnClickListener(this);

		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);

		// The "result" extra is cast unchecked; a missing list becomes an empty one below.
		jobViewList = (ArrayList<JobModel>) bundle.get("result");
		if (isCompleted)
			topBar.showBtnNotInsp(true);

		if (jobViewList == null)
			jobViewList = new ArrayList<JobModel>();
		// If any job is cancelled, setting the adapter is left to GetNotificationStatus so read
		// flags arrive before the rows are drawn; otherwise the adapter is set right away.
		Boolean isJobCancelled = false;
		for (JobModel job : jobViewList) {
			if (job.getStatus() == JobStatus.CANCELLED) {
				isJobCancelled = true;
				break;
			}
		}
		if (isJobCancelled) {
			if (notiTask == null
					|| !AsyncTask.Status.RUNNING.equals(notiTask.getStatus())) {
				notiTask = new GetNotificationStatus(getCurrentContext(), this,
						jobViewList, autoAck);
				notiTask.exec();
			}
		} else {
			adp = new JobSummaryRoundAdapter(this, jobViewList, autoAck,
					isCompleted);
			jobSummaryLv.setAdapter(adp);
		}

		// The top bar inspection button triggers a one-off refresh with the same status and date
		// as the timer.
		Button rightButton = topBar.getbtnRightInsp();
		if (rightButton != null) {

			rightButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					new FindJobAsyncTask(JobSummaryActivity.this, status, mDate)
							.execute();
				}
			});
		}

		setBottomVisibility();
	}

	@Override
	protected void onResume() {
		// Starting here means the list is refetched right after onCreate's first display and on
		// every return to the screen; onPause stops it so no fetches run in the background.
		startRepeatingTask();
		super.onResume();
	}

	@Override
	protected void onPause() {
		stopRepeatingTask();
		super.onPause();
	}

	/**
	 * Shows the ack-all bar only when at least one PENDING job has an ack flag that is null or
	 * false, the same test AckAllJobTask uses to pick the ids it sends.
	 */
	private void setBottomVisibility() {
		boolean isPending = false;
		if (jobViewList != null && jobViewList.size() > 0) {
			for (JobModel job : jobViewList) {
				if (job.getStatus() == JobStatus.PENDING
						&& (job.getIsAcked() == null || !job.getIsAcked())) {
					isPending = true;
					break;
				}
			}
		}
		if (isPending) {
			llBottom.setVisibility(View.VISIBLE);
		} else {
			llBottom.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through goBack so the change flag is always returned instead of a plain
		// cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBack() {
		Intent intent = new Intent();
		intent.putExtra("change", change);
		// Always RESULT_OK; the caller tells whether anything changed from the "change" extra.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Merges the job returned by the detail screen back into the list by job id. Example: list
		// [A, B, C] all PENDING, B comes back ACKED but still PENDING, so B is replaced at index
		// 1; if B came back COMPLETED and isAll is false, B is dropped and the list becomes [A,
		// C].
		if (resultCode == Activity.RESULT_OK
				&& requestCode == JobSummaryRoundAdapter.RC_DETAIL) {
			JobModel job = (JobModel) data.getSerializableExtra("job");

			change = change
					|| data.getBooleanExtra("change", false);

			int index = -1;
			for (JobModel listed : jobViewList) {
				index++;
				if (listed.getJobId() == job.getJobId()) {
					jobViewList.remove(index);
					if (listed.getStatus() == job.getStatus() || isAll) {
						jobViewList.add(index, job);
					}
					// Leaving the loop right after removing avoids continuing iteration over a
					// list that was just modified.
					break;
				}
			}
			setBottomVisibility();
			adp.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Asks for confirmation first; the negative button does nothing beyond closing the dialog.
		case R.id.btn_ack_all:
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setMessage(getString(R.string.confirm) + "?");
			alertBuilder.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new AckAllJobTask(JobSummaryActivity.this).exec();
						}
					});
			alertBuilder.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			AlertDialog alert = alertBuilder.create();
			alert.show();
			break;

		}
	}

	/**
	 * Acknowledges every pending, unacknowledged job in a single service call.
	 */
	class AckAllJobTask extends McProgressAsyncTask {
		private Boolean result;

		public AckAllJobTask(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			// Joins the matching ids with "|", e.g. pending unacked ids 12 and 15 give "12|15".
			// With no match no call is made, result stays null and the failure toast is shown.
			StringBuffer jobIdBuff = new StringBuffer();
			if (jobViewList != null) {
				for (JobModel job : jobViewList) {
					if (job.getStatus() == JobStatus.PENDING && (job.getIsAcked() == null || !job.getIsAcked())) {
						if (jobIdBuff.length() == 0) {
							jobIdBuff.append(job.getJobId());
						} else {
							jobIdBuff.append("|").append(job.getJobId());
						}
					}
				}
			}

			if (jobIdBuff.length() > 0) {
				result = ECService.getInstance().ackJob(getCurrentContext(),
						jobIdBuff.toString());
			}
		}

		@Override
		public void onPostExecute() {
			// On success the screen closes and returns change, so the caller reloads its counts.
			if (result != null && result) {
				toast(R.string.acknowledge_job_successfully);
				change = true;
				goBack();
			} else {
				toast(R.string.fail_to_acknowledge_job);
			}
		}
	}

	/**
	 * Binds job rows to the round-corner list; the host activity is also used to start the detail
	 * screen, and it may be GuestHistoryActivity.
	 */
	public static class JobSummaryRoundAdapter extends
			RoundCornerListAdapter<JobModel> {

		class Tag {
			TextView jobNumStatus;
			TextView deadLine;
			TextView serviceItemQty;
			TextView jobIdTv;
			TextView tvInsp;
		}

		private Activity activity;
		public static final int RC_DETAIL = 10001;
		private boolean autoAck;
		/**
		 * Arrays.binarySearch below needs this array sorted ascending, which it is.
		 */
		private final int[] SERVICETYPE_ENGINERRING = { 1, 2, 3, 4, 5 };
		private final int SERVICETYPE_INTER_DEPT = 7;

		private boolean isCompleted = false;

		public JobSummaryRoundAdapter(Activity activity, List<JobModel> list,
				boolean autoAck, boolean isCompleted) {
			super(activity, list, R.layout.job_summary_list_item);
			this.activity = activity;
			this.autoAck = autoAck;
			this.isCompleted = isCompleted;
		}

		@Override
		public void onBindView(View view, Context context, int position,
				final JobModel model) {
			// Holder created in newView, so the child views are not looked up again on every bind.
			Tag tag = (Tag) view.getTag();
			final JobModel job = getItem(position);

			StatusColor statusColor = StatusColor.BLACK;
			// Looks up the row colour by status id in the session colour map; a null status or an
			// id with no entry leaves it black.
			for (Integer value : SessionContext.getInstance().getStatusColorMap()
					.keySet()) {
				if (job.getStatus() != null && value == job.getStatus().getStatusId()) {
					statusColor = SessionContext.getInstance()
							.getStatusColorMap().get(value);
					break;
				}
			}
			// Builds "jobNum(status text)" followed by the ack label and optional read, ESC and CC
			// markers; the colour span covers only the first part and the bold span covers the
			// markers.
			String jobStatus;
			if (job.getStatus() != null) {
				jobStatus = job.getJobNum()
						+ "("
						+ context.getString(job.getStatus()
								.getResourceId()) + ")";
			} else {
				jobStatus = job
						.getJobNum()
						+ "("
						+ ")";

			}
			String ack;
			if (job.getIsAcked() != null && job.getIsAcked()) {
				ack = "(" + context.getString(R.string.ack) + ")";
			} else {
				ack = "(" + context.getString(R.string.not_ack) + ")";
			}

			if (job.getIsRead() != null && job.getIsRead()) {
				ack += "(" + context.getString(R.string.read) + ")";
			}
			if (job.getEscalatedLevel() > 0) {
				ack += "(" + "ESC" + ")";
			}
			if (job.getCcjob() > 0) {
				ack += "(" + "CC" + ")";
			}
			String text = jobStatus + ack;

			Spannable spannable = new SpannableString(text);
			spannable.setSpan(new ForegroundColorSpan(statusColor.getColor()),
					0, jobStatus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			spannable
					.setSpan(new StyleSpan(Typeface.BOLD), jobStatus.length(),
							text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tag.jobNumStatus.setText(spannable, TextView.BufferType.SPANNABLE);

			// Date
			String date = context.getString(R.string.date) + ": ";
			// The date and deadline labels are always shown; only the values are left out when
			// null.
			if (job.getDate() != null)
				date = date + McUtils.formatShortDate(job.getDate());

			date += "\t\t";

			// Deadline
			date += context.getString(R.string.deadline) + ": ";

			if (job.getDeadline() != null)
				date = date + McUtils.formatShortDateTime(job.getDeadline());
			tag.deadLine.setText(date);

			String qtyItem;
			// Service Item /Location
			if (PrefsUtil.getEnableEng(context) == 0) {
				qtyItem = "(" + job.getServiceItemName() + " * "
						+ job.getQuantity() + ")";
				if (job.getRoomNum() != null
						&& !"".equalsIgnoreCase(job.getRoomNum())) {
					qtyItem = job.getRoomNum() + " " + qtyItem;
				}
			} else {
				qtyItem = "(" + job.getEquipmentName() + " * "
						+ job.getQuantity() + ")";
				if (job.getRoomNum() != null
						&& !"".equalsIgnoreCase(job.getRoomNum())) {
					qtyItem = context.getString(R.string.title_site) + " / "
							+ job.getRoomNum() + " " + qtyItem;
				}
			}

			tag.serviceItemQty.setPadding(5, 10, 5, 10);
			tag.serviceItemQty.setText(qtyItem);

			tag.jobIdTv = new TextView(context);

			// The inspection label appears only on completed lists and for service types 1 to 5 or
			// 7; every other row hides it, since a reused row may have shown it before.
			if (isCompleted
					&& (Arrays.binarySearch(SERVICETYPE_ENGINERRING,
							job.getServiceTypeID()) >= 0 || job
							.getServiceTypeID() == SERVICETYPE_INTER_DEPT)) {
				tag.tvInsp.setVisibility(View.VISIBLE);
				if (job.getIsInspected() == 1) {
					tag.tvInsp.setText(activity.getResources().getString(
							R.string.inspected));
					tag.tvInsp.setTextColor(activity.getResources().getColor(
							android.R.color.black));
				} else {
					tag.tvInsp.setText(activity.getResources().getString(
							R.string.not_insp));
					tag.tvInsp.setTextColor(activity.getResources().getColor(
							R.color.button_insp));
				}
			} else {
				tag.tvInsp.setVisibility(View.GONE);
			}

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = JobDetailActivity.createIntent(activity,
							job);
					intent.putExtra("KEY_AUTO_ACK_JOB", autoAck);
					// FROM_SEARCH is read through a cast to JobSummaryActivity, so it is skipped
					// when GuestHistoryActivity hosts the adapter.
					if (!activity.getClass().getSimpleName()
							.equals("GuestHistoryActivity")) {
						intent.putExtra("FROM_SEARCH",
								((JobSummaryActivity) activity).isFromSearch);
					}
					// The result comes back through onActivityResult with RC_DETAIL, where the
					// edited job is merged into the list.
					activity.startActivityForResult(intent, RC_DETAIL);
				}
			});
		}

		@Override
		public View newView(Context context, int position, ViewGroup group) {

			View v = super.newView(context, position, group);

			Tag tag = new Tag();
			tag.jobNumStatus = (TextView) v.findViewById(R.id.jobnumsdatus);
			tag.deadLine = (TextView) v.findViewById(R.id.deadline);
			tag.serviceItemQty = (TextView) v.findViewById(R.id.serviceItemqty);
			tag.tvInsp = (TextView) v.findViewById(R.id.tv_insp);
			v.setTag(tag);
			return v;
		}
	}

	/**
	 * Kept so onCreate does not start a second lookup while one is still running.
	 */
	private GetNotificationStatus notiTask;

	@Override
	public boolean isLoginActivity() {
		return true;
	}

	@Override
	public boolean isHomeActivity() {
		return false;
	}

	/**
	 * Extra keys the caller uses to pass the filter, date, day count and search fields.
	 */
	public static final String STATUS = "STATUS";
	public static final String DATE = "DATE";
	public static final String TOTAL = "TOTAL";
	public static final String SEARCH_DAYS = "SEARCH_DAYS";
	private String[] searchPattern = null;
	public static final String SEARCH_PATTERN = "SEARCH_PATTERN";

	/**
	 * Fetches notification read states for the initial list and then sets the adapter on it.
	 */
	private class GetNotificationStatus extends McProgressAsyncTask {
		private List<JobModel> jobList;
		private boolean autoAck;
		private Activity activity;
		private int returnCode = -1;
		private Context context;
		JobModel m;

		public GetNotificationStatus(Context context, Activity activity,
				List<JobModel> list, boolean autoAck) {
			super(context);
			this.context = context;
			this.jobList = list;
			this.autoAck = autoAck;
			this.activity = activity;
		}

		@Override
		public void doInBackground() {
			try {
				// Every job in the list is marked and sent in the request, not only the cancelled
				// ones.
				for (JobModel job : jobList) {
					job.setNotificationType(1);
				}

				GetNotificationStatusResponse res = getNotificationStatus(
						context, jobList);

				if (res != null) {
					returnCode = res.getReturnCode();
					if (returnCode == 0) {
						List<JobModel> list = res.getList();
						if (list != null && list.size() > 0) {
							// Copies the read flag from the response onto cancelled jobs with the
							// same job number; other jobs are left unchanged.
							for (JobModel newJob : list) {
								for (JobModel curJob : jobList) {
									if (curJob.getStatus() == JobStatus.CANCELLED) {
										if (curJob.getJobNum().equals(
												newJob.getJobNum())) {
											curJob.setIsRead(newJob.getIsRead());
										}
									}
								}
							}
						}
					}
				}
			} catch (Throwable t) {

			}
		}

		@Override
		public void onPostExecute() {
			// Runs whether or not the lookup succeeded, so the list always gets an adapter.
			adp = new JobSummaryRoundAdapter(activity, jobList, autoAck,
					isCompleted);
			jobSummaryLv.setAdapter(adp);
		}

		private GetNotificationStatusResponse getNotificationStatus(
				Context context, List<JobModel> jobList) {
			GetNotificationStatusResponse result = null;
			try {

				ECService service = ECService.getInstance();
				result = service.getNotificationStatus(context, jobList);
			} catch (Throwable e) {

			}
			return result;
		}
	}

	/**
	 * Refetches jobs for the given status and date and rebuilds the list shown on screen.
	 */
	private class FindJobAsyncTask extends McProgressAsyncTask {
		private McEnums.JobStatus status;
		private Date date;
		private JobViewResponse res;
		private SearchMyJobResponse searchRes;

		public FindJobAsyncTask(Context context, McEnums.JobStatus status,
				Date date) {
			super(context);
			this.status = status;
			this.date = date;
		}

		@Override
		public void doInBackground() {
			if (isFromSearch) {
				// Search needs at least seven pattern entries; with fewer, no request is sent,
				// searchRes stays null and the list ends up empty.
				if (searchPattern != null
						&& searchPattern.length >= 7) {
					searchRes = ECService.getInstance().searchJobs(
							getCurrentContext(), 1, searchPattern[0],
							searchPattern[1], searchPattern[2],
							searchPattern[3], searchPattern[4],
							searchPattern[5], date, searchPattern[6],
							true, "" + timeSelect);
				}
			} else if (isCConnect()) {
				res = GuestRequestService.getInstance().findJobView(
						getCurrentContext(), date, null, null, 0, 2000);
			} else {
				if (isEngineering) {
					// The summary is fetched first because McUtils.getStatusID derives the status
					// id for the list request from it; the engineering path also sends the day
					// count, the other path sends an empty string.
					final GetJobSummaryResponse summary = ECService
							.getInstance().getJobSummary(
									getCurrentContext(), date,
									"" + timeSelect);

					res = ECService.getInstance().getMyJobsList(
							getCurrentContext(), date,
							McUtils.getStatusID(summary, status),
							"" + timeSelect);
				} else {
					final GetJobSummaryResponse summary = ECService
							.getInstance().getJobSummary(
									getCurrentContext(), date, "");
					res = ECService.getInstance().getMyJobsList(
							getCurrentContext(), date,
							McUtils.getStatusID(summary, status), "");
				}
			}
		}

		@Override
		public void onPostExecute() {
			// Cleared in place rather than replaced, then refilled with only the jobs matching
			// status, or every job when status is ALL.
			jobViewList.clear();

			if (isFromSearch) {
				if (searchRes != null) {
					for (JobModel job : searchRes.getJobViews()) {
						if (JobStatus.ALL.equals(status)) {
							jobViewList.add(job);
						} else {
							if (status.equals(job.getStatus())) {
								jobViewList.add(job);
							}
						}
					}
				}
			} else {
				if (res != null) {
					for (JobModel job : res.getJobViews()) {
						if (JobStatus.ALL.equals(status)) {
							jobViewList.add(job);
						} else {
							if (status.equals(job.getStatus())) {
								jobViewList.add(job);
							}
						}
					}
				}
			}

			// An empty result shows a toast and removes the adapter; either way the ack-all bar is
			// recomputed from the new list.
			if (jobViewList == null || jobViewList.size() == 0) {
				toast(getString(R.string.no_job_found));
				jobSummaryLv.setAdapter(null);
			} else {
				adp = new JobSummaryRoundAdapter(JobSummaryActivity.this,
						jobViewList, autoAck, isCompleted);
				jobSummaryLv.setAdapter(adp);
			}
			setBottomVisibility();
		}
	}
}
