package com.zenbero.android.mconnectv3;

import android.content.Context;

import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.main.LoginActivity;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.LoginResponse;

import server.Server;

/** Test setup: the server replacement in-process, the app configured for it, and a logged-in session. */
public final class TestServer {
	private TestServer() {
	}

	private static Context lastApp;

	/**
	 * Starts the server, afresh from its data file at the first call of each test (each test has its
	 * own application), and stores its URL, the service type and property 1 as the configuration screen does.
	 */
	public static String configure(Context ctx, McEnums.ServiceType type) throws Exception {
		if (lastApp != ctx.getApplicationContext()) {
			Server.stop();
			lastApp = ctx.getApplicationContext();
		}
		Server.start(0);
		String url = Server.url();
		ConfigContext config = ConfigContext.getInstance();
		config.populate(ctx);
		config.setServiceUrl(url);
		config.setServiceType(type);
		config.setPropertyId(1L);
		config.sethotelId("1");
		config.persist(ctx);
		PrefsUtil.setSettingServiceType(ctx, type);
		return url;
	}

	/** Logs in through the service and fills the session as the login screen does; returns the server's answer. */
	public static LoginResponse login(Context ctx, String user, String password) {
		return LoginActivity.login(ctx, user, password);
	}
}
