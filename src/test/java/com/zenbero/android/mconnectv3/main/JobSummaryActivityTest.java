/*
 * Tests the job summary list's Acknowledge All against the test server, plus the case of a status
 * with no jobs. openFound builds the list the way Job Search opens it, with the found job passed
 * in. It then taps Acknowledge All and confirms the dialog but does not settle. Each test settles
 * afterwards and checks whether the server accepted the call.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.manager.model.JobModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class JobSummaryActivityTest {
	private Context ctx;
	private String no;

	@Before
	public void setUp() throws Exception {
		ctx = MyJobsActivityTest.login();
		no = MyJobsActivityTest.createJobs(ctx, 1).get(0);
	}

	/** The list as Job Search opens it: today's pending jobs found by job number, searched again while shown. */
	private JobSummaryActivity openFound() throws Exception {
		ArrayList<JobModel> found = new ArrayList<JobModel>();
		found.add(MyJobsActivityTest.findJob(ctx, no));
		Intent i = new Intent(ctx, JobSummaryActivity.class).putExtra(JobSummaryActivity.STATUS, JobStatus.PENDING)
				.putExtra(JobSummaryActivity.DATE, new Date()).putExtra(JobSummaryActivity.SEARCH_DAYS, 0).putExtra("FROM_SEARCH", true)
				.putExtra(JobSummaryActivity.SEARCH_PATTERN, new String[] { null, null, null, null, null, no, null }).putExtra("result", found);
		JobSummaryActivity a = Robolectric.buildActivity(JobSummaryActivity.class, i).setup().get();
		settle();
		// The passed-in job gives one row, and the bottom bar holding Acknowledge All is shown.
		assertEquals(1, ((ListView) a.findViewById(R.id.job_summ_statusgridview)).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
		a.findViewById(R.id.btn_ack_all).performClick();
		// Confirms the dialog with its positive button, which starts the acknowledgement.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return a;
	}

	@Test
	public void ackAllAcknowledgesThePendingJobsAndReportsTheChange() throws Exception {
		JobSummaryActivity a = openFound();
		settle();
		assertEquals(a.getString(R.string.acknowledge_job_successfully), ShadowToast.getTextOfLatestToast());
		// On success the list closes with RESULT_OK and change true, so the screen that opened it
		// knows to reload.
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("change", false));
		assertTrue(MyJobsActivityTest.findJob(ctx, no).getIsAcked());
	}

	@Test
	public void refusedAcknowledgementKeepsTheListAndNoJobsShowsNoJobFound() throws Exception {
		// The wrong password is set before opening, so the acknowledgement started from the dialog
		// is refused.
		SessionContext.getInstance().setPassword("wrong");
		JobSummaryActivity a = openFound();
		settle();
		assertEquals(a.getString(R.string.fail_to_acknowledge_job), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertFalse(MyJobsActivityTest.findJob(ctx, no).getIsAcked());

		// As My Jobs opens it, for a status without jobs.
		Intent i = new Intent(ctx, JobSummaryActivity.class).putExtra(JobSummaryActivity.STATUS, JobStatus.TIMEOUT)
				.putExtra(JobSummaryActivity.DATE, new Date()).putExtra(JobSummaryActivity.SEARCH_DAYS, 0);
		JobSummaryActivity timeout = Robolectric.buildActivity(JobSummaryActivity.class, i).setup().get();
		settle();
		assertEquals(timeout.getString(R.string.no_job_found), ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) timeout.findViewById(R.id.job_summ_statusgridview)).getAdapter());
	}
}
