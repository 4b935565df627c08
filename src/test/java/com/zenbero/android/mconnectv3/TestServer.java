package com.zenbero.android.mconnectv3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.main.LoginActivity;
import com.zenbero.android.mconnectv3.ws.cconnect.model.securityservice.LoginResponse;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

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

	/**
	 * Idles the main looper until the condition holds (the app's tasks run on a thread pool); an exception
	 * from the condition counts as "not yet". Fails after 30 s.
	 */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (Exception notYet) {
				// checked again on the next round
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/**
	 * Waits until the app's background tasks are done, the main looper has nothing due and no progress dialog
	 * shows, on two rounds in a row (a pool thread may hold a task it has just taken without counting as active).
	 */
	public static void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int[] quiet = {0};
		waitFor("the app's tasks", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			boolean done = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()
					&& !(d instanceof ProgressDialog && d.isShowing());
			quiet[0] = done ? quiet[0] + 1 : 0;
			return quiet[0] >= 2;
		});
	}
}
