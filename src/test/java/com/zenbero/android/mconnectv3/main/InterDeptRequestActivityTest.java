/*
 * Tests both inter-department request forms against the test server. The eConnect engineering form
 * needs a location before equipment can be chosen; it passes that location to
 * EquipmentListActivity and writes the equipment, photo and signature flags into the job. A second
 * test holds the server's lock to show that the equipment list takes its loaded rows only on the
 * main thread. The cConnect form hides equipment and checks for a location and an item before
 * adding. Job numbers are read from the submit toast and looked up with job().
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static com.zenbero.android.mconnectv3.main.RequestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.engineering.EquipmentListActivity;
import com.zenbero.android.mconnectv3.engineering.InterDeptRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class InterDeptRequestActivityTest {

	@Test
	public void interDepartmentRequestWithEquipment() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		InterDeptRequestActivity a = Robolectric.buildActivity(InterDeptRequestActivity.class).setup().get();
		Button equip = a.findViewById(R.id.spin_equip);
		// Equipment before any location is refused with a toast.
		equip.performClick();
		assertEquals(a.getString(R.string.please_select_location), ShadowToast.getTextOfLatestToast());
		enter(a.findViewById(R.id.commonWhereEtId), "plant");
		// Typing "plant" must resolve to location code PLANT before equipment can be listed.
		waitFor("the plant room", () -> "PLANT".equals(a.request.getLocationCode()));

		equip.performClick();
		// peek leaves the started intent in place, so pickFrom can still take it after the extra
		// has been checked.
		assertEquals("PLANT", shadowOf(a).peekNextStartedActivityForResult().intent.getStringExtra(EquipmentListActivity.KEY_LOCATION));
		Activity list = pickFrom(a, EquipmentListActivity.class, R.id.locationListviewId, "Chiller 1");
		assertEquals(a.getString(R.string.title_equipment), ((TextView) list.findViewById(R.id.tv_top_title)).getText().toString());
		// The chosen equipment's name becomes the button's text.
		assertEquals("Chiller 1", equip.getText().toString());

		pickItem(a, "hot", "A/C Too Hot");
		add(a);
		// alex is a supervisor: his request requires a photo and a signature
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_acknow).getVisibility());
		// Both toggles are turned on, so the job must record reqPic and reqSig as "1".
		a.findViewById(R.id.tb_picture).performClick();
		a.findViewById(R.id.tb_sign).performClick();
		String toast = submit(a, true);
		Matcher m = Pattern.compile("Job (\\d+) created").matcher(toast);
		assertTrue(toast, m.find());
		Map<String, String> job = job(m.group(1));
		assertEquals("PLANT", job.get("loc"));
		assertEquals("InterDept", job.get("type"));
		// EQ-CH1 is the server's number for the equipment picked by name as Chiller 1.
		assertEquals("EQ-CH1", job.get("eqNo"));
		assertEquals("1", job.get("reqPic"));
		assertEquals("1", job.get("reqSig"));
	}

	@Test
	public void equipmentListTakesTheLoadedRowsOnTheMainThread() throws Exception {
		Context ctx = login(McEnums.ServiceType.ECONNECT);
		// The completed-task count of AsyncTask's pool marks when the list's background load
		// finishes; the baseline is taken before the activity starts.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = pool.getCompletedTaskCount();
		Intent in = new Intent(ctx, EquipmentListActivity.class).putExtra(EquipmentListActivity.KEY_LOCATION, "PLANT");
		ListView list;
		// the server answers only once the list is shown (it serves no request while this holds its lock)
		synchronized (Server.class) {
			list = Robolectric.buildActivity(EquipmentListActivity.class, in).setup().get().findViewById(R.id.locationListviewId);
		}
		// the load has ended on its thread and the main thread has not yet taken its result:
		// the list's adapter still holds what the list was told of
		for (long end = System.currentTimeMillis() + 30000; pool.getCompletedTaskCount() == done && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
		}
		// ListView.getCount reports what the adapter last notified; equal counts here show that
		// the background thread did not change the adapter's rows itself.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		// Once the main thread takes the result, both counts reach the two rows served for PLANT.
		waitFor("the rows", () -> list.getCount() == 2 && list.getAdapter().getCount() == 2);
	}

	@Test
	public void cConnectNonEngineeringFormHasNoEquipmentAndNeedsALocation() throws Exception {
		login(McEnums.ServiceType.CCONNECT);
		InterDepartmentRequestActivity2 a = Robolectric.buildActivity(InterDepartmentRequestActivity2.class).setup().get();
		assertEquals(a.getString(R.string.inter_deparment_request), ((TextView) a.findViewById(R.id.tv_top_title)).getText().toString());
		// The cConnect form hides the equipment row.
		assertEquals(View.GONE, a.findViewById(R.id.ll_equip).getVisibility());
		add(a);
		assertEquals(a.getString(R.string.please_select_location), ShadowToast.getTextOfLatestToast());
		enter(a.findViewById(R.id.commonWhereEtId), "gym");
		waitFor("the gym", () -> "GYM".equals(a.request.getLocationCode()));
		// With a location but no service item, the bottom middle button is refused with a toast.
		a.findViewById(R.id.tv_bottom_middle).performClick();
		assertEquals(a.getString(R.string.please_select_serviceitem), ShadowToast.getTextOfLatestToast());

		pickTop(a, "A/C Too Cold");
		add(a);
		String toast = submit(a, true);
		Matcher m = Pattern.compile("Job (\\d+) created").matcher(toast);
		assertTrue(toast, m.find());
		// A successful submit closes the form.
		assertTrue(a.isFinishing());
		assertEquals("GYM", job(m.group(1)).get("loc"));
	}
}
