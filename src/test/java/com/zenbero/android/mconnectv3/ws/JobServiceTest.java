/*
 * Tests ECService job workflows across users against the test server. A guest request made by one
 * user is found, acknowledged, given a remark and closed by the runner it was assigned to. An
 * engineering request goes through checklist answers, job details, reassignment, closing and a
 * failed inspection that sends it back. TestServer.login switches the session user, so the order
 * of logins decides who each call acts as. Summary counts and badges are read before a job is
 * created and compared after, because jobs from other tests share the server.
 */
package com.zenbero.android.mconnectv3.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.PostUpdateEngineeringJobDetailsRequestJobDetails;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequestItem;
import com.zenbero.android.mconnectv3.manager.model.StatusModel;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.EngineeringChecklistDetails;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.EngineeringRunnersDetails;

import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/** eConnect jobs: created by one user, then found, acknowledged, worked on and closed by the runner. */
@RunWith(RobolectricTestRunner.class)
public class JobServiceTest {
	private Context ctx;
	private ECService ec;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		ec = ECService.getInstance();
	}

	/**
	 * Builds one request line from an item id, a quantity, a remark and a runner id; the other ws
	 * tests import it.
	 */
	static ServiceRequestItem item(String id, int qty, String remark, long runner) {
		ServiceRequestItem i = new ServiceRequestItem();
		i.setItemId(id);
		i.setQuantity(qty);
		i.setRemarks(remark);
		i.setRunnerId(runner);
		return i;
	}

	private JobModel job(String no) {
		// Looks a job up by its number alone, with every other filter empty or null, and returns
		// the first match.
		return ec.getJobs(ctx, no, null, "", "", "", "", "", "", "", null).getJobViews().get(0);
	}

	/**
	 * Returns the count for one status from today's job summary, or -1 when that status is absent,
	 * so a missing entry can never equal a real count.
	 */
	private int count(JobStatus status) {
		for (StatusModel m : ec.getJobSummary(ctx, new Date(), "0").getStatusModels())
			if (m.getStatus() == status) return m.getCount();
		return -1;
	}

	private int jobBadge(long user) {
		// Reads entry 1 of the badge's notify list for the given user; MessageServiceTest reads
		// entry 0 for messages.
		return ec.getBadge(ctx, user, 1).getNotifyList().get(1).getCount();
	}

	@Test
	public void guestJobIsAssignedAcknowledgedAndClosed() throws Exception {
		TestServer.login(ctx, "sam", "sam123");
		// Baselines are read as user 2, who is the runner named in the request below, before the
		// job exists.
		int pending = count(JobStatus.PENDING), completed = count(JobStatus.COMPLETED), badge = jobBadge(2);
		TestServer.login(ctx, "alex", "alex123");
		String no = ec.createGuestRequest(ctx, "1101", Collections.singletonList(item("9", 2, "hair dryer", 2)), null, "Mr. Jack Wu").getErrorMessage1();

		TestServer.login(ctx, "sam", "sam123");
		JobModel j = null;
		for (JobModel m : ec.getMyJobsList(ctx, null, 1, "0").getJobViews()) if (m.getJobNum().equals(no)) j = m;
		assertEquals(JobStatus.PENDING, j.getStatus());
		assertFalse(j.getIsAcked());
		assertEquals("Sam Taylor", j.getAssignTo());
		assertEquals("Mr. Jack Wu", j.getGuestName());
		assertEquals(2, j.getQuantity());
		// The deadline must come after the request time, so the server derives it from the request
		// date rather than copying it.
		assertTrue(j.getDeadline().after(j.getRequestedDate()));
		assertEquals(pending + 1, count(JobStatus.PENDING));
		assertEquals(badge + 1, jobBadge(2));
		assertEquals(1, ec.getUpdateJobStatus(ctx, no).getList().get(0).getUpdateable());

		// The outcome of acknowledging depends on the password held in the session, so a wrong one
		// makes the call fail and leave the job unacknowledged.
		SessionContext.getInstance().setPassword("wrong");
		assertFalse(ec.ackJob(ctx, String.valueOf(j.getJobId())));
		SessionContext.getInstance().setPassword("sam123");
		assertTrue(ec.ackJob(ctx, String.valueOf(j.getJobId())));
		assertTrue(ec.updateJobRemark(ctx, j.getJobId(), "left at the door"));
		j = job(no);
		assertTrue(j.getIsAcked());
		assertEquals("Sam Taylor", j.getAcknowledgedBy());
		assertEquals("left at the door", j.getRemarks());
		// Acknowledging takes the job out of the badge count, bringing it back to its baseline.
		assertEquals(badge, jobBadge(2));

		assertNotNull(ec.closeJobs(ctx, j.getJobId(), no, "", null, null));
		// Closing an already closed job returns null.
		assertNull(ec.closeJobs(ctx, j.getJobId(), no, "", null, null));
		assertEquals(JobStatus.COMPLETED, job(no).getStatus());
		assertEquals(pending, count(JobStatus.PENDING));
		assertEquals(completed + 1, count(JobStatus.COMPLETED));
		// The updateable flag goes from 1 while pending to 0 once completed.
		assertEquals(0, ec.getUpdateJobStatus(ctx, no).getList().get(0).getUpdateable());
	}

	@Test
	public void engineeringJobIsReassignedWorkedOnAndInspected() throws Exception {
		TestServer.login(ctx, "alex", "alex123");
		String no = ec.createInterDepartmentRequest(ctx, "PLANT", Collections.singletonList(item("4", 1, "too cold", 3)), null, "Alex Reed",
				true, 1, 0, "1").getErrorMessage1();
		TestServer.login(ctx, "mia", "mia123");
		JobModel j = job(no);
		String id = String.valueOf(j.getJobId());
		assertEquals("Chiller 1", j.getEquipmentName());
		assertEquals(1, j.getRequiredPicture());
		assertEquals("PENDING", ec.getEquipmentDetail(ctx, no).getEquipmentModel().getJobStatus());
		// The task file link is built on the test server's own base URL.
		assertEquals(Server.url() + "files/ac-task.pdf", ec.GetEngineeringTaskFile(ctx, id));

		EngineeringChecklistDetails answer = new EngineeringChecklistDetails();
		answer.setContentId(1);
		answer.setAnswerID("1");
		answer.setInputAnswer("19");
		answer.setRemarksAnswer("ok");
		// Checklist answers are saved against the job id and read back through
		// GetEngineeringChecklist.
		assertTrue(ec.updateChecklist(ctx, Collections.singletonList(answer), id));
		assertEquals("19", ec.GetEngineeringChecklist(ctx, id).getList().get(0).getInputAnswer());
		PostUpdateEngineeringJobDetailsRequestJobDetails d = new PostUpdateEngineeringJobDetailsRequestJobDetails();
		d.setJobNo(no);
		d.setActionTaken("cleaned filter");
		d.setEquipmentID(1);
		d.setManHours("1.5");
		d.setCost("20");
		assertTrue(ec.postUpdateEngineeringJobDetails(ctx, Collections.singletonList(d)));
		assertEquals("1.5", job(no).getManHours());

		EngineeringRunnersDetails mia = null, leo = null;
		// The runner list is searched by user id for the current holder, 3, and the new one, 4,
		// both of which updateReAssignRunner needs.
		for (EngineeringRunnersDetails r : ec.GetEngineeringRunners(ctx, "2", id).getList()) {
			if (r.getRunnerUserID() == 3) mia = r;
			if (r.getRunnerUserID() == 4) leo = r;
		}
		assertTrue(ec.updateReAssignRunner(ctx, no, mia, leo));
		// Only the new runner's session sees the reassignment, so the test logs in as that user
		// first.
		TestServer.login(ctx, "leo", "leo123");
		assertEquals("Leo Grant", job(no).getAssignTo());
		assertTrue(ec.updateEngineeringJob(ctx, j.getJobId(), "replaced thermostat", false));
		assertNotNull(ec.closeEngineeringJobs(ctx, j.getJobId()));
		j = job(no);
		assertEquals(JobStatus.COMPLETED, j.getStatus());
		assertEquals("replaced thermostat", j.getActionTaken());
		assertEquals("Leo Grant", j.getClosedByName());

		// a failed inspection sends the job back, pending, to the runner chosen
		assertTrue(ec.updateInspectedJob(id, "0", "2"));
		// one to an unknown runner is refused and changes nothing
		assertFalse(ec.updateReAssignFailedInspectionJob(id, "2", "LEAK", "GYM", "3", "99", "Nobody", "Engineering", new Date()));
		// After the refused reassignment, the job's item, location, requestor and deadline must
		// match those read before it.
		JobModel kept = job(no);
		assertEquals(j.getServiceItemName(), kept.getServiceItemName());
		assertEquals("PLANT", kept.getLocationCode());
		assertEquals(j.getRequestorName(), kept.getRequestorName());
		assertEquals(j.getDeadline(), kept.getDeadline());
		// The accepted call names runner 3, whose session must then see the job pending again.
		assertTrue(ec.updateReAssignFailedInspectionJob(id, "2", "ACC", "PLANT", "1", "3", "Mia Brooks", "Engineering", new Date()));
		TestServer.login(ctx, "mia", "mia123");
		j = job(no);
		assertEquals(JobStatus.PENDING, j.getStatus());
		assertEquals("Mia Brooks", j.getAssignTo());
		// A job sent back by inspection can be closed again.
		assertNotNull(ec.closeEngineeringJobs(ctx, j.getJobId()));
	}
}
