/*
 * Shows how many of the user's jobs are in each status for one chosen day, and lets a status that
 * has jobs open its list. The day is kept in cal. The arrows and the date picker change it, write
 * it to the text field and call loadSummary. loadSummary parses the day back from that field and
 * starts a SummaryLoader unless one is running. The loader fetches the counts from the cConnect or
 * eConnect service, and its onPostExecute refills statusModels, the list the adapter shares. In
 * engineering mode the time spinner sets timeSelect, the number of days back sent to eConnect and
 * passed on to JobSummaryActivity.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McDatePickerDialog;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.RoundCornerListAdapter;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.manager.model.StatusModel;
import com.zenbero.android.mconnectv3.ws.cconnect.GuestRequestService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetJobSummaryResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The user's job counts per status for a day (in engineering mode also the days before it); a
 * status row opens JobSummaryActivity with that status.
 */
public class MyJobsActivity extends BaseActivity {
	private EditText dateEt;
	/**
	 * The selected day; onCreate sets it to the current time as converted by
	 * DateTimeHelper.getDateByTimeZone.
	 */
	private Calendar cal = Calendar.getInstance();
	private McDatePickerDialog datePickDialog;
	/**
	 * Shared with the adapter. It is cleared and refilled in place, never replaced, so the adapter
	 * always sees the current counts.
	 */
	private List<StatusModel> statusModels = new ArrayList<StatusModel>();
	private StatusAdapter adapter;
	private SummaryLoader task;
	/**
	 * Days back taken from the spinner's id array. It stays 0 when engineering mode is off or the
	 * position is past the array.
	 */
	private int timeSelect = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_jobs);
		HomeTopBar topBar = (HomeTopBar) findViewById(R.id.top_bar);
		topBar.getTitleTv().setText(R.string.my_job);

		cal.setTime(DateTimeHelper.getDateByTimeZone(new Date()));
		dateEt = (EditText) findViewById(R.id.et_date);
		// The field must hold the date before the first loadSummary in onResume, because the
		// loader's date is parsed from its text.
		showDate();
		dateEt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupDatePickDialog();
			}
		});
		findViewById(R.id.pre_day).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveDay(-1);
			}
		});
		findViewById(R.id.nxt_day).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveDay(1);
			}
		});

		// The range of days back is offered in engineering mode only, as on the job search screen.
		if (PrefsUtil.getEnableEng(this) == 1) {
			findViewById(R.id.ll_spinnertime).setVisibility(View.VISIBLE);
			final int[] days = getResources().getIntArray(R.array.array_search_id);
			((Spinner) findViewById(R.id.sp_search_time)).setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// A position past the id array gives 0. Example: if the array held {0, 7, 30},
					// position 1 sets 7 and reloads, and picking 7 again reloads nothing.
					int select = days.length > position ? days[position] : 0;
					if (select != timeSelect) {
						timeSelect = select;
						loadSummary();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}

		ListView statusLv = (ListView) findViewById(R.id.my_jobs_statusgridview);
		adapter = new StatusAdapter(this, statusModels);
		statusLv.setAdapter(adapter);
		statusLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openJobList(statusModels.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on return from the job list, so acknowledged and completed jobs are recounted.
		loadSummary();
	}

	/**
	 * Moves by whole calendar days and rolls over months and years. For example, -1 from the first
	 * of March gives the last day of February.
	 */
	private void moveDay(int days) {
		cal.add(Calendar.DAY_OF_YEAR, days);
		showDate();
		loadSummary();
	}

	private void showDate() {
		dateEt.setText(DateTimeHelper.formatDateToStr(cal.getTime(), "yyyy-MM-dd", ""));
	}

	/**
	 * Returns early while a picker is showing, so repeated taps open only one dialog.
	 */
	private synchronized void popupDatePickDialog() {
		if (datePickDialog != null && datePickDialog.isShowing()) {
			return;
		}
		datePickDialog = new McDatePickerDialog(this, cal.getTime());
		datePickDialog.setPermanentTitle(getString(R.string.set_date));
		datePickDialog.setOnClickDone(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePicker picker = datePickDialog.getDatePicker();
				// DatePicker's month is zero-based, the same as the month argument of
				// Calendar.set.
				cal.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
				datePickDialog.dismiss();
				showDate();
				loadSummary();
			}
		});
		datePickDialog.show();
	}

	private void loadSummary() {
		// A reload asked for while a loader is running is ignored, not queued.
		if (task == null || !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
			// The day as shown, from its start, so the cConnect count covers the whole day.
			task = new SummaryLoader(this, DateTimeHelper.parseDateStr(dateEt.getText().toString(), "yyyy-MM-dd", new Date()));
			task.exec();
		}
	}

	private void openJobList(StatusModel model) {
		// A zero or negative count shows a message instead of opening an empty list.
		if (model.getCount() <= 0) {
			toast(R.string.no_job_found);
			return;
		}
		Intent intent = new Intent(this, JobSummaryActivity.class);
		intent.putExtra(JobSummaryActivity.STATUS, model.getStatus());
		// The date is parsed back from the field with the pattern showDate writes, as loadSummary
		// does, so the list covers the same day as the counts.
		intent.putExtra(JobSummaryActivity.DATE, DateTimeHelper.parseDateStr(dateEt.getText().toString(), "yyyy-MM-dd", new Date()));
		intent.putExtra(JobSummaryActivity.SEARCH_DAYS, timeSelect);
		intent.putExtra(McConstants.KEY_AUTO_ACK_JOB, PrefsUtil.isAutoAckMyJob(this));
		startActivity(intent);
	}

	@Override
	public boolean isHomeActivity() {
		return false;
	}

	@Override
	public boolean isLoginActivity() {
		return true;
	}

	/**
	 * Fixes the date when it is created but reads timeSelect only when doInBackground runs.
	 */
	private class SummaryLoader extends McProgressAsyncTask {
		private final Date date;
		private GetJobSummaryResponse res;

		SummaryLoader(Context context, Date date) {
			super(context);
			this.date = date;
		}

		@Override
		public void doInBackground() {
			if (isCConnect()) {
				// The cConnect count is for the given day only; the days-back value is not sent.
				res = GuestRequestService.getInstance().GetJobSummaryStatusCount(getCurrentContext(), date);
			} else {
				// eConnect receives the days back as a decimal string; for example, 7 becomes "7".
				res = ECService.getInstance().getJobSummary(getCurrentContext(), date, "" + timeSelect);
			}
		}

		@Override
		public void onPostExecute() {
			// The list is cleared even when res is null, so a failed load shows an empty list
			// instead of the previous counts.
			statusModels.clear();
			if (res != null) {
				statusModels.addAll(res.getStatusModels());
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each row shows its status label resource and the count in parentheses; for example, a count
	 * of 3 shows "(3)".
	 */
	private static class StatusAdapter extends RoundCornerListAdapter<StatusModel> {

		StatusAdapter(Context context, List<StatusModel> list) {
			super(context, list, R.layout.jobstatus_list_item);
		}

		@Override
		public void onBindView(View view, Context context, int position, StatusModel item) {
			((TextView) view.findViewById(R.id.jobstatus)).setText(item.getStatus().getResourceId());
			((TextView) view.findViewById(R.id.jobstatusCount)).setText("(" + item.getCount() + ")");
		}
	}
}
