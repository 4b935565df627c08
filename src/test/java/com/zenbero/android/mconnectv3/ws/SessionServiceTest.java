/*
 * Tests eConnect sessions. Login is checked with a wrong and a right password, along with the
 * settings it saves to preferences and session modules. Another test shows that a device's session
 * stays valid until the same user logs in elsewhere, and then ends on logout. The last test parses
 * the login's guest history range through HistoryHandler.
 */
package com.zenbero.android.mconnectv3.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.ws.cconnect.SecurityService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.LoginResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.HistoryHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class SessionServiceTest {

	@Test
	public void eConnectLoginChecksThePassword() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		LoginResponse wrong = TestServer.login(ctx, "sam", "nope");
		// A refused login gives a non-zero code together with a non-empty error message.
		assertNotEquals("0", wrong.getReturnCode());
		assertFalse(wrong.getErrorMsg().isEmpty());
		LoginResponse ok = TestServer.login(ctx, "sam", "sam123");
		assertEquals("0", ok.getReturnCode());
		// The successful login reports user id 2 and the housekeeping department.
		assertEquals(2L, ok.getUserId());
		assertEquals("Housekeeping", ok.getUserDepartment());
		// the data file's settings reach the preferences; the module licence stays refused
		assertEquals(1, PrefsUtil.getEnableEng(ctx));
		assertEquals(60, PrefsUtil.getJobPullingInterval(ctx));
		assertFalse(SessionContext.getInstance().getModule().isMyJob());
	}

	@Test
	public void stillLoggedInUntilAnotherDeviceLogsIn() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		ECService ec = ECService.getInstance();
		TestServer.login(ctx, "ivy", "ivy123");
		// Return code 0 means this device still holds the user's current session.
		assertEquals(0, ec.getCheckLogin(ctx).getReturnCode());
		assertTrue(ec.updateToken(ctx, 5, "token-ivy"));
		// the same user logs in on a tablet: this device is no longer the current one
		assertEquals("0", SecurityService.getInstanceNonUI().login(ctx, "ivy", "ivy123", "10.0.0.9", "tablet-9", 1).getReturnCode());
		// Checked without a user name, this device now gets a non-zero code.
		assertNotEquals(0, ec.getCheckLogin(ctx).getReturnCode());
		// Checked by user name, the session still counts as active until logout with user id 5
		// ends it, after which the same check fails.
		assertEquals(0, ec.getCheckLogin(ctx, "ivy").getReturnCode());
		assertTrue(ec.getLogout(ctx, "5").isResult());
		assertNotEquals(0, ec.getCheckLogin(ctx, "ivy").getReturnCode());
	}

	@Test
	public void guestHistoryFlagIsOffWhenItsTextIsEmpty() throws Exception {
		// as ECService reads login's GuestHistoryRange, with a namespace-aware parser as Android's
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespace awareness on, SAX reports element names in localName, which is how the
		// handler receives them in the app.
		factory.setNamespaceAware(true);
		XMLReader xr = factory.newSAXParser().getXMLReader();
		HistoryHandler handler = new HistoryHandler();
		xr.setContentHandler(handler);
		// D1 holds YES, so day1 is on; W1 is present but empty, which must read as off.
		xr.parse(new InputSource(new StringReader("<root><D1>YES</D1><W1></W1></root>")));
		assertTrue(handler.getHistory().isDay1());
		assertFalse(handler.getHistory().isWeek1());
	}
}
