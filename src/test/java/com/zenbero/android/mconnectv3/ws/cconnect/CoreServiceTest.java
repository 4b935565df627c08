/*
 * Logs in and checks the department list in its returned order. It also expects the authority
 * lookup to return null rather than throw when the server refuses it, since a thrown exception
 * would fail the test.
 */
package com.zenbero.android.mconnectv3.ws.cconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.dao.entity.Department;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

	@Test
	public void departmentsAreListedAndTheLicenceIsRefused() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		TestServer.login(ctx, "alex", "alex123");
		List<String> names = new ArrayList<>();
		// Comparing with List.of pins both the names and their order.
		for (Department d : CoreService.getInstanceNonUI().getDepartments(ctx)) names.add(d.getDepartmentName());
		assertEquals(List.of("Housekeeping", "Engineering", "Front Office"), names);
		assertNull(CoreService.getInstanceNonUI().getAuthorities(ctx));
	}
}
