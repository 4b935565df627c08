/*
 * Tests the guest request screen on the test server. A room search fills the guest, item searches
 * pick items, a runner and quantity can be chosen, at most three items go in one request, and
 * submitting creates one job per item. Other tests cover a QR scan carrying room, item code and
 * quantity, the checks made before submit, the duplicate-job question whose negative answer sends
 * nothing, and the cConnect form without a date field. Shared steps come from RequestScreens, and
 * created jobs are checked by reading the server's job records.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static com.zenbero.android.mconnectv3.main.RequestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.ui.McDatePickerDialog;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.EngineeringRunnersDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class GuestRequestActivityTest {

	@Test
	public void guestRequestForARoomWithTwoItemsAndARunner() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		GuestRequestActivity2 a = Robolectric.buildActivity(GuestRequestActivity2.class).setup().get();
		EditText who = a.findViewById(R.id.commonWhoEtId);
		enter(a.findViewById(R.id.commonWhereEtId), "1101");
		// The who field is filled by the lookup for the typed room; it shows the guest's name
		// followed by a bracketed code.
		waitFor("the guest", () -> who.length() > 0);
		assertEquals("Mr. Jack Wu(V2)", who.getText().toString());

		pickItem(a, "pillow", "Extra Pillow");
		Spinner runners = a.findViewById(R.id.runnerSp);
		// Waits for at least two entries so that index 1 exists before it is selected.
		waitFor("free runners", () -> runners.getAdapter() != null && runners.getAdapter().getCount() > 1);
		select(runners, 1);
		// Kept so the job's "to" field can be compared with this runner's user id.
		EngineeringRunnersDetails runner = (EngineeringRunnersDetails) runners.getSelectedItem();
		// Quantity index 1; the pillow job later records qty "2".
		select(a.findViewById(R.id.commonQuantitySpId), 1);
		add(a);
		// A second typed search must find its own single hit, not the first search's as well.
		pickItem(a, "dryer", "Hair Dryer");
		add(a);
		assertEquals(2, a.request.getItems().size());

		// The toast names both created jobs as "Job <n>, <n> created".
		String toast = submit(a, true);
		Matcher m = Pattern.compile("Job (\\d+), (\\d+) created").matcher(toast);
		assertTrue(toast, m.find());
		assertTrue(a.isFinishing());
		// Slots are read third to first, so the first number is the second item's job.
		Map<String, String> pillow = job(m.group(2)), dryer = job(m.group(1));
		assertEquals("Extra Pillow", pillow.get("itemName"));
		assertEquals("2", pillow.get("qty"));
		assertEquals(String.valueOf(runner.getRunnerUserID()), pillow.get("to"));
		assertEquals("Hair Dryer", dryer.get("itemName"));
		// The guest found for room 1101 is also stored on the second item's job.
		assertEquals("Mr. Jack Wu", dryer.get("guest"));
	}

	@Test
	public void scanWithAServiceItemFillsTheGuestTheItemAndItsQuantity() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		GuestRequestActivity2 a = Robolectric.buildActivity(GuestRequestActivity2.class).setup().get();
		// room 1002, the bath towel's code and a quantity of 2
		a.new GuestQRCodeTask(a, "1002", "TWL", "2", "").exec();
		// The wait needs both the scanned room and a selected item before add is called.
		waitFor("the guest and the towel", () -> "1002".equals(a.request.getRoomNo()) && a.request.isItemSelected());
		assertEquals("Bath Towel", ((EditText) a.findViewById(R.id.commonSearchServiceEtId)).getText().toString());
		add(a);
		// The scan's quantity of 2 carries into the added item.
		assertEquals(2, a.request.getItems().get(0).getQuantity());
	}

	@Test
	public void checksBeforeSubmit() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		GuestRequestActivity2 a = Robolectric.buildActivity(GuestRequestActivity2.class).setup().get();
		EditText where = a.findViewById(R.id.commonWhereEtId), who = a.findViewById(R.id.commonWhoEtId);
		// tv_bottom_middle is the submit control: with no guest it asks for one, and add with no
		// room asks for a room number.
		a.findViewById(R.id.tv_bottom_middle).performClick();
		assertEquals(a.getString(R.string.please_select_guest), ShadowToast.getTextOfLatestToast());
		add(a);
		assertEquals(a.getString(R.string.please_input_roomnumber), ShadowToast.getTextOfLatestToast());

		// Nobody in 99..: said so. Two rooms 10..: a choice.
		CharSequence before = ShadowToast.getTextOfLatestToast();
		enter(where, "99");
		assertEquals(a.getString(R.string.please_input_correctnum), waitToast(before));
		enter(where, "10");
		waitFor("the choice", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, choice.getListView().getCount());
		shadowOf(choice).clickOnItem(1);
		// Row 1 of the choice is Ms. Ana King; the brackets after her name are empty, where Jack
		// Wu's held V2.
		assertEquals("Ms. Ana King()", who.getText().toString());

		a.findViewById(R.id.tv_bottom_middle).performClick();
		assertEquals(a.getString(R.string.please_select_serviceitem), ShadowToast.getTextOfLatestToast());
		// Three items fill the request; the fourth add is refused with the max-three toast and the
		// item count stays 3.
		for (String[] it : new String[][] { { "towel", "Bath Towel" }, { "adaptor", "Adaptor" }, { "bucket", "Ice Bucket" } }) {
			pickItem(a, it[0], it[1]);
			add(a);
		}
		pickItem(a, "pillow", "Extra Pillow");
		add(a);
		assertEquals(a.getString(R.string.max_3_items), ShadowToast.getTextOfLatestToast());
		assertEquals(3, a.request.getItems().size());

		// Yesterday at this time is in the past.
		a.findViewById(R.id.commonWhenDate).performClick();
		McDatePickerDialog picker = (McDatePickerDialog) ShadowDialog.getLatestDialog();
		// Yesterday's date with the current time lies before now, so submit must refuse it.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		DatePicker dp = picker.getDatePicker();
		dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.findViewById(R.id.btn_picker_done).performClick();
		// Job records are counted before and after submit to show the refused submit created none.
		int jobs = Server.records("job").size();
		a.findViewById(R.id.tv_bottom_middle).performClick();
		assertEquals(a.getString(R.string.please_select_future_time), ShadowToast.getTextOfLatestToast());
		assertEquals(jobs, Server.records("job").size());
		assertFalse(a.isFinishing());
	}

	@Test
	public void duplicateAnswerAsksAndNoSendsNothing() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		GuestRequestActivity2 a = Robolectric.buildActivity(GuestRequestActivity2.class).setup().get();
		EditText who = a.findViewById(R.id.commonWhoEtId);
		enter(a.findViewById(R.id.commonWhereEtId), "1001");
		waitFor("the guest", () -> who.length() > 0);
		// The data file holds a pending bath towel job for room 1001.
		pickItem(a, "towel", "Bath Towel");
		add(a);
		int jobs = Server.records("job").size();
		// Passing false gives null here: no job toast appears, and the duplicate question shows
		// instead.
		assertNull(submit(a, false));
		duplicateQuestion(a).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("the answer", () -> duplicateQuestion(a) == null);
		assertEquals(jobs, Server.records("job").size());
		// After the negative answer, the item stays in the request and the screen stays open.
		assertEquals(1, a.request.getItems().size());
		assertFalse(a.isFinishing());
	}

	@Test
	public void cConnectGuestRequestTakesTopItemsAndNoDate() throws Exception {
		login(McEnums.ServiceType.CCONNECT);
		GuestRequestActivity2 a = Robolectric.buildActivity(GuestRequestActivity2.class).setup().get();
		// The cConnect form hides the date field.
		assertEquals(View.GONE, a.findViewById(R.id.commonWhenDate).getVisibility());
		EditText who = a.findViewById(R.id.commonWhoEtId);
		enter(a.findViewById(R.id.commonWhereEtId), "1002");
		waitFor("the guest", () -> who.length() > 0);

		pickTop(a, "Light Bulb");
		add(a);

		String toast = submit(a, true);
		Matcher m = Pattern.compile("Job (\\d+) created").matcher(toast);
		assertTrue(toast, m.find());
		assertTrue(a.isFinishing());
		// The created job must carry the room that was searched.
		assertEquals("1002", job(m.group(1)).get("room"));
	}
}
