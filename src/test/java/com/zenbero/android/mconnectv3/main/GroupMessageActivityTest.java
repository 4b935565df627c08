/*
 * Exercises the group message screen on the test server. The main run finds a group by name, picks
 * it on the group screen, removes one recipient, attaches a photo, sends, and checks the stored
 * media and two inboxes. Other tests cover a cConnect template that fills the message and
 * recipients in the background, and the refusals for empty text, no recipient and an unknown
 * group. The static helpers enter, attach and inbox hold the shared steps. setUp configures
 * eConnect and signs alex in before each test, so a test that needs cConnect must configure and
 * sign in again itself.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.settle;
import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.manager.model.MediaLibraryConfig;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;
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
public class GroupMessageActivityTest {
	/**
	 * Robolectric's application, used for configuring the server, signing in, the cache directory
	 * and resource strings.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	static void enter(Activity a, String text) {
		EditText et = a.findViewById(R.id.et_recipient);
		et.setText(text);
		// Only a key-down for Enter is dispatched; on this screen it starts the group search for
		// the typed text.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** Clicks the camera or mic once the media configuration shows it, and answers as that screen does. */
	static void attach(Activity a, int button, String key, File file) throws Exception {
		View v = a.findViewById(button);
		waitFor("the media library configuration", () -> v.getVisibility() == View.VISIBLE);
		v.performClick();
		// The click must have started an activity; its intent is passed to receiveResult so the
		// result answers that request.
		Intent started = shadowOf(a).getNextStartedActivity();
		MediaLibraryConfig.Tag tag = new MediaLibraryConfig.Tag();
		// Tag id 1 goes with the camera and 3 with every other button, so the mic gets 3.
		tag.setId(button == R.id.camera ? 1 : 3);
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(key, file).putExtra("tag", tag));
	}

	/**
	 * Signs in as the given user, which replaces the current session, and checks whether any
	 * message title in the ad hoc list fetched for that user equals the text.
	 */
	static boolean inbox(Context ctx, String user, String pw, String text) {
		TestServer.login(ctx, user, pw);
		for (MessageModel m : ECService.getInstance().getAdhocLists(ctx, null, 1).getMessageList())
			if (text.equals(m.getTitle()))
				return true;
		return false;
	}

	@Before
	public void setUp() throws Exception {
		// Discards the MessageWrapper instance before each test, so the next getInstance starts
		// from a new one.
		MessageWrapper.destroyInstance();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		TestServer.login(ctx, "alex", "alex123");
	}

	@Test
	public void groupMessageWithPhotoReachesTheGroupMembersLeft() throws Exception {
		GroupMessageActivity screen = Robolectric.buildActivity(GroupMessageActivity.class).setup().get();
		// The nanoTime suffix makes the text unique, so inbox cannot match a message left on the
		// server by an earlier run.
		String text = "Towels to floor 3 " + System.nanoTime();
		((EditText) screen.findViewById(R.id.et_message)).setText(text);

		// the group is found by name and picked on the group screen
		enter(screen, "house");
		settle();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(SearchRunnerGroupActivity.class.getName(), pick.getComponent().getClassName());
		SearchRunnerGroupActivity groups = Robolectric.buildActivity(SearchRunnerGroupActivity.class, pick).setup().get();
		ListView lv = groups.findViewById(R.id.lv_groups);
		// Exactly one group must match "house"; its row is clicked to finish the pick.
		assertEquals(1, lv.getAdapter().getCount());
		lv.getAdapter().getView(0, null, lv).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
		// Hands the group screen's result intent to the message screen as the answer to its pick
		// request; settle then lets the recipients load.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
		settle();

		// its runners are listed; one is removed
		ListView recipients = screen.findViewById(R.id.lv_recipients);
		// The group brings two runners; deleting row 1 leaves one, and the inbox checks below
		// expect sam to get the message and ivy not to.
		assertEquals(2, recipients.getAdapter().getCount());
		recipients.getAdapter().getView(1, null, recipients).findViewById(R.id.individualRunner_delete).performClick();
		assertEquals(1, recipients.getAdapter().getCount());

		File photo = new File(ctx.getCacheDir(), "photo.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		attach(screen, R.id.camera, "image", photo);

		screen.findViewById(R.id.btn_send_msg).performClick();
		settle();
		assertTrue(screen.isFinishing());
		String toast = ShadowToast.getTextOfLatestToast();
		// Pulls the message id out of a toast starting "Message <digits> created"; (?s) lets .*
		// run across line breaks, so the whole rest of the toast is dropped. For example, "Message
		// 42 created" followed by a second line gives "42". If the toast does not match, it comes
		// back whole and the next assertion fails.
		String id = toast.replaceAll("(?s)^Message (\\d+) created.*", "$1");
		// Only the toast's first line is compared with the formatted confirmation string.
		assertEquals(ctx.getString(R.string.message_created_confirm, id), toast.split("\n")[0]);

		ECService.MediaWrapper media = ECService.getInstance().getMediaLibraryContent(ctx, id, 1);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, Files.readAllBytes(media.image.toPath()));
		assertNull(media.voice);
		// Each inbox call signs in as that user, so the session no longer belongs to alex after
		// these lines.
		assertTrue(inbox(ctx, "sam", "sam123", text));
		assertTrue(!inbox(ctx, "ivy", "ivy123", text));
	}

	@Test
	public void aCConnectTemplateIsFetchedInTheBackgroundAndListsItsRunners() throws Exception {
		TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		TestServer.login(ctx, "alex", "alex123");
		GroupMessageActivity screen = Robolectric.buildActivity(GroupMessageActivity.class).setup().get();
		settle();
		// "Fire Drill", for the Fire Wardens group, picked before any group was added
		Spinner templates = screen.findViewById(R.id.sp_templates);
		// The listener is called directly with position 2, the template named in the comment
		// above, rather than through setSelection.
		templates.getOnItemSelectedListener().onItemSelected(templates, null, 2, 2);
		EditText message = screen.findViewById(R.id.et_message);
		// The message is still empty right after the selection; the template text arrives only
		// once settle lets the background fetch finish.
		assertEquals("", message.getText().toString());
		settle();
		assertEquals("Fire drill at 15:00, please gather at the assembly point.", message.getText().toString());
		ListView recipients = screen.findViewById(R.id.lv_recipients);
		// The template's group supplies three recipients, although no group was added by hand.
		assertEquals(3, recipients.getAdapter().getCount());
	}

	@Test
	public void checksEmptyTextNoRecipientAndNoGroupFound() throws Exception {
		GroupMessageActivity screen = Robolectric.buildActivity(GroupMessageActivity.class).setup().get();
		screen.findViewById(R.id.btn_send_msg).performClick();
		// With nothing typed, send refuses with the empty-message toast; once text is set, the
		// missing recipient is reported next.
		assertEquals(ctx.getString(R.string.message_is_empty), ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.et_message)).setText("Check the pool");
		screen.findViewById(R.id.btn_send_msg).performClick();
		assertEquals(ctx.getString(R.string.no_recipient), ShadowToast.getTextOfLatestToast());

		enter(screen, "no such group");
		settle();
		assertEquals(ctx.getString(R.string.no_groups_found), ShadowToast.getTextOfLatestToast());
		// No group matched, so no group screen may have been started.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
