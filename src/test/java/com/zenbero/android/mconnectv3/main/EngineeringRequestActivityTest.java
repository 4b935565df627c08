/*
 * Tests the engineering request screen. Choosing a location group, location, item group and item
 * through spinners fills the where and item fields. Submitting creates a job on the server with
 * the chosen codes. A location can also be set by typing a code or scanning QR text. Spinner rows
 * and lookups arrive asynchronously, so the checks poll with waitFor. login, select, add, submit,
 * enter and job come from RequestScreens.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static com.zenbero.android.mconnectv3.main.RequestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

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
public class EngineeringRequestActivityTest {

	/**
	 * Polls until a row whose text equals row exists, then selects the first such row; it times
	 * out if the row never appears.
	 */
	private static void pick(Spinner sp, String row) throws Exception {
		waitFor(row, () -> {
			for (int i = 0; i < sp.getCount(); i++) {
				if (row.equals(String.valueOf(sp.getItemAtPosition(i)))) {
					select(sp, i);
					return true;
				}
			}
			return false;
		});
	}

	/** Taps the QR icon and hands the scanner's text back. */
	private static void scan(EngineeringRequestActivity a, String text) {
		a.findViewById(R.id.qr_camera).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		// The scanner is started with type 2, and its answer comes back as the result extra.
		assertEquals(2, started.getIntExtra("type", 0));
		// Delivers the scan as an OK activity result, as the scanner would.
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("result", text));
	}

	@Test
	public void engineeringRequestByLocationGroupAndItemGroup() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		// licensed in test code only; the server's setting enables it
		SessionContext.getInstance().getModule().setEngineeringRequest(true);
		NewRequestActivity menu = Robolectric.buildActivity(NewRequestActivity.class).setup().get();
		ListView list = menu.findViewById(R.id.listview);
		int row = -1;
		// Finds the row labelled engineering_request, keeping the last match.
		for (int i = 0; i < list.getCount(); i++) {
			if (menu.getString(R.string.engineering_request).equals(list.getItemAtPosition(i))) {
				row = i;
			}
		}
		shadowOf(list).performItemClick(row);
		Intent started = shadowOf(menu).getNextStartedActivity();
		// Built from the intent the menu started, so any extras it set are present.
		EngineeringRequestActivity a = Robolectric.buildActivity(EngineeringRequestActivity.class, started).setup().get();

		pick(a.findViewById(R.id.sp_location_group), "Annex");
		// pick waits for each row to appear, so each choice can rely on the one before.
		pick(a.findViewById(R.id.sp_location), "Plant Room");
		EditText where = a.findViewById(R.id.commonWhereEtId);
		assertEquals("Plant Room", where.getText().toString());
		pick(a.findViewById(R.id.sp_item_group), "Plumbing and Electrical");
		pick(a.findViewById(R.id.sp_item), "Light Bulb");
		assertEquals("Light Bulb", ((EditText) a.findViewById(R.id.commonSearchServiceEtId)).getText().toString());
		add(a);
		String toast = submit(a, true);
		// Takes the job number from the toast, e.g. "Job 123 created" gives "123".
		Matcher m = Pattern.compile("Job (\\d+) created").matcher(toast);
		assertTrue(toast, m.find());
		assertTrue(a.isFinishing());
		Map<String, String> job = job(m.group(1));
		assertEquals("BLB", job.get("itemCode"));
		assertEquals("PLANT", job.get("loc"));
		assertEquals("2", job.get("dept")); // an engineering job
		assertEquals("Alex Reed", job.get("reporter"));
	}

	@Test
	public void locationByTypedCodeAndByQrCode() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		EngineeringRequestActivity a = Robolectric.buildActivity(EngineeringRequestActivity.class).setup().get();
		EditText where = a.findViewById(R.id.commonWhereEtId);
		// Submitting before a location is set must be refused with the please_select_location
		// toast.
		a.findViewById(R.id.tv_bottom_left).performClick();
		assertEquals(a.getString(R.string.please_select_location), ShadowToast.getTextOfLatestToast());

		// The typed "kit" resolves to the Kitchen location, with code KIT.
		enter(where, "kit");
		waitFor("the kitchen", () -> "Kitchen".equals(where.getText().toString()));
		assertEquals("KIT", a.request.getLocationCode());
		Spinner groups = a.findViewById(R.id.sp_item_group);
		// More than one item-group row must appear once a location is set.
		waitFor("the item groups", () -> groups.getCount() > 1);

		// QR text "interdepartment|LOCGYM" sets the GYM location, while "guest|LOC1001" is
		// rejected and leaves GYM in place.
		scan(a, "interdepartment|LOCGYM");
		waitFor("the gym", () -> "Gym".equals(where.getText().toString()));
		assertEquals("GYM", a.request.getLocationCode());
		scan(a, "guest|LOC1001");
		assertEquals(a.getString(R.string.qr_code_format_is_incorrect), ShadowToast.getTextOfLatestToast());
		assertEquals("GYM", a.request.getLocationCode());
	}
}
