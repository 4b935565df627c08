package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.main.MyJobsActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McConstants;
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

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobSummaryActivityTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = MyJobsActivityTest.login();
	}

	/** The list as My Jobs opens it for one status of today. */
	private JobSummaryActivity open(JobStatus status) throws Exception {
		Intent i = new Intent(ctx, JobSummaryActivity.class).putExtra(JobSummaryActivity.STATUS, status)
				.putExtra(JobSummaryActivity.DATE, new Date()).putExtra(JobSummaryActivity.SEARCH_DAYS, 0)
				.putExtra(McConstants.KEY_AUTO_ACK_JOB, true);
		JobSummaryActivity a = Robolectric.buildActivity(JobSummaryActivity.class, i).setup().get();
		settle();
		return a;
	}

	private static int indexOf(ListView lv, String jobNo) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (jobNo.equals(((JobModel) lv.getAdapter().getItem(i)).getJobNum()))
				return i;
		return -1;
	}

	@Test
	public void listOpensDetailsAndAcknowledgesAllPendingJobs() throws Exception {
		List<String> nos = MyJobsActivityTest.createJobs(ctx, 2);
		JobSummaryActivity a = open(JobStatus.PENDING);
		ListView lv = a.findViewById(R.id.job_summ_statusgridview);
		assertTrue(indexOf(lv, nos.get(0)) >= 0 && indexOf(lv, nos.get(1)) >= 0);

		// A row opens its job; the job comes back acknowledged.
		View row = lv.getAdapter().getView(indexOf(lv, nos.get(0)), null, lv);
		row.performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		JobModel job = (JobModel) detail.getSerializableExtra("job");
		assertEquals(nos.get(0), job.getJobNum());
		assertTrue(detail.getBooleanExtra(McConstants.KEY_AUTO_ACK_JOB, false));
		job.setIsAcked(true);
		shadowOf(a).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("job", job).putExtra("change", true));
		assertTrue(((JobModel) lv.getAdapter().getItem(indexOf(lv, nos.get(0)))).getIsAcked());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());

		a.findViewById(R.id.btn_ack_all).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(a.getString(R.string.acknowledge_job_successfully), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("change", false));
		assertTrue(MyJobsActivityTest.findJob(ctx, nos.get(1)).getIsAcked());
	}

	@Test
	public void refusedAcknowledgementKeepsTheListAndNoJobsShowsNoJobFound() throws Exception {
		MyJobsActivityTest.createJobs(ctx, 1);
		JobSummaryActivity a = open(JobStatus.PENDING);
		SessionContext.getInstance().setPassword("wrong");
		a.findViewById(R.id.btn_ack_all).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(a.getString(R.string.fail_to_acknowledge_job), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		JobSummaryActivity timeout = open(JobStatus.TIMEOUT);
		assertEquals(timeout.getString(R.string.no_job_found), ShadowToast.getTextOfLatestToast());
		assertEquals(null, ((ListView) timeout.findViewById(R.id.job_summ_statusgridview)).getAdapter());
	}
}
