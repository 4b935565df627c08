/*
 * Checks the individual-message screen against the test server. Recipients are found by name and
 * are either added straight away or chosen in SearchRunnerActivity; a voice clip is attached, and
 * the message must reach each recipient's inbox. setUp resets the MessageWrapper singleton and
 * logs alex in before every test, so each test starts from the same session. The helpers enter,
 * attach and inbox come from GroupMessageActivityTest.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.settle;
import static com.zenbero.android.mconnectv3.main.GroupMessageActivityTest.attach;
import static com.zenbero.android.mconnectv3.main.GroupMessageActivityTest.enter;
import static com.zenbero.android.mconnectv3.main.GroupMessageActivityTest.inbox;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.dao.entity.Runner;
import com.zenbero.android.mconnectv3.manager.model.MessageWrapper;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IndividualMessageActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		MessageWrapper.destroyInstance();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		TestServer.login(ctx, "alex", "alex123");
	}

	@Test
	public void messageWithVoiceToTwoPeopleFoundByName() throws Exception {
		IndividualMessageActivity screen = Robolectric.buildActivity(IndividualMessageActivity.class).setup().get();
		// The nanoTime suffix makes the text unique, so the later inbox checks can only match this
		// run's message.
		String text = "Meet at the dock " + System.nanoTime();
		((EditText) screen.findViewById(R.id.et_message)).setText(text);
		ListView recipients = screen.findViewById(R.id.lv_recipients);

		// one match is added at once
		enter(screen, "ivy");
		settle();
		assertEquals(1, recipients.getAdapter().getCount());
		// A single match starts no picker.
		assertNull(shadowOf(screen).getNextStartedActivity());

		// several open the runner picker
		enter(screen, "m");
		settle();
		// Several matches for "m" open SearchRunnerActivity; the test builds that picker from the
		// intent the screen started.
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(SearchRunnerActivity.class.getName(), pick.getComponent().getClassName());
		SearchRunnerActivity picker = Robolectric.buildActivity(SearchRunnerActivity.class, pick).setup().get();
		ListView lv = picker.findViewById(R.id.listview);
		// Taps every row named "Mia Brooks", then Done; the picker's result is fed back with
		// receiveResult, which adds a second recipient.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if ("Mia Brooks".equals(((Runner) lv.getAdapter().getItem(i)).getFullname()))
				shadowOf(lv).performItemClick(i);
		picker.findViewById(R.id.btn_done).performClick();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals(2, recipients.getAdapter().getCount());

		File voice = new File(ctx.getCacheDir(), "voice.3gp");
		// Three known bytes stand for the recording, so the server's copy can be compared exactly.
		Files.write(voice.toPath(), new byte[] { 9, 8, 7 });
		attach(screen, R.id.btn_mic, "record", voice);

		screen.findViewById(R.id.btn_send_msg).performClick();
		settle();
		assertTrue(screen.isFinishing());
		// Takes the number from "Message N created…"; (?s) lets the trailing .* span line breaks.
		// If the toast does not match, replaceAll leaves it whole and the lookup below gets the
		// full text.
		String id = ShadowToast.getTextOfLatestToast().replaceAll("(?s)^Message (\\d+) created.*", "$1");
		// Fetches the message's media with type 1 and checks that the voice file holds the same
		// three bytes.
		ECService.MediaWrapper media = ECService.getInstance().getMediaLibraryContent(ctx, id, 1);
		assertArrayEquals(new byte[] { 9, 8, 7 }, Files.readAllBytes(media.voice.toPath()));
		// Each recipient logs in with their own credentials to look for the text.
		assertTrue(inbox(ctx, "ivy", "ivy123", text));
		assertTrue(inbox(ctx, "mia", "mia123", text));
	}

	@Test
	public void checksNoRunnerFoundAndNoRecipient() throws Exception {
		IndividualMessageActivity screen = Robolectric.buildActivity(IndividualMessageActivity.class).setup().get();
		enter(screen, "nobody here");
		settle();
		assertEquals(ctx.getString(R.string.no_runner_found), ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.et_message)).setText("Check the pool");
		// Sending with text but an empty recipient list is refused with a toast, checked right
		// after the click with no settle in between, and the screen stays open.
		screen.findViewById(R.id.btn_send_msg).performClick();
		assertEquals(ctx.getString(R.string.no_recipient), ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.isFinishing());
	}
}
