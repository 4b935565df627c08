/*
 * Tests the message inbox. A sender posts ad hoc messages through ECService using the
 * MessageWrapper singleton; a recipient then signs in, opens MyMessageActivity, reads the rows,
 * opens MyMessageDetailActivity and acknowledges. The server's unread-message badge count is
 * checked before and after. Message texts end in System.nanoTime(), so each run's messages can be
 * told apart from others on the server. The wrapper is destroyed before each test and around each
 * send, so no content or recipients carry over.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;
import com.zenbero.android.mconnectv3.manager.model.MessageWrapper;
import com.zenbero.android.mconnectv3.manager.model.RunnerModel;
import com.zenbero.android.mconnectv3.ws.cconnect.AdhocService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetNotifyInfoResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** The row of the list whose message has this text, or -1. */
	static int row(ListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (text.equals(((MessageModel) lv.getAdapter().getItem(i)).getTitle()))
				return i;
		return -1;
	}

	/**
	 * Builds a new row view on each call, so its text reflects the adapter's current data, for
	 * example after an acknowledgement result.
	 */
	static View rowView(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * Returns the count of the MSG_COUNT entry, or -1 if the response has none.
	 */
	static int msgCount(GetNotifyInfoResponse r) {
		for (GetNotifyInfoResponse.Notify n : r.getNotifyList())
			if ("MSG_COUNT".equals(n.getType()))
				return n.getCount();
		return -1;
	}

	/** alex sends text to the users with these ids through the app's sender. */
	String send(String text, long... to) {
		TestServer.login(ctx, "alex", "alex123");
		// A fresh wrapper ensures that recipients from an earlier send are not added again.
		MessageWrapper.destroyInstance();
		MessageWrapper m = MessageWrapper.getInstance();
		m.setContent(text);
		for (long id : to) {
			RunnerModel r = new RunnerModel();
			r.setId(id);
			m.getRunners().add(r);
		}
		String id = ECService.getInstance().sendAdHocMsg(ctx).getAdHocMsgId();
		MessageWrapper.destroyInstance();
		return id;
	}

	@Before
	public void setUp() {
		MessageWrapper.destroyInstance();
	}

	@Test
	public void recipientReadsAcknowledgesAndSeesPendingAndBadgeGoDown() throws Exception {
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		String first = "Lobby lights " + System.nanoTime(), second = "Pool closed " + System.nanoTime();
		send(first, 2);
		send(second, 2);
		TestServer.login(ctx, "sam", "sam123");
		long sam = SessionContext.getInstance().getFcsUserId();
		// The badge is read before the inbox is opened, so the acknowledgement can be shown to
		// lower it by exactly one.
		int badge = msgCount(ECService.getInstance().getBadge(ctx, sam, 0));

		MyMessageActivity list = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		settle();
		ListView lv = list.findViewById(R.id.my_message_summ_gridview);
		int i = row(lv, first);
		assertTrue(row(lv, second) >= 0 && i >= 0);
		// Ack All is enabled while the list holds messages that have not been acknowledged.
		assertTrue(list.findViewById(R.id.ack_all).isEnabled());
		assertEquals("Alex Reed", ((TextView) rowView(lv, i).findViewById(R.id.my_message_send_username)).getText().toString());

		// open it, read it, acknowledge it
		rowView(lv, i).performClick();
		settle();
		Intent open = shadowOf(list).getNextStartedActivity();
		MyMessageDetailActivity detail = Robolectric.buildActivity(MyMessageDetailActivity.class, open).setup().get();
		assertEquals("Alex Reed", ((TextView) detail.findViewById(R.id.tv_from)).getText().toString());
		assertEquals(first, ((TextView) detail.findViewById(R.id.tv_message)).getText().toString());
		detail.findViewById(R.id.btn_ack).performClick();
		settle();
		assertEquals(ctx.getString(R.string.message_acknowledged), ShadowToast.getTextOfLatestToast());
		assertFalse(detail.findViewById(R.id.btn_ack).isEnabled());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// Delivering the detail screen's result by hand makes the list mark the row's sender with
		// "(Ack)".
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertTrue(((TextView) rowView(lv, i).findViewById(R.id.my_message_send_username)).getText().toString().endsWith("(Ack)"));
		assertEquals(badge - 1, msgCount(ECService.getInstance().getBadge(ctx, sam, 0)));

		// Pending lists only what is still unacknowledged
		list.findViewById(R.id.pending_btn).performClick();
		settle();
		assertEquals(-1, row(lv, first));
		assertTrue(row(lv, second) >= 0);
	}

	@Test
	public void dayButtonsChangeTheListAndAckAllAcknowledgesIt() throws Exception {
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		String text = "Linen delivery " + System.nanoTime();
		send(text, 5);
		TestServer.login(ctx, "ivy", "ivy123");
		MyMessageActivity list = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		settle();
		ListView lv = list.findViewById(R.id.my_message_summ_gridview);
		assertTrue(row(lv, text) >= 0);

		// The next day has no messages, and Ack All is disabled while the list is empty; pre_day
		// then returns to today.
		list.findViewById(R.id.nxt_day).performClick();
		settle();
		assertEquals(0, lv.getAdapter().getCount());
		assertFalse(list.findViewById(R.id.ack_all).isEnabled());
		list.findViewById(R.id.pre_day).performClick();
		settle();
		assertTrue(row(lv, text) >= 0);

		// Ack All acknowledges every listed message, closes the screen, and leaves the badge at 0.
		list.findViewById(R.id.ack_all).performClick();
		settle();
		assertEquals(ctx.getString(R.string.acknowledge_message_successfully), ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());
		assertEquals(0, msgCount(ECService.getInstance().getBadge(ctx, SessionContext.getInstance().getFcsUserId(), 0)));
	}

	@Test
	public void cConnectListsTheSameMessagesAndAcknowledges() throws Exception {
		// The message is sent under ECONNECT; the client is then switched to CCONNECT, and the
		// recipient reads it and its badge through AdhocService.
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		String text = "Shift swap " + System.nanoTime();
		send(text, 3);
		TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		TestServer.login(ctx, "mia", "mia123");
		int badge = msgCount(AdhocService.getInstance().getNotifyInfo(ctx));

		MyMessageActivity list = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		settle();
		// The Pending button is hidden under CCONNECT.
		assertEquals(View.GONE, list.findViewById(R.id.pending_btn).getVisibility());
		ListView lv = list.findViewById(R.id.my_message_summ_gridview);
		int i = row(lv, text);
		assertTrue(i >= 0);
		rowView(lv, i).performClick();
		settle();
		Intent open = shadowOf(list).getNextStartedActivity();
		MyMessageDetailActivity detail = Robolectric.buildActivity(MyMessageDetailActivity.class, open).setup().get();
		assertEquals(text, ((TextView) detail.findViewById(R.id.tv_message)).getText().toString());
		detail.findViewById(R.id.btn_ack).performClick();
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals(badge - 1, msgCount(AdhocService.getInstance().getNotifyInfo(ctx)));

		// yesterday lists yesterday's message (the data file's seed) and not today's
		list.findViewById(R.id.pre_day).performClick();
		settle();
		assertTrue(row(lv, "Handover notes from the night shift.") >= 0);
		assertEquals(-1, row(lv, text));
	}
}
