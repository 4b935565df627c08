package com.zenbero.android.mconnectv3.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionServiceTest {

	@Test
	public void eConnectLoginChecksThePassword() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		LoginResponse wrong = TestServer.login(ctx, "sam", "nope");
		assertNotEquals("0", wrong.getReturnCode());
		LoginResponse ok = TestServer.login(ctx, "sam", "sam123");
		assertEquals("0", ok.getReturnCode());
		assertEquals(2L, ok.getUserId());
	}
}
