/*
 * Drives guest lookups and the life of a guest request through the guest request client. The first
 * test finds a guest by name and by room prefix and creates a job for that room. It then
 * acknowledges, completes and tries to reopen the job, checking the per-status summary counts
 * relative to values sampled before creation. The second test creates two items at once and checks
 * that filtering the job view by department keeps only one of them.
 */
package com.zenbero.android.mconnectv3.ws.cconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;
import com.zenbero.android.mconnectv3.manager.model.GuestInfo;
import com.zenbero.android.mconnectv3.manager.model.GuestItemModel;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.StatusModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuestRequestServiceTest {

	/**
	 * Reads the summary for the current date and returns the count for the given status, or -1
	 * when the summary has no entry for it.
	 */
	private static int count(GuestRequestService g, Context ctx, JobStatus status) {
		for (StatusModel m : g.GetJobSummaryStatusCount(ctx, new Date()).getStatusModels()) if (m.getStatus() == status) return m.getCount();
		return -1;
	}

	@Test
	public void guestRequestIsFoundUpdatedAndCounted() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		TestServer.login(ctx, "sam", "sam123");
		GuestRequestService g = GuestRequestService.getInstanceNonUI();
		GuestInfo jack = g.findGuestByName(ctx, "jack").getGuestList().get(0);
		assertEquals("1101", jack.getRoomNum());
		assertEquals("Mr. Jack Wu", g.getGuestDetail(ctx, jack.getRoomLinkId()).getGuestList().get(0).getGuestUsername());
		// "110" is used as a room-number prefix; the first guest found is expected in room 1101.
		assertEquals("1101", g.findRoomGuest(ctx, "110").getGuests().get(0).getRoomNum());
		int pending = count(g, ctx, JobStatus.PENDING), completed = count(g, ctx, JobStatus.COMPLETED);

		GuestItemModel dryer = new GuestItemModel();
		dryer.setServiceItemId(9L);
		dryer.setQuantity(1);
		dryer.setRunnerId(2L);
		dryer.setRemarks("hair dryer");
		String no = g.createGuestRequest(ctx, jack.getRoomLinkId(), List.of(dryer)).getJobNos().get(0);
		// Room link id 999 is expected to be unknown, so it yields return code "1" instead of an
		// exception.
		assertEquals("1", g.createGuestRequest(ctx, 999, List.of(dryer)).getReturnCode());
		JobModel job = null;
		// Scans up to 50 jobs filtered by room "1101" and keeps the one whose number matches; job
		// stays null if this run's number is not among them.
		for (JobModel j : g.findJobView(ctx, null, "1101", null, 0, 50).getJobViews()) if (j.getJobNum().equals(no)) job = j;
		assertEquals(JobStatus.PENDING, job.getStatus());
		assertFalse(job.getIsAcked());
		assertEquals(pending + 1, count(g, ctx, JobStatus.PENDING));

		// With a null status only the acknowledgement and the remarks change; both are read back
		// below, and the job stays pending until the completion call.
		assertTrue(g.updateJobStatus(ctx, job.getJobId(), null, true, "on my way"));
		job = g.getGuestRequestViewByJobId(ctx, job.getJobId());
		assertTrue(job.getIsAcked());
		assertEquals("on my way", job.getRemarks());
		assertTrue(g.updateJobStatus(ctx, job.getJobId(), JobStatus.COMPLETED, true, "done"));
		// A completed job is expected to refuse a move back to pending, and the read-back confirms
		// it stayed completed.
		assertFalse(g.updateJobStatus(ctx, job.getJobId(), JobStatus.PENDING, true, "reopen"));
		assertEquals(JobStatus.COMPLETED, g.getGuestRequestViewByJobId(ctx, job.getJobId()).getStatus());
		// Completion moves exactly one job out of pending and into completed, relative to the
		// counts sampled at the start.
		assertEquals(pending, count(g, ctx, JobStatus.PENDING));
		assertEquals(completed + 1, count(g, ctx, JobStatus.COMPLETED));
	}

	@Test
	public void jobViewIsFilteredByDepartment() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		TestServer.login(ctx, "sam", "sam123");
		GuestRequestService g = GuestRequestService.getInstanceNonUI();
		// No quantity is set here, unlike the first test; only item and runner ids are given.
		GuestItemModel dryer = new GuestItemModel(), ac = new GuestItemModel();
		dryer.setServiceItemId(9L);
		ac.setServiceItemId(5L);
		dryer.setRunnerId(2L);
		ac.setRunnerId(2L);
		// Job numbers are expected back in item order, so index 0 is the dryer job and index 1 is
		// the air conditioning item job.
		List<String> nos = g.createGuestRequest(ctx, g.findGuestByName(ctx, "jack").getGuestList().get(0).getRoomLinkId(), List.of(dryer, ac)).getJobNos();
		List<String> found = new ArrayList<String>();
		// Filtering by department 2 should list the second item's job but not the first, so the
		// two service items are expected to belong to different departments.
		for (JobModel j : g.findJobView(ctx, null, null, 2L, 0, 50).getJobViews()) found.add(j.getJobNum());
		assertTrue(found.contains(nos.get(1)));
		assertFalse(found.contains(nos.get(0)));
	}
}
