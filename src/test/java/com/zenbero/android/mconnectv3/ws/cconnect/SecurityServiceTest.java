/*
 * Walks the security client through connect, two failed logins, a successful login, a session
 * update and logout. A notification request serves as the probe for whether the session is still
 * accepted: it returns a result before logout and null after.
 */
package com.zenbero.android.mconnectv3.ws.cconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityServiceTest {

	@Test
	public void loginOpensASessionThatLogoutEnds() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		String url = TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		SecurityService sec = SecurityService.getInstanceNonUI();
		assertTrue(sec.connect(ctx, url));
		// Nothing is expected to listen on loopback port 1, so connect must report false rather
		// than throw.
		assertFalse(sec.connect(ctx, "http://127.0.0.1:1/"));
		// The password is one character short, giving code "1" and a non-empty error message.
		LoginResponse wrong = TestServer.login(ctx, "sam", "sam12");
		assertEquals("1", wrong.getReturnCode());
		assertFalse(wrong.getErrorMsg().isEmpty());
		// The right user name and password with 2 as the last argument is still expected to fail
		// with code "1" on the direct call.
		assertEquals("1", sec.login(ctx, "sam", "sam123", "", "", 2).getReturnCode());

		LoginResponse ok = TestServer.login(ctx, "sam", "sam123");
		assertEquals(2L, ok.getUserId());
		assertEquals("Housekeeping", ok.getUserDepartment());
		// The calls below take the user and session ids from the SessionContext singleton, so they
		// depend on the login above having filled it.
		SessionContext s = SessionContext.getInstance();
		assertTrue(sec.updateSession(ctx, s.getFcsUserId(), s.getWsSessionId(), "10.0.0.7", "push-7").isResult());
		assertNotNull(AdhocService.getInstanceNonUI().getNotifyInfo(ctx));
		assertTrue(sec.logout(ctx, s.getFcsUserId(), s.getWsSessionId()).isResult());
		// the session id is no longer known
		assertNull(AdhocService.getInstanceNonUI().getNotifyInfo(ctx));
	}
}
