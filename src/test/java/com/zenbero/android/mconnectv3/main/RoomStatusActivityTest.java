/*
 * Robolectric tests of the room status screen, which is opened from the first tile on the
 * engineering home screen once home has fetched the room statuses and stored them in PrefsUtil.
 * open enables the module, builds home, waits for that stored list, clicks the tile and builds the
 * screen from the intent home started, so a login must come before it. status reads back the
 * status the server keeps for a room code. The tests set a status by typed room number, set one by
 * QR scan with the server's QR setting on, and open the screen with no stored list.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static com.zenbero.android.mconnectv3.main.GuestDetailActivityTest.login;
import static com.zenbero.android.mconnectv3.main.GuestDetailActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.engineering.EnHomeActivity;
import com.zenbero.android.mconnectv3.zxing.CaptureActivity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class RoomStatusActivityTest {

	/**
	 * Linear scan of the server's location records by code; null if the room is not there.
	 */
	private static String status(String room) {
		for (Map<String, String> l : Server.records("location"))
			if (room.equals(l.get("code")))
				return l.get("status");
		return null;
	}

	/** Whether home has stored the room statuses it fetched. */
	private static boolean hasList(Context ctx) {
		try {
			// A list that cannot be read as JSON counts as not stored yet.
			return PrefsUtil.getRoomStatus(ctx).length() > 0;
		} catch (JSONException e) {
			return false;
		}
	}

	/** Opens the screen from home's tile once home has stored the room statuses. */
	private static RoomStatusActivity open(Context ctx) throws Exception {
		// The module is enabled before home is built, so its tiles include room status; the click
		// below relies on it being tile 0.
		SessionContext.getInstance().getModule().setRoomStatus(true);
		EnHomeActivity home = Robolectric.buildActivity(EnHomeActivity.class).setup().get();
		waitFor("the room statuses", () -> hasList(ctx));
		((GridView) home.findViewById(R.id.gridview)).getChildAt(0).performClick();
		return Robolectric.buildActivity(RoomStatusActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void setsARoomsStatusFromHomesList() throws Exception {
		RoomStatusActivity a = open(login(McEnums.ServiceType.ECONNECT));
		// With the QR setting off, the camera icon is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.qr_camera).getVisibility());
		EditText room = (EditText) a.findViewById(R.id.room_status_roomnum);
		Spinner statuses = (Spinner) a.findViewById(R.id.room_status_status);
		// Five statuses are offered, the last being "Out of Order".
		assertEquals(5, statuses.getCount());
		assertEquals("Out of Order", statuses.getItemAtPosition(4));
		statuses.setSelection(4);

		// An empty room number is refused at once with a toast, before any call to the server.
		a.findViewById(R.id.room_status_submit).performClick();
		assertEquals(a.getString(R.string.please_input_roomnumber), ShadowToast.getTextOfLatestToast());
		// A room the server does not know fails the update, and the screen stays open.
		room.setText("9999");
		a.findViewById(R.id.room_status_submit).performClick();
		waitForToast(a.getString(R.string.update_fail));
		assertFalse(a.isFinishing());

		room.setText("1102");
		a.findViewById(R.id.room_status_submit).performClick();
		waitFor("the update", a::isFinishing);
		assertEquals(a.getString(R.string.update_successfully), ShadowToast.getTextOfLatestToast());
		// "Out of Order" is stored on the server as "OOO".
		assertEquals("OOO", status("1102"));
	}

	/** Taps the QR icon and hands the scanner's text back. */
	private static void scan(RoomStatusActivity a, String text) {
		a.findViewById(R.id.qr_camera).performClick();
		// The QR icon starts CaptureActivity; its text is handed back under "result".
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("result", text));
	}

	@Test
	public void setsAScannedRoomsStatusWithTheQrSettingOn() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		// The QR setting is put on the server before logging in, and the login must return code
		// "0".
		Server.setting("mCONNECT_QR_CODE_ROOM_STATUS", "YES");
		assertEquals("0", TestServer.login(ctx, "alex", "alex123").getReturnCode());
		RoomStatusActivity a = open(ctx);
		EditText room = (EditText) a.findViewById(R.id.room_status_roomnum);
		assertEquals(View.VISIBLE, a.findViewById(R.id.qr_camera).getVisibility());

		// A QR text not starting with "location" is refused, and the room field stays empty.
		scan(a, "guest|LOC1101");
		assertEquals(a.getString(R.string.qr_code_format_is_incorrect), ShadowToast.getTextOfLatestToast());
		assertEquals("", room.getText().toString());
		// "location|LOC1003" fills the room number "1003".
		scan(a, "location|LOC1003");
		assertEquals("1003", room.getText().toString());
		((Spinner) a.findViewById(R.id.room_status_status)).setSelection(1);
		a.findViewById(R.id.room_status_submit).performClick();
		waitFor("the update", a::isFinishing);
		// Status position 1 is stored as "VD".
		assertEquals("VD", status("1003"));
	}

	@Test
	public void withoutHomesListShowsItsErrorAndCloses() {
		// With no stored list and only a stored message, the screen shows that message as a toast
		// and closes at once.
		PrefsUtil.setRoomStatusMsg(RuntimeEnvironment.getApplication(), "Room statuses unavailable");
		RoomStatusActivity a = Robolectric.buildActivity(RoomStatusActivity.class).setup().get();
		assertTrue(a.isFinishing());
		assertEquals("Room statuses unavailable", ShadowToast.getTextOfLatestToast());
	}
}
