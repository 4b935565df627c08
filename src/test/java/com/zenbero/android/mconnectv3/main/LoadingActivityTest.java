/*
 * Checks where the loading screen sends the user: to login on a fresh install, and to
 * configuration when the stored service URL is empty. With a stored session it goes straight home
 * on eConnect but to login on cConnect. start builds the loading screen and returns, via
 * LoginActivityTest.next, the intent it moved on to.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.main.LoginActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.engineering.EnHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private Intent start() throws Exception {
		return next(Robolectric.buildActivity(LoadingActivity.class).setup().get());
	}

	@Test
	public void freshInstallOpensTheLoginScreenWithItsFields() throws Exception {
		Intent next = start();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertTrue(login.findViewById(R.id.et_username) instanceof EditText);
		assertTrue(login.findViewById(R.id.et_password) instanceof EditText);
		assertTrue(login.findViewById(R.id.sp_language) instanceof Spinner);
	}

	@Test
	public void emptyServiceUrlOpensTheConfiguration() throws Exception {
		ConfigContext config = ConfigContext.getInstance();
		// The stored configuration is loaded, its service URL blanked and written back, so the
		// loading screen reads an empty URL.
		config.populate(ctx);
		config.setServiceUrl("");
		config.persist(ctx);
		assertEquals(ConfigActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void storedSessionGoesStraightHomeOnEConnectOnly() throws Exception {
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		TestServer.login(ctx, "mia", "mia123");
		// The department is cleared so the test can see the loading screen fill it in again, as
		// Engineering for mia.
		SessionContext.getInstance().setUserDepartment(null);
		Intent home = start();
		assertEquals(EnHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("mia", home.getStringExtra("username"));
		assertEquals("Engineering", SessionContext.getInstance().getUserDepartment());

		// The same stored-session setup on cConnect, with sam logged in, still leads to the login
		// screen.
		TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		TestServer.login(ctx, "sam", "sam123");
		assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
	}
}
