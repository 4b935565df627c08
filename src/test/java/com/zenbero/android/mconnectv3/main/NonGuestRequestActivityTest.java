/*
 * Robolectric tests that drive the non-guest request form the way a user would, through the
 * RequestScreens helpers, against the test server, and then read back the jobs the server stored.
 * Each test first logs in to an eConnect server, because that login resets the shared request the
 * form works on. Searches and scans finish off the main thread, so each step waits for a field,
 * the request or a new toast before the next step. The four tests cover choosing from the pickers,
 * a QR scan, the order of the checks Submit makes, and answering Yes to the duplicate question.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static com.zenbero.android.mconnectv3.main.RequestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class NonGuestRequestActivityTest {

	@Test
	public void nonGuestRequestForALocationFoundBySearch() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		// setup() takes the form through create, start and resume, so its fields already hold what
		// it fills from the session, such as the reporter name checked next.
		NonGuestRequestActivity2 a = Robolectric.buildActivity(NonGuestRequestActivity2.class).setup().get();
		EditText where = a.findViewById(R.id.commonWhereEtId), who = a.findViewById(R.id.commonWhoEtId);
		assertEquals(SessionContext.getInstance().getName(), who.getText().toString());
		// "room" matches several locations, so the form opens SearchLocationActivity instead of
		// filling the field; pickFrom opens that picker, taps the row and hands its result back.
		enter(where, "room");
		pickFrom(a, SearchLocationActivity.class, R.id.locationListviewId, "Room 1003");
		assertEquals("Room 1003", where.getText().toString());

		// "e" matches more than one runner, so the runner picker opens; the runner chosen there
		// replaces the logged-in user as the reporter, as the stored job shows below.
		enter(who, "e");
		pickFrom(a, SearchRunnerActivity.class, R.id.listview, "Leo Grant");
		assertEquals("Leo Grant", who.getText().toString());

		// the quantity chosen before the item is searched stays
		select(a.findViewById(R.id.commonQuantitySpId), 1);
		// Each pickItem waits until the single hit fills the field and the request marks an item
		// selected, and add then appends it, so two adds make one submit create two jobs; spinner
		// position 1 ends up as qty "2" on the bulb job.
		pickItem(a, "bulb", "Light Bulb");
		add(a);
		pickItem(a, "hot", "A/C Too Hot");
		add(a);
		// true answers Yes if the duplicate question comes, and the returned text is the toast
		// that ends the submit.
		String toast = submit(a, true);
		// The toast lists both job numbers; per the checks below, group 2 is the bulb added first
		// and group 1 the A/C item added second.
		Matcher m = Pattern.compile("Job (\\d+), (\\d+) created").matcher(toast);
		assertTrue(toast, m.find());
		// A submit that creates jobs closes the form.
		assertTrue(a.isFinishing());
		Map<String, String> bulb = job(m.group(2));
		assertEquals("Light Bulb", bulb.get("itemName"));
		assertEquals("2", bulb.get("qty"));
		assertEquals("1003", bulb.get("loc"));
		assertEquals("InterDept", bulb.get("type"));
		assertEquals("Leo Grant", bulb.get("reporter"));
		assertEquals("A/C Too Hot", job(m.group(1)).get("itemName"));
	}

	@Test
	public void scanWithAServiceItemFillsTheItemAndItsQuantity() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		NonGuestRequestActivity2 a = Robolectric.buildActivity(NonGuestRequestActivity2.class).setup().get();
		// the gym, the light bulb's code and a quantity of 2
		a.new NonGuestQRCodeTask(a, "GYM", "BLB", "2", "").exec();
		// The scan looks up the location and the item off the main thread, and both must be set
		// before add can take the item.
		waitFor("the gym and the bulb", () -> "GYM".equals(a.request.getLocationCode()) && a.request.isItemSelected());
		assertEquals("Light Bulb", ((EditText) a.findViewById(R.id.commonSearchServiceEtId)).getText().toString());
		add(a);
		// The quantity from the scan, 2, stays on the added item.
		assertEquals(2, a.request.getItems().get(0).getQuantity());
	}

	@Test
	public void checksBeforeSubmit() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		NonGuestRequestActivity2 a = Robolectric.buildActivity(NonGuestRequestActivity2.class).setup().get();
		EditText where = a.findViewById(R.id.commonWhereEtId), who = a.findViewById(R.id.commonWhoEtId);
		add(a);
		assertEquals(a.getString(R.string.please_select_location), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_bottom_middle).performClick();
		assertEquals(a.getString(R.string.please_select_location), ShadowToast.getTextOfLatestToast());

		// waitToast compares by reference, so it needs the toast shown before each search to tell
		// the new one from it.
		CharSequence before = ShadowToast.getTextOfLatestToast();
		enter(where, "nowhere");
		// before is moved on to this toast so the next wait needs a newer one.
		assertEquals(a.getString(R.string.no_location_found), before = waitToast(before));
		enter(where, "gym");
		waitFor("the gym", () -> "GYM".equals(a.request.getLocationCode()));
		enter(who, "nobody");
		assertEquals(a.getString(R.string.no_runner_found), waitToast(before));

		// With the location still set, an empty reporter is the next thing Submit checks.
		who.setText("");
		a.findViewById(R.id.tv_bottom_middle).performClick();
		assertEquals(a.getString(R.string.please_input_reportname), ShadowToast.getTextOfLatestToast());
		enter(who, "mia");
		// "mia" matches a single runner, so the field is filled without a picker.
		waitFor("mia", () -> "Mia Brooks".equals(who.getText().toString()));
		a.findViewById(R.id.tv_bottom_middle).performClick();
		// Location and reporter are now set, so the missing service item is the last check, and no
		// check lets the form close.
		assertEquals(a.getString(R.string.please_select_serviceitem), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void duplicateAnsweredYesSendsTheNonGuestRequest() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		NonGuestRequestActivity2 a = Robolectric.buildActivity(NonGuestRequestActivity2.class).setup().get();
		enter(a.findViewById(R.id.commonWhereEtId), "kitchen");
		waitFor("the kitchen", () -> "KIT".equals(a.request.getLocationCode()));
		// The data file holds a pending leak job in the kitchen.
		pickItem(a, "leak", "Water Leaking");
		add(a);
		// The pending leak job in the kitchen brings up the duplicate question; Yes still sends
		// the request.
		String toast = submit(a, true);
		// One item gives one job number in the toast.
		Matcher m = Pattern.compile("Job (\\d+) created").matcher(toast);
		assertTrue(toast, m.find());
		Map<String, String> leak = job(m.group(1));
		assertEquals("KIT", leak.get("loc"));
		assertEquals("InterDept", leak.get("type"));
	}
}
