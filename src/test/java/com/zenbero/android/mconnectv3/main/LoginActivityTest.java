/*
 * Drives the login flow under Robolectric against the test server. The app is started through
 * LoadingActivity, which must hand over to LoginActivity; credentials are then typed and the login
 * button clicked. The helpers poll with waitFor until a started activity or a toast appears,
 * because the login work finishes after the click returns. The tests cover both service types, a
 * server-side rejection, local checks on empty fields, an unreachable server, the permission
 * request that gates the login call, and a language change that restarts through LoadingActivity.
 * The resulting session is read back from the SessionContext singleton and from preferences.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.engineering.EnHomeActivity;
import com.zenbero.android.mconnectv3.smartpush.SmartPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * openLogin grants these, and the permission test passes this same array to
	 * onRequestPermissionsResult, so the array's order decides which permission a given index of
	 * its results array denies.
	 */
	static final String[] PERMISSIONS = {Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA};

	/** The next activity the given one starts, waiting for it. */
	static Intent next(final Activity a) throws Exception {
		// peek only looks at the queue, so polling does not consume the intent; the get call below
		// then removes it, so a later call on the same activity sees the intent started after it.
		waitFor("the next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The reset clears any toast left by an earlier step, so that toast cannot satisfy the wait;
	 * the click then runs and the method polls until a new toast appears.
	 */
	static String toastAfter(Runnable click) throws Exception {
		ShadowToast.reset();
		click.run();
		waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Starts the app as the launcher does and returns the login screen it opens. */
	static LoginActivity openLogin(boolean grant) throws Exception {
		// Without the grant, the login screen has to request the permissions itself when the
		// button is clicked, which the tests passing false depend on.
		if (grant) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		}
		// setup takes the loading screen through create, start and resume; the intent it starts is
		// reused to build the login screen, so that screen receives whatever extras
		// LoadingActivity put on it.
		Intent intent = next(Robolectric.buildActivity(LoadingActivity.class).setup().get());
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/**
	 * The click is what starts field validation, the permission request and the login call.
	 */
	static void enter(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(user);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void eConnectLoginFillsTheSessionAndOpensEngineeringHome() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		LoginActivity login = openLogin(true);
		enter(login, "mia", "mia123");
		Intent home = next(login);
		assertEquals(EnHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("mia", home.getStringExtra("username"));

		// Clearing the flag and then calling populate checks that the login was stored, not only
		// held in memory: populate must bring isLogin back to true along with the fields asserted
		// below.
		SessionContext session = SessionContext.getInstance();
		session.setLogin(false);
		session.populate(ctx);
		assertTrue(session.isLogin());
		assertEquals(3L, session.getFcsUserId());
		assertEquals("mia123", session.getPassword());
		assertEquals("E", session.getUserType());
		assertEquals("Engineering", session.getUserDepartment());
		// After login, the push topic saved in preferences equals the MAC address that McUtils
		// reports for the device.
		assertEquals(McUtils.getMacAddr(), SmartPush.getMQTTTopicPrefs(ctx));
	}

	@Test
	public void cConnectLoginOpensHomeForTheNonEngineeringSetting() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		LoginActivity login = openLogin(true);
		enter(login, "sam", "sam123");
		Intent home = next(login);
		// For CCONNECT the app opens HomeActivity rather than EnHomeActivity, and the session
		// receives a non-empty web service session id.
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(2L, SessionContext.getInstance().getFcsUserId());
		assertFalse(SessionContext.getInstance().getWsSessionId().isEmpty());
		assertEquals("Housekeeping", SessionContext.getInstance().getUserDepartment());
	}

	@Test
	public void wrongPasswordShowsTheServersErrorOnBothKinds() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Each service type is configured in turn on the same context, and openLogin starts a
		// fresh LoadingActivity for each one.
		for (McEnums.ServiceType type : McEnums.ServiceType.values()) {
			TestServer.configure(ctx, type);
			final LoginActivity login = openLogin(true);
			assertEquals("Invalid user name or password", toastAfter(() -> enter(login, "sam", "wrong")));
			assertNull(shadowOf(login).getNextStartedActivity());
			assertFalse(SessionContext.getInstance().isLogin());
		}
	}

	@Test
	public void emptyFieldsShowAMessageWithoutACall() throws Exception {
		TestServer.configure(RuntimeEnvironment.getApplication(), McEnums.ServiceType.ECONNECT);
		final LoginActivity login = openLogin(false);
		// A username made of one space is reported as empty. The second call shows that the
		// password check runs once the username passes.
		assertEquals(login.getString(R.string.msg_username_empty), toastAfter(() -> enter(login, " ", "sam123")));
		assertEquals(login.getString(R.string.msg_password_empty), toastAfter(() -> enter(login, "sam", "")));
		// neither the permission request nor the login task (its progress dialog) started
		assertNull(shadowOf(login).getLastRequestedPermission());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void unreachableServerShowsTheConnectionMessage() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		int closed;
		// Binding port 0 obtains a free port, and closing the socket at once leaves that port with
		// no listener, so the login's connection to it fails.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		ConfigContext.getInstance().setServiceUrl("http://127.0.0.1:" + closed + "/");
		// persist saves the changed URL, so the screens built afterwards connect to the closed
		// port.
		ConfigContext.getInstance().persist(ctx);
		final LoginActivity login = openLogin(true);
		assertEquals(login.getString(R.string.url_not_be_connected), toastAfter(() -> enter(login, "sam", "sam123")));
		assertFalse(SessionContext.getInstance().isLogin());
	}

	@Test
	public void loginWaitsForThePermissionsAndRunsWhenAllAreGranted() throws Exception {
		TestServer.configure(RuntimeEnvironment.getApplication(), McEnums.ServiceType.ECONNECT);
		LoginActivity login = openLogin(false);
		enter(login, "sam", "sam123");
		// Because the permissions were not granted, the click requests them with request code 0
		// instead of logging in.
		assertEquals(0, shadowOf(login).getLastRequestedPermission().requestCode);
		shadowOf(login).getNextStartedActivity(); // the system's permission screen
		// A new int array is all 0, which equals PERMISSION_GRANTED; setting index 1 to denied
		// gives a result with exactly one refusal.
		int[] results = new int[PERMISSIONS.length];
		results[1] = PackageManager.PERMISSION_DENIED;
		login.onRequestPermissionsResult(0, PERMISSIONS, results);
		// Idling the main looper lets any posted work run. The absence of a dialog afterwards
		// shows that the login task did not start.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());

		// All zeros means every permission was granted, so this time the login runs and opens the
		// engineering home.
		login.onRequestPermissionsResult(0, PERMISSIONS, new int[PERMISSIONS.length]);
		assertEquals(EnHomeActivity.class.getName(), next(login).getComponent().getClassName());
	}

	@Test
	public void languageChangeSavesTheLocaleAndRestartsOnTheLoginScreen() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		LoginActivity login = openLogin(true);
		// a stored session would go straight home; the restart after a language change must not
		TestServer.login(ctx, "mia", "mia123");
		try {
			((Spinner) login.findViewById(R.id.sp_language)).setSelection(3);
			Intent restart = next(login);
			assertEquals(Locale.JAPAN, PrefsUtil.getLocale());
			assertEquals("ja_JP", PrefsUtil.getLanguageCode(ctx));
			assertTrue(restart.getBooleanExtra(LoadingActivity.RESET_LOCALE, false));
			assertTrue(login.isFinishing());

			// Built from the restart intent carrying RESET_LOCALE, the loading screen must go to
			// login despite the stored session and must apply the saved Japanese locale to its
			// resources.
			LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, restart).setup().get();
			assertEquals(LoginActivity.class.getName(), next(loading).getComponent().getClassName());
			assertEquals(Locale.JAPAN, loading.getResources().getConfiguration().locale);
		} finally {
			// Restores the saved locale so that later tests do not start in Japanese.
			PrefsUtil.saveLocale(Locale.US);
		}
	}
}
