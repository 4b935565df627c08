/*
 * Tests the guest lookup screen on eConnect and cConnect, and the guest detail screen opened with
 * a guest handed in. Its static helpers (login, waitForToast, enter, text and pick) are shared
 * with other test classes; FavoritesActivityTest uses login. The eConnect test covers an exact
 * room, a room prefix answered by a picker, paging of a longer picker on scroll, a QR scan and a
 * miss. The cConnect test covers a name search, a picker that loads every row at once, and a pick
 * made while the server is stopped.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.manager.model.GuestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class GuestDetailActivityTest {

	/** Configures the server of the given kind and signs alex in. */
	static Context login(McEnums.ServiceType type) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, type);
		// The login must answer return code "0"; any other code fails here rather than in the
		// screen checks that follow.
		assertEquals("0", TestServer.login(ctx, "alex", "alex123").getReturnCode());
		return ctx;
	}

	static void waitForToast(String text) throws Exception {
		waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types the text into the field and presses Enter. */
	static void enter(EditText field, String text) {
		// Clearing toasts first stops a later toast check from passing on a toast left by an
		// earlier search.
		ShadowToast.reset();
		field.setText(text);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the picker's item once the picker with that many rows shows. */
	static void pick(int rows, int which) throws Exception {
		// The latest dialog may be null or an older picker, so the wait needs it showing with
		// exactly rows entries before clicking.
		waitFor("a picker of " + rows + " rows", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == rows);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(which);
	}

	@Test
	public void eConnectFindsGuestsByRoom() throws Exception {
		// the server's data with two guests a page
		Path data = Files.createTempFile("data", ".xml");
		// Copies the server data with pageSize 20 changed to 2, so the three rooms starting with
		// "1" take two pages.
		Files.writeString(data, Files.readString(Path.of("stubs/server/data.xml")).replace("pageSize=\"20\"", "pageSize=\"2\""));
		// The property names the copy only while login configures the server; the finally clears
		// it and deletes the file even if login fails, so later tests get the default data.
		System.setProperty("server.data", data.toString());
		try {
			login(McEnums.ServiceType.ECONNECT);
		} finally {
			System.clearProperty("server.data");
			Files.delete(data);
		}
		PrefsUtil.setQRCodeGuestDetail(RuntimeEnvironment.getApplication(), true);
		GuestDetailActivity a = Robolectric.buildActivity(GuestDetailActivity.class).setup().get();
		EditText search = (EditText) a.findViewById(R.id.guest_search);

		// A blank search is refused at once with a toast, so no wait is needed.
		enter(search, " ");
		assertEquals(a.getString(R.string.please_enter_room_or_guest_name), ShadowToast.getTextOfLatestToast());

		enter(search, "1001");
		waitFor("room 1001", () -> text(a, R.id.guest_room).equals("Room: 1001"));
		assertEquals("Guest: Mr. Tom Lee", text(a, R.id.guest_name));
		assertEquals("VIP: V1", text(a, R.id.guest_vip));
		assertEquals("Language: ENG", text(a, R.id.guest_language));

		// rooms 1001 and 1002 start with "10": the picker shows both, the choice is shown
		enter(search, "10");
		// Row 1 of the two-row picker is room 1002, Ms. Ana King.
		pick(2, 1);
		assertEquals("Guest: Ms. Ana King", text(a, R.id.guest_name));
		assertEquals("Do not disturb: " + a.getString(R.string.yes), text(a, R.id.guest_dnd));

		// rooms 1001, 1002 and 1101 start with "1": scrolling to the end loads the next page, once each
		enter(search, "1");
		waitFor("the first page", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 2);
		ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Each pass lays out the rows and reports an idle scroll at the end, then settles. After
		// both passes the count must be exactly 3, the number of matching rooms, so two pages are
		// listed and nothing is loaded twice.
		for (int scroll = 0; scroll < 2; scroll++) {
			shadowOf(rows).populateItems();
			shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			TestServer.settle();
		}
		assertEquals(3, rows.getCount());
		ShadowAlertDialog.getLatestAlertDialog().cancel();

		// a scan after that search shows the scanned room's guest
		a.findViewById(R.id.qr_camera).performClick();
		// Answers the request started by the camera click with a scan result naming location
		// LOC1101.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "location|LOC1101"));
		waitFor("room 1101", () -> text(a, R.id.guest_room).equals("Room: 1101"));
		assertEquals("Guest: Mr. Jack Wu", text(a, R.id.guest_name));

		enter(search, "9999");
		waitForToast(a.getString(R.string.msg_no_guest_found));
		// After a miss the room field holds only its bare label.
		assertEquals("Room: ", text(a, R.id.guest_room));
	}

	@Test
	public void cConnectFindsGuestsByNameWithTheirDetail() throws Exception {
		login(McEnums.ServiceType.CCONNECT);
		GuestDetailActivity a = Robolectric.buildActivity(GuestDetailActivity.class).setup().get();
		EditText search = (EditText) a.findViewById(R.id.guest_search);

		enter(search, "Wu");
		waitFor("room 1101", () -> text(a, R.id.guest_room).equals("Room: 1101"));
		assertEquals("Guest: Mr. Jack Wu", text(a, R.id.guest_name));
		assertEquals("Wake-up call: Yes", text(a, R.id.guest_awu));
		// Only checks that some value follows the departure label, since the test does not fix
		// that value.
		assertTrue(text(a, R.id.guest_departure).length() > "Departure: ".length());

		// cConnect answers all matches at once: scrolling to the end adds no rows
		enter(search, "Mr.");
		waitFor("the picker", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 2);
		ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
		shadowOf(rows).populateItems();
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.settle();
		assertEquals(2, rows.getCount());
		pick(2, 0);
		waitFor("Tom Lee", () -> text(a, R.id.guest_name).equals("Guest: Mr. Tom Lee"));

		// a pick while the server is out of reach leaves the details shown
		enter(search, "Mr.");
		// The rows check makes sure this is the new picker and not the previous one still reported
		// as latest.
		waitFor("the picker again", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != rows && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 2);
		// With the server stopped, the detail fetch for the picked row cannot succeed, and the
		// shown guest must stay Tom Lee.
		Server.stop();
		pick(2, 1);
		TestServer.settle();
		assertEquals("Guest: Mr. Tom Lee", text(a, R.id.guest_name));
	}

	@Test
	public void guestDetailsShowsTheGuestHandedIn() {
		GuestInfo g = new GuestInfo();
		g.setRoomNum("1002");
		g.setGuestUsername("Ms. Ana King");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GuestDetails.class).putExtra("guest", g);
		GuestDetails a = Robolectric.buildActivity(GuestDetails.class, i).setup().get();
		// Opened with a guest in its intent, the details screen hides the search row and shows
		// that guest's room and name.
		assertEquals(View.GONE, a.findViewById(R.id.ll_search).getVisibility());
		assertEquals("Room: 1002", text(a, R.id.guest_room));
		assertEquals("Guest: Ms. Ana King", text(a, R.id.guest_name));
	}
}
