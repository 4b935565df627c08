/*
 * Robolectric test of the panic button on the engineering home screen, taken through closed,
 * swiped open, tapped and swiped closed states. swipe sends one short horizontal gesture as three
 * touch events, and tap clicks the button and waits until the server has recorded one more alert
 * and the success toast has shown, returning that new record. A media player create listener
 * collects each player's shadow in creation order, so the test can check the alarm of the first
 * opening and that of the panic screen separately. State is shared between steps through the
 * server's alert records, the click-panic flag in PrefsUtil and the panic-call setting in
 * ConfigContext.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.settle;
import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static com.zenbero.android.mconnectv3.main.GuestDetailActivityTest.login;
import static com.zenbero.android.mconnectv3.main.GuestDetailActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.ConfigContext;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.engineering.EnHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class PanicButtonTest {

	/** A quick horizontal swipe across the view. */
	private static void swipe(View v, float fromX, float toX) {
		// All three events share the down time t and follow it by 20 ms steps, so the view reads
		// them as one quick gesture; y stays at 20 and only x moves.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
		// The move passes the midpoint, e.g. 155 for a swipe from 10 to 300.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 20, 0));
	}

	/** Taps the button and waits for the server to record the alert it posts. */
	private static Map<String, String> tap(ImageView panic) throws Exception {
		// The count taken before the click is also the index of the new record: with 3 alerts
		// before, the wait ends at 4 and the record at index 3 is returned.
		int before = Server.records("alert").size();
		// Toasts recorded so far are cleared so that the success toast waited for next comes from
		// this tap.
		ShadowToast.reset();
		panic.performClick();
		waitFor("the alert", () -> Server.records("alert").size() == before + 1);
		waitForToast(panic.getContext().getString(R.string.success_submit_panic_message));
		return Server.records("alert").get(before);
	}

	@Test
	public void swipeOpensTheButtonWithTheAlarmAndATapPostsTheAlertThenCalls() throws Exception {
		Context ctx = login(McEnums.ServiceType.ECONNECT);
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every data source gets default media info, so the shadow players can be prepared and
		// started.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// Players are added in creation order: index 0 is the alarm of the first opening, index 1
		// the panic screen's.
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
		EnHomeActivity home = Robolectric.buildActivity(EnHomeActivity.class).setup().get();
		ImageView panic = (ImageView) home.findViewById(R.id.panic_button);
		// the server's panic configuration enables it on the main page
		waitFor("the panic button", () -> panic.getVisibility() == View.VISIBLE);

		// a tap on the closed button posts no alert
		int alerts = Server.records("alert").size();
		panic.performClick();
		// settle lets pending work finish, so an alert posted late would still show up in the
		// count.
		settle();
		assertEquals(alerts, Server.records("alert").size());

		// A left-to-right swipe opens the button, tags it "open" and starts the alarm.
		swipe(panic, 10, 300);
		assertEquals("open", panic.getTag());
		assertEquals(State.STARTED, players.get(0).getState());

		// panic call with auto alert: the tap posts the alert and dials the configured number
		assertEquals("1", tap(panic).get("user"));
		// With the panic call enabled, the tap also starts an ACTION_CALL intent to the configured
		// number.
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550199", call.getDataString());
		// The tap sets the click-panic flag; the swipe back below clears it and ends the alarm
		// player.
		assertTrue(PrefsUtil.isClickPanic(ctx));

		swipe(panic, 300, 10);
		assertEquals("close", panic.getTag());
		assertEquals(State.END, players.get(0).getState());
		assertFalse(PrefsUtil.isClickPanic(ctx));

		// without a panic call the tap opens the panic screen, whose button stops the alarm
		swipe(panic, 10, 300);
		// The panic call is turned off only after the button is reopened, so this tap takes the
		// branch that opens the panic screen.
		ConfigContext.getInstance().setEnablePanicCall(false);
		tap(panic);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(PanicButtonActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The screen is built from the captured intent; it starts a second player, and its stop
		// button ends it, finishes the screen and clears the flag.
		PanicButtonActivity screen = Robolectric.buildActivity(PanicButtonActivity.class, next).setup().get();
		assertEquals(State.STARTED, players.get(1).getState());
		screen.findViewById(R.id.panic_stop).performClick();
		assertEquals(State.END, players.get(1).getState());
		assertTrue(screen.isFinishing());
		assertFalse(PrefsUtil.isClickPanic(ctx));
	}
}
