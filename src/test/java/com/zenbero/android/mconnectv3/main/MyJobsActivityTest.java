/*
 * Tests the job status screens for a user to whom the created jobs are assigned; setUp signs that
 * user in before every test. MyJobsActivity lists StatusModel rows, one per JobStatus, each with a
 * count. The tests create guest requests through ECService and reload the counts with pause and
 * resume. They then follow a status row into JobSummaryActivity and a job row into
 * JobDetailActivity, where the job is acknowledged and completed. Because each activity is built
 * separately, every result is handed back by hand with receiveResult. settle runs after each step
 * that starts server work, so lists are loaded before they are read.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequestItem;
import com.zenbero.android.mconnectv3.manager.model.StatusModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.GuestRequestResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyJobsActivityTest {

	/** Signs leo (id 4) in; the jobs of these tests are assigned to him. */
	static Context login() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		assertEquals("0", TestServer.login(ctx, "leo", "leo123").getReturnCode());
		return ctx;
	}

	/** Guest requests for room 1001 assigned to the user, as the request screens send them; returns the job numbers. */
	static List<String> createJobs(Context ctx, int n) {
		List<ServiceRequestItem> items = new ArrayList<ServiceRequestItem>();
		for (int i = 0; i < n; i++) {
			ServiceRequestItem it = new ServiceRequestItem();
			it.setItemId("1");
			it.setQuantity(2);
			it.setRemarks("extra towels");
			// Each job is assigned to the signed-in user, so it shows up in that user's own lists.
			it.setRunnerId(SessionContext.getInstance().getFcsUserId());
			items.add(it);
		}
		GuestRequestResponse r = ECService.getInstance().createGuestRequest(ctx, "1001", items, null, "Mr. Tom Lee");
		assertEquals("0", r.getReturnCode());
		List<String> nos = new ArrayList<String>();
		String[] msgs = { r.getErrorMessage1(), r.getErrorMessage2(), r.getErrorMessage3() };
		for (int i = 0; i < n; i++)
			nos.add(msgs[i]);
		return nos;
	}

	/** The job as the job lists read it from the server. */
	static JobModel findJob(Context ctx, String jobNo) {
		// Searches today's jobs by job number and takes the first match; if nothing matches, the
		// get fails with an exception.
		return ECService.getInstance().searchJobs(ctx, 0, null, null, null, null, null, jobNo, new Date(), null, true, "0").getJobViews().get(0);
	}

	/**
	 * Returns the count on the row for that status, and fails the test if the adapter has no such
	 * row.
	 */
	static int count(ListView lv, JobStatus status) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			StatusModel m = (StatusModel) lv.getAdapter().getItem(i);
			if (m.getStatus() == status)
				return m.getCount();
		}
		throw new AssertionError("no row for " + status);
	}

	/**
	 * Returns the row's position rather than its count, for clicking it.
	 */
	static int row(ListView lv, JobStatus status) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((StatusModel) lv.getAdapter().getItem(i)).getStatus() == status)
				return i;
		throw new AssertionError("no row for " + status);
	}

	/** The intent as another screen receives it on a device: through a parcel, so with its own copies of the extras. */
	static Intent parceled(Intent i) {
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		// Rewinds the parcel to its start before reading; otherwise createFromParcel would read
		// from the end of the written data.
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	/**
	 * Returns -1 when the job is not listed, which the test uses to show that a completed job has
	 * left the list.
	 */
	static int indexOf(ListView lv, String jobNo) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (jobNo.equals(((JobModel) lv.getAdapter().getItem(i)).getJobNum()))
				return i;
		return -1;
	}

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = login();
	}

	@Test
	public void countsFollowJobsAcknowledgedAndCompletedThroughTheList() throws Exception {
		ActivityController<MyJobsActivity> c = Robolectric.buildActivity(MyJobsActivity.class).setup();
		settle();
		ListView lv = c.get().findViewById(R.id.my_jobs_statusgridview);
		int pending = count(lv, JobStatus.PENDING), completed = count(lv, JobStatus.COMPLETED), all = count(lv, JobStatus.ALL);

		List<String> nos = createJobs(ctx, 2);
		// Pausing and resuming makes the screen reload its counts, which now include the two new
		// jobs.
		c.pause().resume();
		settle();
		assertEquals(pending + 2, count(lv, JobStatus.PENDING));
		assertEquals(all + 2, count(lv, JobStatus.ALL));

		// Pending opens the list of today's pending jobs ...
		lv.performItemClick(null, row(lv, JobStatus.PENDING), 0);
		Intent listIntent = shadowOf(c.get()).getNextStartedActivity();
		// The list is opened for pending jobs, with 0 search days (today) and auto-acknowledge set
		// to false. The default of true in the getter shows that false was set explicitly.
		assertEquals(JobStatus.PENDING, listIntent.getSerializableExtra(JobSummaryActivity.STATUS));
		assertEquals(0, listIntent.getIntExtra(JobSummaryActivity.SEARCH_DAYS, -1));
		assertFalse(listIntent.getBooleanExtra(McConstants.KEY_AUTO_ACK_JOB, true));
		JobSummaryActivity list = Robolectric.buildActivity(JobSummaryActivity.class, listIntent).setup().get();
		settle();
		// ... with Acknowledge All offered for its unacknowledged jobs ...
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_bottom).getVisibility());
		// ... whose row opens the job, acknowledged and completed there.
		ListView jobs = list.findViewById(R.id.job_summ_statusgridview);
		// The row view built by the adapter is clicked directly, which makes the list open that
		// job's detail screen.
		jobs.getAdapter().getView(indexOf(jobs, nos.get(0)), null, jobs).performClick();
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		// The detail screen gets its own parcelled copy of the intent, as on a device.
		JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, parceled(detailIntent)).setup().get();
		settle();
		detail.findViewById(R.id.btn_ack).performClick();
		settle();
		detail.findViewById(R.id.btn_complete).performClick();
		settle();
		// Pressing back lets the detail screen set its result, which is then delivered to the list
		// by hand; the list drops the completed job in response.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(-1, indexOf(jobs, nos.get(0)));
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The list reports a change in its own result, which tells the status screen that the
		// counts moved.
		assertTrue(shadowOf(list).getResultIntent().getBooleanExtra("change", false));

		c.pause().resume();
		settle();
		// One of the two new jobs was completed: pending is one above its starting value and
		// completed has grown by one.
		assertEquals(pending + 1, count(lv, JobStatus.PENDING));
		assertEquals(completed + 1, count(lv, JobStatus.COMPLETED));
	}

	@Test
	public void aDayWithoutJobsOpensNoList() throws Exception {
		MyJobsActivity a = Robolectric.buildActivity(MyJobsActivity.class).setup().get();
		settle();
		// The previous day has no jobs for this user, so the ALL row shows 0, and tapping it gives
		// a toast without opening a list.
		a.findViewById(R.id.pre_day).performClick();
		settle();
		ListView lv = a.findViewById(R.id.my_jobs_statusgridview);
		assertEquals(0, count(lv, JobStatus.ALL));
		lv.performItemClick(null, row(lv, JobStatus.ALL), 0);
		assertEquals(a.getString(R.string.no_job_found), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void cConnectDayCountsMatchTheDayList() throws Exception {
		// mia has a pending job from yesterday and one from today (the data file's seeds)
		TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		// setUp already signed in under ECONNECT; the same context is reconfigured for CCONNECT
		// and a different user signs in.
		TestServer.login(ctx, "mia", "mia123");
		MyJobsActivity a = Robolectric.buildActivity(MyJobsActivity.class).setup().get();
		settle();
		a.findViewById(R.id.pre_day).performClick();
		settle();
		ListView lv = a.findViewById(R.id.my_jobs_statusgridview);
		int pending = count(lv, JobStatus.PENDING);
		assertTrue(pending > 0);
		lv.performItemClick(null, row(lv, JobStatus.PENDING), 0);
		JobSummaryActivity list = Robolectric.buildActivity(JobSummaryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		settle();
		// The day list must hold exactly as many jobs as the pending count on the status screen.
		assertEquals(pending, ((ListView) list.findViewById(R.id.job_summ_statusgridview)).getAdapter().getCount());
	}
}
