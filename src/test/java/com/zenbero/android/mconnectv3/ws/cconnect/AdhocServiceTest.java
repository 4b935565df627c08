/*
 * Exercises the ad hoc messaging client as a logged-in user against the configured test server. It
 * reads templates, runners and groups, and builds a recipient list from one group's runners. It
 * then sends a group message and follows it through the unread count, lookup by title,
 * acknowledgement and deletion. The steps depend on order: the unread count is sampled before
 * sending, so every later count check is relative to whatever the server already held.
 */
package com.zenbero.android.mconnectv3.ws.cconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.dao.entity.Runner;
import com.zenbero.android.mconnectv3.manager.model.GroupMessageIdModel;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetTemplateResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdhocServiceTest {

	/**
	 * Linear search by title that returns the first match, or null when none matches; the last
	 * assertion relies on that null to prove the deletion.
	 */
	private static MessageModel find(List<MessageModel> l, String text) {
		for (MessageModel m : l) if (m.getTitle().equals(text)) return m;
		return null;
	}

	@Test
	public void groupMessageIsReadAcknowledgedAndDeleted() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		TestServer.login(ctx, "sam", "sam123");
		AdhocService a = AdhocService.getInstanceNonUI();
		assertEquals(3, a.getMsgTemplates(ctx).getTemplates().size());
		GetTemplateResponse drill = a.getMsgTemplate(ctx, 2);
		assertEquals("Fire Wardens", drill.getGroupName());
		assertEquals(3, drill.getRunnerList().size());
		assertEquals(2, a.findRunners(ctx, "", 2L, 0, 10).getRunners().size());
		// Takes the first group whose name matches "team"; each of its runners becomes a recipient
		// tagged with that group id.
		long group = a.findRunnerGroups(ctx, "team").getGroupList().get(0).getGroupId();
		List<GroupMessageIdModel> to = new ArrayList<>();
		for (Runner r : a.getGroupRunners(ctx, group).getRunnerList()) {
			GroupMessageIdModel m = new GroupMessageIdModel();
			m.setRunnerId(r.getRunnerId());
			m.setGroupId(group);
			to.add(m);
		}
		assertEquals(2, to.size());
		int unread = a.getNotifyInfo(ctx).getNotifyList().get(0).getCount();

		// The nanoTime suffix makes the title unique, so find picks this run's message even if
		// earlier runs left others with the same prefix.
		String text = "Linen delivery " + System.nanoTime();
		assertTrue(a.createGroupMessage(ctx, text, 3L, to).isSuccess());
		// A message to runner id 99 is expected to be refused without throwing; it must also leave
		// the unread count alone, as the next line checks.
		assertFalse(a.createIndividualMsg(ctx, null, text, List.of(99L)).isSuccess());
		assertEquals(unread + 1, (int) a.getNotifyInfo(ctx).getNotifyList().get(0).getCount());
		MessageModel m = find(a.findMsg(ctx, new Date(), 0, 50).getMessageList(), text);
		assertFalse(m.isAcknowledged());
		assertEquals(text, a.getMsg(ctx, m.getMsgDoneId()).getMessage());

		// Acknowledgement is expected to be one-way: the first call reports true and a repeat on
		// the same message reports false.
		assertTrue(a.updateMsgStatus(ctx, m.getMsgDoneId()));
		assertFalse(a.updateMsgStatus(ctx, m.getMsgDoneId()));
		assertTrue(a.getMsg(ctx, m.getMsgDoneId()).getMessageModel().isAcknowledged());
		// After the acknowledgement the count drops back to the sampled value, so the count tracks
		// unacknowledged messages, not merely undeleted ones.
		assertEquals(unread, (int) a.getNotifyInfo(ctx).getNotifyList().get(0).getCount());
		assertTrue(a.deleteMsg(ctx, m.getMsgDoneId()));
		assertNull(find(a.findMsg(ctx, new Date(), 0, 50).getMessageList(), text));
	}
}
