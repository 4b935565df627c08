/*
 * Tests the ad-hoc message flow through ECService. The sender reads templates, groups and group
 * members, then sends one message to a single runner through the MessageWrapper singleton. The
 * recipient lists, opens and acknowledges it, and the message badge goes up by one and then back.
 * The badge baseline is read before sending, because the shared server may already hold messages
 * for that user.
 */
package com.zenbero.android.mconnectv3.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.dao.entity.Runner;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;
import com.zenbero.android.mconnectv3.manager.model.MessageWrapper;
import com.zenbero.android.mconnectv3.manager.model.RunnerModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindMsgResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** eConnect ad-hoc messages: recipients picked from groups, sent, listed, read and acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	/**
	 * Returns the first message whose title equals the text, or null when none does; the null case
	 * shows the message has left a list.
	 */
	static MessageModel find(FindMsgResponse r, String text) {
		for (MessageModel m : r.getMessageList()) if (m.getTitle().equals(text)) return m;
		return null;
	}

	@Test
	public void messageIsSentReadAndAcknowledged() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		ECService ec = ECService.getInstance();
		TestServer.login(ctx, "sam", "sam123");
		// Entry 0 of the notify list is the message badge for user 2, read as that user before
		// anything is sent.
		int badge = ec.getBadge(ctx, 2, 1).getNotifyList().get(0).getCount();

		TestServer.login(ctx, "alex", "alex123");
		assertEquals("Typhoon", ec.getMessageTemplates(ctx).getTemplates().get(0).getTemplateName());
		assertEquals(1L, ec.getAdHocGroupList(ctx, "team").getGroupList().size());
		List<Long> members = new ArrayList<>();
		for (Runner r : ec.getAdhocRunnerListForGroup(ctx, 2L).getRunnerList()) members.add(r.getRunnerId());
		assertEquals(List.of(2L, 5L), members);
		assertEquals(2, ec.getAdHocUserList(ctx, "", 2L, null).getRunners().size());
		// nanoTime makes the text unique, so find cannot match a message left by an earlier run.
		String text = "Linen for 1101 " + System.nanoTime();
		RunnerModel sam = new RunnerModel();
		sam.setId(2);
		// sendAdHocMsg takes no recipients or content as arguments and reads them from the
		// MessageWrapper singleton, so both are set before the call.
		MessageWrapper.getInstance().setRunners(new ArrayList<>(Collections.singletonList(sam)));
		MessageWrapper.getInstance().setContent(text);
		assertTrue(ec.sendAdHocMsg(ctx).isSuccess());

		TestServer.login(ctx, "sam", "sam123");
		MessageModel m = find(ec.getAdhocLists(ctx, null, 1), text);
		assertFalse(m.isAcknowledged());
		assertEquals("Alex Reed", m.getFromUsername());
		assertEquals(badge + 1, (int) ec.getBadge(ctx, 2, 1).getNotifyList().get(0).getCount());
		String id = String.valueOf(m.getMsgDoneId());
		assertEquals(text, ec.getAcHocDetail(ctx, 2, id).getTitle());
		// A different user id gets null for the same message id.
		assertNull(ec.getAcHocDetail(ctx, 5, id));

		assertTrue(ec.ackAdHoc(ctx, id).isSuccess());
		// Once acknowledged, the message drops out of the list queried with null, yet still
		// appears, marked acknowledged, in the dated list.
		assertNull(find(ec.getAdhocLists(ctx, null, 1), text));
		assertTrue(find(ec.getAcHocList(ctx, new Date()), text).isAcknowledged());
		assertEquals(badge, (int) ec.getBadge(ctx, 2, 1).getNotifyList().get(0).getCount());
	}
}
