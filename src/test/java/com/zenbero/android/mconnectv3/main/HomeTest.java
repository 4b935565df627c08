/*
 * Tests the home screens against the local test server. One run goes from the login screen's
 * configuration through loading, login, home and logout, for eConnect with EnHomeActivity and for
 * cConnect with HomeActivity. A third test checks a badge against messages sent before and while
 * home shows, the room status fetch, and the disconnected icon. Badge numbers are compared with
 * counts taken straight from the server's done and job records, and licence flags are set on the
 * session's ModuleLicense so the tiles appear.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static com.zenbero.android.mconnectv3.main.LoginActivityTest.enter;
import static com.zenbero.android.mconnectv3.main.LoginActivityTest.next;
import static com.zenbero.android.mconnectv3.main.LoginActivityTest.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.CheckNetworkConnectivityReceiver;
import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.engineering.EnHomeActivity;
import com.zenbero.android.mconnectv3.manager.model.RunnerModel;
import com.zenbero.android.mconnectv3.manager.model.MessageWrapper;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.ModuleLicense;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;

import server.Server;

/** Home (EnHomeActivity, and HomeActivity for the non-engineering setting): tiles, badges, logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** What the server holds for the user: unacknowledged messages and pending jobs. */
	private static int[] serverCounts(long userId) {
		int msgs = 0, jobs = 0;
		for (Map<String, String> d : Server.records("done")) {
			if (d.get("to").equals("" + userId) && "0".equals(d.get("del")) && d.get("ack").isEmpty()) {
				msgs++;
			}
		}
		for (Map<String, String> j : Server.records("job")) {
			if (("" + userId).equals(j.get("to")) && "1".equals(j.get("status")) && !"1".equals(j.get("ack"))) {
				jobs++;
			}
		}
		return new int[] {msgs, jobs};
	}

	private static TextView badge(EnHomeActivity home, int tile) {
		// getChildAt covers only laid-out children, so the tile's view must exist in the grid.
		return (TextView) ((GridView) home.findViewById(R.id.gridview)).getChildAt(tile).findViewById(R.id.message_account);
	}

	/**
	 * For a positive count the badge must be visible with exactly that number; for zero, any state
	 * but visible passes.
	 */
	private static boolean shows(TextView badge, int count) {
		return count > 0 ? badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("" + count)
				: badge.getVisibility() != View.VISIBLE;
	}

	/**
	 * A missing user gives an empty map, so get("in") yields null and the assertion fails instead
	 * of throwing here.
	 */
	private static Map<String, String> serverUser(long id) {
		for (Map<String, String> u : Server.records("user")) {
			if (u.get("id").equals("" + id)) {
				return u;
			}
		}
		return Collections.emptyMap();
	}

	/** The "done when" try: start, configure from the login screen, log in, home, log out. */
	private void fromStartToLogout(boolean cConnect, String user, String password, long userId, Class<? extends EnHomeActivity> homeClass) throws Exception {
		// The server starts before the login screen opens; its url is later typed into the
		// configuration form.
		Server.start(0);
		LoginActivity login = openLogin(true);
		login.findViewById(R.id.btn_config).performClick();
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, next(login)).setup().get();
		ConfigActivityTest.fill(config, Server.url(), "1", "1", cConnect);
		config.findViewById(R.id.btn_send_msg).performClick();
		Intent loading = next(config);
		// The loading screen is built from the configuration's intent, and its next started
		// activity must be the login screen.
		login = Robolectric.buildActivity(LoginActivity.class, next(Robolectric.buildActivity(LoadingActivity.class, loading).setup().get())).setup().get();
		enter(login, user, password);
		Intent homeIntent = next(login);
		assertEquals(homeClass.getName(), homeIntent.getComponent().getClassName());

		// licence flags are set here, behind the server's check, which grants none
		ModuleLicense module = SessionContext.getInstance().getModule();
		module.setMyJob(true);
		module.setMyMessage(true);
		module.setFavorite(true);
		final EnHomeActivity home = Robolectric.buildActivity(homeClass, homeIntent).setup().get();
		// With three licence flags set, home shows exactly three tiles.
		assertEquals(3, ((GridView) home.findViewById(R.id.gridview)).getAdapter().getCount());
		final int[] held = serverCounts(userId);
		// Tile 0 must show the job count held[1] and tile 1 the message count held[0], the reverse
		// of the array order.
		waitFor("the badges", () -> shows(badge(home, 0), held[1]) && shows(badge(home, 1), held[0]));

		home.findViewById(R.id.bottom_logout_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent out = next(home);
		assertEquals(LoadingActivity.class.getName(), out.getComponent().getClassName());
		// The loading intent must carry FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The session is populated from the context again before the checks, so they read the
		// state that logout left behind.
		SessionContext.getInstance().populate(ctx);
		assertFalse(SessionContext.getInstance().isLogin());
		assertEquals("", SessionContext.getInstance().getWsSessionId());
		// The server's user record must show "in" as "0" after logout.
		assertEquals("0", serverUser(userId).get("in"));
		assertEquals(LoginActivity.class.getName(), next(Robolectric.buildActivity(LoadingActivity.class, out).setup().get()).getComponent().getClassName());
	}

	@Test
	public void eConnectFromStartToLogout() throws Exception {
		fromStartToLogout(false, "mia", "mia123", 3, EnHomeActivity.class);
	}

	@Test
	public void cConnectFromStartToLogout() throws Exception {
		// sam has id 2 and gets HomeActivity, which the bounded parameter requires to extend
		// EnHomeActivity.
		fromStartToLogout(true, "sam", "sam123", 2, HomeActivity.class);
	}

	@Test
	public void badgesFollowTheServerAndHomeShowsConnectivityAndFetchesRoomStatuses() throws Exception {
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		TestServer.login(ctx, "leo", "leo123");
		// A new ModuleLicense with only messages enabled.
		SessionContext.getInstance().setModule(new ModuleLicense());
		SessionContext.getInstance().getModule().setMyMessage(true);
		// messages to the user (leo sends to himself): one before home opens, one while it shows
		RunnerModel self = new RunnerModel();
		self.setId(4);
		MessageWrapper.getInstance().setRunners(Collections.singletonList(self));
		MessageWrapper.getInstance().setContent("Badge check");
		assertTrue(ECService.getInstance().sendAdHocMsg(ctx).isSuccess());
		// The count taken before home opens already includes the first message.
		final int held = serverCounts(4)[0];
		final EnHomeActivity home = Robolectric.buildActivity(EnHomeActivity.class).setup().get();
		waitFor("the badge", () -> shows(badge(home, 0), held));
		// Waits until the stored room status string reaches length 5.
		waitFor("the room statuses", () -> PrefsUtil.getRoomStatus(ctx).length() == 5);

		assertTrue(ECService.getInstance().sendAdHocMsg(ctx).isSuccess());
		// The second send must raise the server count by exactly one before the broadcast.
		assertEquals(held + 1, serverCounts(4)[0]);
		ctx.sendBroadcast(new Intent("ACTION_UPDATE_COUNTER")); // as push does
		waitFor("the pushed badge", () -> shows(badge(home, 0), held + 1));

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing every network from the shadow manager makes the receiver below see no
		// connection.
		shadowOf(cm).clearAllNetworks();
		// the system delivers the change to the manifest's receiver
		new CheckNetworkConnectivityReceiver().onReceive(ctx, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("the disconnection", () -> !home.isHasInternetConnection);
		// Constant states are compared because two loads of the same drawable give different
		// instances.
		assertEquals(home.getDrawable(R.drawable.icon_disconnected).getConstantState(), home.findViewById(R.id.btn_top_menu).getBackground().getConstantState());
	}
}
