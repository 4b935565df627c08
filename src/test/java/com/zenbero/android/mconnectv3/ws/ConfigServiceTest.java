/*
 * Tests ECService calls that read or push eConnect configuration against the local test server.
 * They cover the connection check, version, support contacts, status colours, common settings,
 * language files and translation, web-service logging, the panic button, media library upload and
 * download, and pending notifications. setUp points the app at the test server and keeps the base
 * URL it returns. Calls made after TestServer.login run as that user. A test that changes a server
 * setting restores it in a finally block, so later tests see the default.
 */
package com.zenbero.android.mconnectv3.ws;

import static com.zenbero.android.mconnectv3.ws.JobServiceTest.item;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.MediaLibraryConfig;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.PullNotificationModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/** eConnect setup calls, panic button, media library and pull notifications. */
@RunWith(RobolectricTestRunner.class)
public class ConfigServiceTest {
	/**
	 * Application context, ECService instance and test server base URL, set afresh by setUp before
	 * each test.
	 */
	private Context ctx;
	private ECService ec;
	private String url;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		url = TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		ec = ECService.getInstance();
	}

	@Test
	public void setupCallsReadTheServersConfiguration() {
		assertTrue(ec.connect(ctx, url));
		// Nothing listens on port 1 of the loopback address, so connect must report false for it
		// instead of throwing.
		assertFalse(ec.connect(ctx, "http://127.0.0.1:1/"));
		assertEquals("4.1.0", ec.getWebserviceVersion(ctx));
		assertEquals(List.of("support@hotel.example"), ec.getSupportEmailList(ctx));
		assertEquals(McEnums.StatusColor.GREEN, ec.getStatusColor(ctx).getMap().get(2));
		TestServer.login(ctx, "alex", "alex123");
		// The setting is changed on the server, and getCommonConfigurations must copy it into the
		// stored job pulling interval; finally puts back 60 so other tests read the usual value.
		Server.setting("mCONNECT_NOTIFICATION_PULL_JOBQ_DURATION", "90");
		try {
			assertEquals(0, ec.getCommonConfigurations(ctx).getReturnCode());
			assertEquals(90, PrefsUtil.getJobPullingInterval(ctx));
		} finally {
			Server.setting("mCONNECT_NOTIFICATION_PULL_JOBQ_DURATION", "60");
		}
		ec.getLanguageResourceFiles(ctx);
		// Clearing the cached map forces getResourceString to read the language files just
		// downloaded; R.string.yes is only the fallback resource id.
		McUtils.resourceStringMap = null;
		assertEquals("我的工作", McUtils.getResourceString(ctx, "zh_CN", "my_jobs", R.string.yes));
		// Words missing from the server's table pass through untranslated, so only some words
		// change.
		assertEquals("请 bring a 毛巾", ec.getTranslatedText(ctx, "ENG", "CHS", "please bring a towel"));
		// nanoTime makes the message unique, so the last stored log record can be matched to this
		// call alone.
		String log = "log line " + System.nanoTime();
		assertTrue(ec.postWSLog(ctx, log, 2));
		List<Map<String, String>> logs = Server.records("log");
		assertEquals(log, logs.get(logs.size() - 1).get("message"));
	}

	@Test
	public void panicButtonAndMediaLibrary() throws Exception {
		TestServer.login(ctx, "alex", "alex123");
		ConfigContext panic = ec.getPanicButtonConfig(ctx);
		assertTrue(panic.isEnableOnMainPage());
		assertEquals("5550199", panic.getPanicCallContactNumber());
		assertTrue(ec.postPanicButtonAlert(ctx, "5551234", "YOUR_SECRET_KEY", "Lobby"));
		// The same alert with a different key is refused.
		assertFalse(ec.postPanicButtonAlert(ctx, "5551234", "0000", "Lobby"));

		MediaLibraryConfig media = ec.getMediaLibraryConfig(ctx);
		assertTrue(media.isEnableCaptureImage());
		assertEquals(2, media.getImageTagList().size());
		assertEquals("Guest Request", media.getVoiceTagList().get(0).getDescription());
		// createGuestRequest returns the new job number in getErrorMessage1; it is used below as
		// the owner of the uploaded photo.
		String no = ec.createGuestRequest(ctx, "1002", Collections.singletonList(item("9", 1, "", 0)), null, "Ms. Ana King").getErrorMessage1();
		File photo = new File(ctx.getCacheDir(), "photo.jpg");
		Files.write(photo.toPath(), new byte[] {7, 8, 9});
		assertTrue(ec.postMediaLibraryContent(ctx, media.getImageTagList().get(0), photo, 2, 1, no));
		ECService.MediaWrapper got = ec.getMediaLibraryContent(ctx, no, 2);
		assertEquals(1, got.imageList.size());
		assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(got.image.toPath()));
		// The photo was posted with 2 as the type argument, so asking with 1 for the same job must
		// find no images.
		assertTrue(ec.getMediaLibraryContent(ctx, no, 1).imageList.isEmpty());
	}

	@Test
	public void pendingNotificationsAreDeliveredOnceAndMarkedRead() {
		TestServer.login(ctx, "alex", "alex123");
		String no = ec.createGuestRequest(ctx, "1101", Collections.singletonList(item("9", 1, "dryer", 5)), null, "Mr. Jack Wu").getErrorMessage1();
		TestServer.login(ctx, "ivy", "ivy123");
		PullNotificationModel note = null;
		// The notification is picked out by job number, because jobs from other tests may also be
		// pending for this user.
		for (PullNotificationModel n : ec.getPendingNotification(ctx).getList()) if (n.getJobNo().equals(no)) note = n;
		assertEquals(1, note.getMessageType());
		// A second pull must not return the same job again, so each notification is delivered only
		// once.
		for (PullNotificationModel n : ec.getPendingNotification(ctx).getList()) assertFalse(n.getJobNo().equals(no));

		JobModel job = new JobModel();
		job.setJobNum(no);
		job.setNotificationType(1);
		// Being read is tracked apart from delivery: the job stays unread until
		// postUpdateNotificationStatus marks it.
		assertFalse(ec.getNotificationStatus(ctx, Collections.singletonList(job)).getList().get(0).getIsRead());
		assertTrue(ec.postUpdateNotificationStatus(ctx, no, 1, 1));
		assertTrue(ec.getNotificationStatus(ctx, Collections.singletonList(job)).getList().get(0).getIsRead());
	}
}
