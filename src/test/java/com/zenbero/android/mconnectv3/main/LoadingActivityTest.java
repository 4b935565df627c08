package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.main.LoginActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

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
	public void freshInstallOpensTheLoginScreen() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(LoginActivity.class, next).setup();
	}

	@Test
	public void emptyServiceUrlOpensTheConfiguration() throws Exception {
		ConfigContext config = ConfigContext.getInstance();
		config.populate(ctx);
		config.setServiceUrl("");
		config.persist(ctx);
		assertEquals(ConfigActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void storedSessionGoesStraightHomeOnEConnectOnly() throws Exception {
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		TestServer.login(ctx, "mia", "mia123");
		SessionContext.getInstance().setUserDepartment(null);
		Intent home = start();
		assertEquals(EnHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("mia", home.getStringExtra("username"));
		assertEquals("Engineering", SessionContext.getInstance().getUserDepartment());

		TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		TestServer.login(ctx, "sam", "sam123");
		assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
	}
}
