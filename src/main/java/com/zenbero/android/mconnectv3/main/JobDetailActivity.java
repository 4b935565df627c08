/*
 * Shows one job passed in the "job" extra and runs its acknowledge, complete and task-file actions
 * against either the CConnect services or ECService, chosen by isCConnect. complete works in
 * steps: it starts ImageCaptureActivity, then SignatureActivity, each only when required and not
 * yet collected. onActivityResult calls complete again after each successful step until
 * CloseJobTask runs. Each successful task updates the job, sets change and redraws with showJob,
 * whose button visibility follows the job's status. Back returns the job and change to the caller.
 */
package com.zenbero.android.mconnectv3.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McBackgroundAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.engineering.PDFReaderActivity;
import com.zenbero.android.mconnectv3.engineering.SignatureActivity;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.ws.cconnect.GuestRequestService;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * One job: acknowledge it, or complete it (with a photo and a signature first when the job
 * requires them), or open its task file (an engineering job's PDF). Returns "job" and "change" as
 * JobSummaryActivity reads them.
 */
public class JobDetailActivity extends BaseActivity {
	private static final int RQ_CAPTURE_IMAGE = 1;
	private static final int RQ_SIGNATURE = 2;
	private JobModel job;
	/**
	 * Set when an ack or close succeeds and returned on back; it stays false if nothing succeeded.
	 */
	private boolean change = false;
	/**
	 * Kept between steps, so a photo taken before a cancelled signature is not asked for again.
	 */
	private File picture;
	private File signature;
	private TextView ackBtn;
	private TextView completeBtn;
	private TextView taskFileBtn;
	/**
	 * Set only by TaskFileTask when the server gives a non-empty link, which is also the only time
	 * the button is shown.
	 */
	private String taskFileLink;

	public static Intent createIntent(Activity activity, JobModel job) {
		Intent intent = new Intent(activity, JobDetailActivity.class);
		intent.putExtra("job", job);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every method reads job, so the activity needs this extra to be present.
		job = (JobModel) getIntent().getSerializableExtra("job");
		setContentView(R.layout.job_detail);
		HomeTopBar topBar = (HomeTopBar) findViewById(R.id.top_bar);
		topBar.getTitleTv().setText(R.string.job_detail);
		ackBtn = (TextView) findViewById(R.id.btn_ack);
		ackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AckJobTask(JobDetailActivity.this).exec();
			}
		});
		completeBtn = (TextView) findViewById(R.id.btn_complete);
		completeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				complete();
			}
		});
		taskFileBtn = (TextView) findViewById(R.id.btn_task_file);
		taskFileBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DownloadTaskFileTask(JobDetailActivity.this).exec();
			}
		});
		showJob();
		// Task files are looked up only on ECService with the engineering setting equal to 1.
		if (!isCConnect() && PrefsUtil.getEnableEng(this) == 1) {
			new TaskFileTask(this).exec();
		}
		// KEY_AUTO_ACK_JOB acknowledges at once, but only for a pending job that is not yet
		// acknowledged.
		if (getIntent().getBooleanExtra(McConstants.KEY_AUTO_ACK_JOB, false) && isUnacked()) {
			new AckJobTask(this).exec();
		}
	}

	private boolean isPending() {
		return job.getStatus() == JobStatus.PENDING;
	}

	private boolean isUnacked() {
		// A null isAcked counts as not acknowledged.
		return isPending() && (job.getIsAcked() == null || !job.getIsAcked());
	}

	private void showJob() {
		// Number, status text and ack text go on one line; a null status leaves its brackets
		// empty.
		String status = job.getStatus() == null ? "" : getString(job.getStatus().getResourceId());
		String ack = getString(job.getIsAcked() != null && job.getIsAcked() ? R.string.ack : R.string.not_ack);
		setLine(R.id.tv_job_num, R.string.jobno, job.getJobNum() + " (" + status + ")(" + ack + ")");
		setLine(R.id.tv_item, R.string.service_item, job.getServiceItemName() + " * " + job.getQuantity());
		// The room, else the job's location.
		String where = McUtils.isNullOrEmpty(job.getLocationDesc()) ? job.getLocationCode() : job.getLocationDesc();
		// The room is shown when set, otherwise the location description, otherwise the location
		// code.
		setLine(R.id.tv_location, R.string.label_where, McUtils.isNullOrEmpty(job.getRoomNum()) ? where : job.getRoomNum());
		// The reporter is shown when set, otherwise the requestor name.
		setLine(R.id.tv_requester, R.string.requester,
				McUtils.isNullOrEmpty(job.getReportedBy()) ? job.getRequestorName() : job.getReportedBy());
		setLine(R.id.tv_date, R.string.date, McUtils.formatDateTime(job.getDate()));
		setLine(R.id.tv_deadline, R.string.deadline, McUtils.formatDateTime(job.getDeadline()));
		setLine(R.id.tv_closed, R.string.completed, McUtils.formatDateTime(job.getCompletedTime()));
		// The completed line stays hidden until a completion time exists.
		findViewById(R.id.tv_closed).setVisibility(job.getCompletedTime() == null ? View.GONE : View.VISIBLE);
		setLine(R.id.tv_remarks, R.string.label_remarks, job.getRemarks());
		// Ack shows only for an unacknowledged pending job; complete shows for any pending job.
		ackBtn.setVisibility(isUnacked() ? View.VISIBLE : View.GONE);
		completeBtn.setVisibility(isPending() ? View.VISIBLE : View.GONE);
	}

	private void setLine(int viewId, int labelId, String value) {
		((TextView) findViewById(viewId)).setText(getString(labelId) + ": " + (value == null ? "" : value));
	}

	/** Collects what the job requires one screen at a time, then closes it. */
	private void complete() {
		// A required count above 0 means the item must be collected before closing.
		if (job.getRequiredPicture() > 0 && picture == null) {
			startActivityForResult(new Intent(this, ImageCaptureActivity.class), RQ_CAPTURE_IMAGE);
		} else if (job.getRequiredESignature() > 0 && signature == null) {
			startActivityForResult(new Intent(this, SignatureActivity.class), RQ_SIGNATURE);
		} else {
			new CloseJobTask(this).exec();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled step or missing data leaves complete waiting; tapping Complete again resumes
		// from the first missing item.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == RQ_CAPTURE_IMAGE) {
			picture = (File) data.getSerializableExtra("image");
		} else if (requestCode == RQ_SIGNATURE) {
			signature = saveSignature(data.getByteArrayExtra(SignatureActivity.BITMAP_IMAGE));
		}
		// complete resumes only when the step produced a file, so a failed signature save stops
		// here.
		if ((requestCode == RQ_CAPTURE_IMAGE && picture != null) || (requestCode == RQ_SIGNATURE && signature != null)) {
			complete();
		}
	}

	/** The signature comes back as PNG bytes; closeJobs2 sends files. */
	private File saveSignature(byte[] png) {
		if (png == null) {
			return null;
		}
		// There is one file name per job id in the cache, so a new signature for the same job
		// overwrites the old one.
		File file = new File(getCacheDir(), "signature_" + job.getJobId() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(png);
			out.close();
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always returns RESULT_OK; change false tells the caller that nothing was
			// updated.
			Intent intent = new Intent();
			intent.putExtra("job", job);
			intent.putExtra("change", change);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean isHomeActivity() {
		return false;
	}

	@Override
	public boolean isLoginActivity() {
		return true;
	}

	private class AckJobTask extends McProgressAsyncTask {
		private Boolean result;

		AckJobTask(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			if (isCConnect()) {
				// CConnect acknowledges through updateJobStatus with only the ack flag set.
				result = GuestRequestService.getInstance().updateJobStatus(getCurrentContext(), job.getJobId(), null, true, null);
			} else {
				result = ECService.getInstance().ackJob(getCurrentContext(), "" + job.getJobId());
			}
		}

		@Override
		public void onPostExecute() {
			// A null result counts as failure.
			if (result != null && result) {
				job.setIsAcked(true);
				change = true;
				showJob();
				toast(R.string.acknowledge_job_successfully);
			} else {
				toast(R.string.fail_to_acknowledge_job);
			}
		}
	}

	/** Asks for the job's task file link; the button shows only when there is one. */
	private class TaskFileTask extends McBackgroundAsyncTask {
		private String link;

		TaskFileTask(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			link = ECService.getInstance().GetEngineeringTaskFile(getCurrentContext(), "" + job.getJobId());
		}

		@Override
		public void onPostExecute() {
			// A null or empty link leaves the button hidden.
			if (!McUtils.isNullOrEmpty(link)) {
				taskFileLink = link;
				taskFileBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/** Downloads the task file, then the reader opens it. */
	private class DownloadTaskFileTask extends McProgressAsyncTask {

		DownloadTaskFileTask(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			// Saves the file to the path that getPDFFileByUrl derives from the link; the reader is
			// then given the link itself.
			McUtils.downloadFile(taskFileLink, McUtils.getPDFFileByUrl(getCurrentContext(), taskFileLink));
		}

		@Override
		public void onPostExecute() {
			Intent intent = new Intent(JobDetailActivity.this, PDFReaderActivity.class);
			intent.putExtra(PDFReaderActivity.KEY_PATH_FILE, taskFileLink);
			startActivity(intent);
		}
	}

	private class CloseJobTask extends McProgressAsyncTask {
		private Date closed;

		CloseJobTask(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			if (isCConnect()) {
				// This service reports only success, so the completion time is the current time
				// passed through DateTimeHelper.getDateByTimeZone, or null on failure.
				Boolean ok = GuestRequestService.getInstance().updateJobStatus(getCurrentContext(), job.getJobId(), JobStatus.COMPLETED, null, null);
				closed = ok != null && ok ? DateTimeHelper.getDateByTimeZone(new Date()) : null;
			} else if (job.getRequiredPicture() > 0 || job.getRequiredESignature() > 0) {
				// The requester signs for the finished job.
				closed = ECService.getInstance().closeJobs2(getCurrentContext(), job.getJobId(), job.getJobNum(),
						job.getReportedBy(), picture, signature, false);
			} else {
				// With no picture or signature required, the plain close is used and its last
				// three arguments are null.
				closed = ECService.getInstance().closeJobs(getCurrentContext(), job.getJobId(), job.getJobNum(), null, null, null);
			}
		}

		@Override
		public void onPostExecute() {
			// A non-null time means success: the job becomes completed with that time, and showJob
			// then hides both action buttons.
			if (closed != null) {
				job.setStatus(JobStatus.COMPLETED);
				job.setCompletedTime(closed);
				change = true;
				showJob();
				toast(R.string.job_completed);
			} else {
				toast(R.string.fail_to_complete_job);
			}
		}
	}
}
