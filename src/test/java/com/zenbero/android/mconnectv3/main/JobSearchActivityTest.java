/*
 * Tests the job search screen, which lists counts per job status and opens JobSummaryActivity for
 * a tapped status. setUp logs in, opens the screen and waits for its first load; searchJobNo
 * chooses the job-number filter and searches. The tests check that counts follow a job number and
 * a date range, and that a change reported back reloads them. They also check that a tap racing a
 * search that empties the list does nothing, and that a status with no jobs shows a toast.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.settle;
import static com.zenbero.android.mconnectv3.main.MyJobsActivityTest.count;
import static com.zenbero.android.mconnectv3.main.MyJobsActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class JobSearchActivityTest {
	private Context ctx;
	private JobSearchActivity a;
	private ListView lv;

	@Before
	public void setUp() throws Exception {
		ctx = MyJobsActivityTest.login();
		a = Robolectric.buildActivity(JobSearchActivity.class).setup().get();
		settle();
		lv = a.findViewById(R.id.jobSearch_statusgridview);
	}

	/** Picks "Job No." as the filter, types the number and taps Search. */
	private void searchJobNo(String jobNo) throws Exception {
		Spinner filter = a.findViewById(R.id.jobSearch_searchType_Spinner);
		// Selects position 5 of the filter spinner. The main looper is idled so the selection
		// listener runs before the hint is checked, and the hint confirms this position is the
		// job-number filter.
		filter.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		EditText text = a.findViewById(R.id.jobSearch_searchItem_EditerText);
		assertEquals(a.getString(R.string.jobno), text.getHint().toString());
		text.setText(jobNo);
		a.findViewById(R.id.job_search_searchBtn).performClick();
		settle();
	}

	@Test
	public void searchCountsTheJobAndOpensItsListWithTheRange() throws Exception {
		List<String> nos = MyJobsActivityTest.createJobs(ctx, 1);
		Spinner range = a.findViewById(R.id.jobSearch_searchType_time_Spinner);
		// The range is set before searching, so both this search and the opened list use it.
		range.setSelection(2);
		searchJobNo(nos.get(0));
		assertEquals(1, count(lv, JobStatus.PENDING));
		assertEquals(1, count(lv, JobStatus.ALL));

		lv.performItemClick(null, row(lv, JobStatus.PENDING), 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(JobSummaryActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("FROM_SEARCH", false));
		// The list searches again with the same range: "Last 7 days".
		assertEquals(7, next.getIntExtra(JobSummaryActivity.SEARCH_DAYS, -1));
		List<?> jobs = (List<?>) next.getSerializableExtra("result");
		assertEquals(nos.get(0), ((JobModel) jobs.get(0)).getJobNum());

		// The list reports a change: the counts are loaded again.
		JobModel job = (JobModel) jobs.get(0);
		// Closes the job directly on the server, then reports change true as the summary list
		// would; the screen must reload and show the job as completed.
		ECService.getInstance().closeJobs(ctx, job.getJobId(), job.getJobNum(), null, null, null);
		shadowOf(a).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("change", true));
		settle();
		assertEquals(0, count(lv, JobStatus.PENDING));
		assertEquals(1, count(lv, JobStatus.COMPLETED));
	}

	@Test
	public void aRowTappedAsASearchEndsIsARowTheListShows() throws Exception {
		// The pending row's position is taken while the list still has rows.
		int pending = row(lv, JobStatus.PENDING);
		// with the server gone the search finds no rows; the tap comes before the list is told so
		Server.stop();
		// With the paused executor the search's background task is queued instead of run; the
		// override is removed in finally so later tasks run normally.
		PausedExecutorService held = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(held);
		try {
			a.findViewById(R.id.job_search_searchBtn).performClick();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		// runAll runs the queued search against the stopped server; its empty result reaches the
		// list on the main looper, which settle runs only after the tap.
		held.runAll();
		lv.performItemClick(null, pending, 0);
		settle();
		// The tap at the old position must start nothing, and the list ends empty.
		assertEquals(0, lv.getAdapter().getCount());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aStatusWithoutJobsShowsNoJobFound() throws Exception {
		searchJobNo(MyJobsActivityTest.createJobs(ctx, 1).get(0));
		// The new job is pending, so the completed row has no jobs.
		lv.performItemClick(null, row(lv, JobStatus.COMPLETED), 0);
		assertEquals(a.getString(R.string.no_job_found), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
