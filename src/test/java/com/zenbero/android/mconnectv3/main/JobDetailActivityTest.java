/*
 * Exercises the job detail screen on jobs created through the test server. It covers automatic
 * acknowledgement on opening, refused calls, the task-file PDF of an air-conditioning job, and
 * completion that demands a photo and a signature. Every test logs in through
 * MyJobsActivityTest.login, creates a job, reads it back with findJob and opens it with open,
 * which settles the server calls the screen makes on start. Results are checked both on screen and
 * by reading the job from the server again.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.settle;
import static com.zenbero.android.mconnectv3.main.MyJobsActivityTest.findJob;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums.JobStatus;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.engineering.PDFReaderActivity;
import com.zenbero.android.mconnectv3.engineering.SignatureActivity;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequestItem;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JobDetailActivityTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		// The context returned by the login is kept for creating and looking up jobs.
		ctx = MyJobsActivityTest.login();
	}

	private JobDetailActivity open(JobModel job, boolean autoAck) throws Exception {
		// The job travels as a Serializable extra alongside the auto-acknowledge flag.
		Intent i = new Intent(ctx, JobDetailActivity.class).putExtra("job", job).putExtra(McConstants.KEY_AUTO_ACK_JOB, autoAck);
		JobDetailActivity a = Robolectric.buildActivity(JobDetailActivity.class, i).setup().get();
		// Lets the calls made while opening, such as auto-acknowledgement, finish before the test
		// looks at the screen.
		settle();
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void autoAcknowledgesOnOpeningThenCompletes() throws Exception {
		String no = MyJobsActivityTest.createJobs(ctx, 1).get(0);
		JobDetailActivity a = open(findJob(ctx, no), true);
		assertTrue(text(a, R.id.tv_job_num).contains(no));
		assertEquals("Service Item: Bath Towel * 2", text(a, R.id.tv_item));
		assertEquals("Where: 1001", text(a, R.id.tv_location));
		assertEquals("Remarks: extra towels", text(a, R.id.tv_remarks));
		// The acknowledge button is hidden because opening with autoAck already acknowledged the
		// job, as the server confirms below.
		assertEquals(View.GONE, a.findViewById(R.id.btn_ack).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_task_file).getVisibility()); // a towel has no task file
		assertTrue(findJob(ctx, no).getIsAcked());

		a.findViewById(R.id.btn_complete).performClick();
		settle();
		assertEquals(a.getString(R.string.job_completed), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.btn_complete).getVisibility());
		assertEquals(JobStatus.COMPLETED, findJob(ctx, no).getStatus());

		// Back returns the updated job as the result, with change true so the caller knows to
		// reload.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(JobStatus.COMPLETED, ((JobModel) result.getSerializableExtra("job")).getStatus());
		assertTrue(result.getBooleanExtra("change", false));
	}

	@Test
	public void refusedAcknowledgementAndCompletionLeaveTheJobOpen() throws Exception {
		String no = MyJobsActivityTest.createJobs(ctx, 1).get(0);
		JobDetailActivity a = open(findJob(ctx, no), false);
		// With a wrong session password the server refuses: acknowledge and complete both fail,
		// and the acknowledge button stays for another try.
		SessionContext.getInstance().setPassword("wrong");
		a.findViewById(R.id.btn_ack).performClick();
		settle();
		assertEquals(a.getString(R.string.fail_to_acknowledge_job), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_ack).getVisibility());
		a.findViewById(R.id.btn_complete).performClick();
		settle();
		assertEquals(a.getString(R.string.fail_to_complete_job), ShadowToast.getTextOfLatestToast());

		// With the right password acknowledgement succeeds, but the job stays pending until it is
		// completed.
		SessionContext.getInstance().setPassword("leo123");
		a.findViewById(R.id.btn_ack).performClick();
		settle();
		assertEquals(View.GONE, a.findViewById(R.id.btn_ack).getVisibility());
		JobModel job = findJob(ctx, no);
		assertTrue(job.getIsAcked());
		assertEquals(JobStatus.PENDING, job.getStatus());
	}

	@Test
	public void engineerOpensTheTaskFileOfAnAirConditioningJob() throws Exception {
		ServiceRequestItem it = new ServiceRequestItem();
		it.setItemId("4");
		it.setQuantity(1);
		it.setRunnerId(SessionContext.getInstance().getFcsUserId());
		// Creates an inter-department job for item 4 at LOBBY, run by the logged-in user; the new
		// job's number comes back in getErrorMessage1.
		String no = ECService.getInstance().createInterDepartmentRequest(ctx, "LOBBY", Collections.singletonList(it), null,
				"Alex Reed", true, 0, 0, "").getErrorMessage1();
		JobDetailActivity a = open(findJob(ctx, no), false);
		View taskFile = a.findViewById(R.id.btn_task_file);
		// Item 4 has a task file, so the button is visible here, unlike for the towel job.
		assertEquals(View.VISIBLE, taskFile.getVisibility());

		taskFile.performClick();
		settle();
		Intent reader = shadowOf(a).getNextStartedActivity();
		assertEquals(PDFReaderActivity.class.getName(), reader.getComponent().getClassName());
		// The reader is given the read-storage permission before it is built, so it goes on to
		// hand the file to a viewer.
		shadowOf(a.getApplication()).grantPermissions(PDFReaderActivity.READ_EXTERNAL_STORAGE);
		PDFReaderActivity r = Robolectric.buildActivity(PDFReaderActivity.class, reader).setup().get();
		// The reader starts a wrapper intent whose EXTRA_INTENT is the view intent for the file.
		Intent view = shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", view.getType());
		// The file the viewer is pointed at must match, byte for byte, the PDF the stub server
		// holds.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/ac-task.pdf").toPath()), Files.readAllBytes(new File(view.getData().getPath()).toPath()));
	}

	@Test
	public void jobRequiringPhotoAndSignatureClosesWithBoth() throws Exception {
		ServiceRequestItem it = new ServiceRequestItem();
		it.setItemId("7");
		it.setQuantity(1);
		it.setRunnerId(SessionContext.getInstance().getFcsUserId());
		String no = ECService.getInstance().createInterDepartmentRequest(ctx, "LOBBY", Collections.singletonList(it), null,
				"Alex Reed", true, 1, 1, "").getErrorMessage1();
		JobDetailActivity a = open(findJob(ctx, no), false);
		assertEquals("Where: Lobby", text(a, R.id.tv_location));

		a.findViewById(R.id.btn_complete).performClick();
		// Complete first starts ImageCaptureActivity; its result is supplied by hand, with a cache
		// file under the "image" extra.
		Intent capture = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageCaptureActivity.class.getName(), capture.getComponent().getClassName());
		File photo = new File(ctx.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		out.close();
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("image", photo));

		// Only after the photo comes back does the screen start SignatureActivity; the signature
		// is returned as bytes under BITMAP_IMAGE.
		Intent sign = shadowOf(a).getNextStartedActivity();
		assertEquals(SignatureActivity.class.getName(), sign.getComponent().getClassName());
		shadowOf(a).receiveResult(sign, Activity.RESULT_OK, new Intent().putExtra(SignatureActivity.BITMAP_IMAGE, new byte[] { (byte) 0x89, 'P', 'N', 'G' }));
		settle();
		assertEquals(a.getString(R.string.job_completed), ShadowToast.getTextOfLatestToast());
		assertEquals(JobStatus.COMPLETED, findJob(ctx, no).getStatus());
		// Both the photo and the signature are stored, so the job's type 2 media holds two images.
		assertEquals(2, ECService.getInstance().getMediaLibraryContent(ctx, no, 2).imageList.size());
	}
}
