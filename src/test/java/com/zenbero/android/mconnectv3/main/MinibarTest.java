/*
 * Tests the minibar screens against the test server, after the ECONNECT login helper shared with
 * GuestDetailActivityTest. The menu helper writes the posting type to preferences, builds a fresh
 * MinibarActivity, collects its rows and taps the last row. The total and itemized posting screens
 * are then driven through room lookup, input-validation toasts and a successful submit. Each
 * submit's record is read back from the server's "posting" records.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static com.zenbero.android.mconnectv3.main.GuestDetailActivityTest.enter;
import static com.zenbero.android.mconnectv3.main.GuestDetailActivityTest.login;
import static com.zenbero.android.mconnectv3.main.GuestDetailActivityTest.text;
import static com.zenbero.android.mconnectv3.main.GuestDetailActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MinibarTest {

	/** The menu's rows for a posting type, and the screen the last row opens. */
	private static String menu(Context ctx, int type, List<String> rows) {
		// The type is stored before the activity is built, so each new menu is created under that
		// setting.
		PrefsUtil.setMinibarType(ctx, type);
		MinibarActivity m = Robolectric.buildActivity(MinibarActivity.class).setup().get();
		ListView lv = (ListView) m.findViewById(R.id.minbar_listview);
		for (int i = 0; i < lv.getCount(); i++)
			rows.add((String) lv.getItemAtPosition(i));
		// Tapping the last row means type 0, which lists both entries, opens the itemized screen.
		shadowOf(lv).performItemClick(lv.getCount() - 1);
		return shadowOf(m).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void menuOffersTheEntriesThePostingTypeAllows() throws Exception {
		Context ctx = login(McEnums.ServiceType.ECONNECT);
		// the server's setting (0) reached the preferences at login
		assertEquals(0, PrefsUtil.getMinibarType(ctx));
		String total = ctx.getString(R.string.total_minibar), itemized = ctx.getString(R.string.itemized_minibar);
		List<String> rows = new java.util.ArrayList<String>();
		// Type 0 offers total and itemized, type 1 only total, and type 2 only itemized.
		assertEquals(ItemizedMinbarActivity.class.getName(), menu(ctx, 0, rows));
		assertEquals(List.of(total, itemized), rows);
		rows.clear();
		assertEquals(TotalMinbarActivity.class.getName(), menu(ctx, 1, rows));
		assertEquals(List.of(total), rows);
		rows.clear();
		assertEquals(ItemizedMinbarActivity.class.getName(), menu(ctx, 2, rows));
		assertEquals(List.of(itemized), rows);
	}

	@Test
	public void totalPostingChargesTheRoomsGuest() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		TotalMinbarActivity a = Robolectric.buildActivity(TotalMinbarActivity.class).setup().get();
		EditText room = (EditText) a.findViewById(R.id.total_minibar_roomnum);
		EditText cost = (EditText) a.findViewById(R.id.total_minibar_cost);

		// With no room entered, the submit rejects at once, so the toast is read without waiting.
		a.findViewById(R.id.total_minibar_submit).performClick();
		assertEquals(a.getString(R.string.please_choose_a_valid_guest), ShadowToast.getTextOfLatestToast());
		// The lookup for an unknown room finishes later, so this waits for the toast instead of
		// reading it immediately.
		enter(room, "9999");
		waitForToast(a.getString(R.string.please_input_correctnum));

		enter(room, "1001");
		waitFor("the guest", () -> text(a, R.id.total_minibar_guestName).equals("Mr. Tom Lee(V1)"));
		// An amount over 100000, a negative amount and a non-number all get the same message,
		// while 100000 below is accepted, so the upper bound is inclusive.
		for (String bad : new String[] { "100000.5", "-1", "1.2.3" }) {
			cost.setText(bad);
			a.findViewById(R.id.total_minibar_submit).performClick();
			assertEquals(a.getString(R.string.please_input_a_decimal_between_0_and_100_000), ShadowToast.getTextOfLatestToast());
		}
		// The new record is expected at index before, that is, appended after the ones already
		// stored.
		int before = Server.records("posting").size();
		cost.setText("100000");
		a.findViewById(R.id.total_minibar_submit).performClick();
		// The screen finishes itself once the posting succeeds, so waiting for isFinishing waits
		// for the server call.
		waitFor("the posting", a::isFinishing);
		assertEquals(a.getString(R.string.update_successfully), ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> p = Server.records("posting");
		assertEquals(before + 1, p.size());
		assertEquals("1001", p.get(before).get("room"));
		// The amount of 100000 is stored in decimal form as "100000.0".
		assertEquals("100000.0", p.get(before).get("amount"));
	}

	@Test
	public void itemizedPostingChargesTheRoomsItems() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		ItemizedMinbarActivity a = Robolectric.buildActivity(ItemizedMinbarActivity.class).setup().get();
		EditText room = (EditText) a.findViewById(R.id.itemized_minibar_roomnum);
		LinearLayout items = (LinearLayout) a.findViewById(R.id.itemized_minibar_items);

		a.findViewById(R.id.itemized_minibar_submit).performClick();
		assertEquals(a.getString(R.string.please_input_roomnumber), ShadowToast.getTextOfLatestToast());
		// room 1003 is vacant: no items to charge
		enter(room, "1003");
		waitForToast(a.getString(R.string.no_minibar_items));
		assertEquals(0, items.getChildCount());

		enter(room, "1002");
		// Room 1002 has four items, and each becomes a child row of the items layout.
		waitFor("the room's items", () -> items.getChildCount() == 4);
		assertEquals("Coke (10.00)", text(a, R.id.itemized_minibar_name));
		a.findViewById(R.id.itemized_minibar_submit).performClick();
		// With rows loaded but no quantity entered, the submit is rejected.
		assertEquals(a.getString(R.string.please_input_quantity), ShadowToast.getTextOfLatestToast());

		int before = Server.records("posting").size();
		((EditText) items.getChildAt(0).findViewById(R.id.itemized_minibar_qty)).setText("2");
		((EditText) items.getChildAt(3).findViewById(R.id.itemized_minibar_qty)).setText("1");
		a.findViewById(R.id.itemized_minibar_submit).performClick();
		waitFor("the posting", a::isFinishing);
		assertEquals(a.getString(R.string.update_successfully), ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> p = Server.records("posting");
		assertEquals(before + 1, p.size());
		assertEquals("1002", p.get(before).get("room"));
		// Items are recorded as id|quantity pairs joined by semicolons: item 1 twice and item 4
		// once. The amount 80.0 is 2 × 10.00 for Coke plus 60.00 for the fourth item.
		assertEquals("1|2;4|1", p.get(before).get("items"));
		assertEquals("80.0", p.get(before).get("amount"));
		assertFalse(p.get(before).get("user").isEmpty());
	}
}
