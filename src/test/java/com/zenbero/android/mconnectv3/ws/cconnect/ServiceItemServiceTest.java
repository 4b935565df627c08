/*
 * Checks the service item client's top list and its term search. The search checks cover the
 * reported total, the first result's code and department name, and a term with no matches.
 */
package com.zenbero.android.mconnectv3.ws.cconnect;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.SearchServiceItemResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceItemServiceTest {

	@Test
	public void topItemsAndSearchByTermAndDepartment() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		TestServer.login(ctx, "mia", "mia123");
		ServiceItemService s = ServiceItemService.getInstanceNonUI();
		assertEquals(3, s.getTopServiceItems(ctx, 3).getServiceItems().size());
		SearchServiceItemResponse ac = s.findServiceItems(ctx, "a/c", 2L, 0, 10);
		// getTotal is checked on its own, apart from the items on the returned page.
		assertEquals(2, ac.getTotal());
		assertEquals("ACC", ac.getServiceItems().get(0).getCode());
		assertEquals("Engineering", ac.getServiceItems().get(0).getDepartmentName());
		// A term with no match is expected to give a total of 0, not an error.
		assertEquals(0, s.findServiceItems(ctx, "towel", 2L, 0, 10).getTotal());
	}
}
