/*
 * Robolectric tests of the picker screens the request forms open: location, service item, runner
 * and item detail, against the test server's data. indexOf and rows read spinner and list
 * contents, and selectHeld queues the background tasks a selection starts and runs them only after
 * the selection settles. Pickers are either opened from a form's search, and their answer handed
 * back to it, or built directly from an intent the test writes. Lists and spinners fill off the
 * main thread, so each check waits for its data.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static com.zenbero.android.mconnectv3.main.RequestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.dao.entity.Location;
import com.zenbero.android.mconnectv3.dao.entity.Runner;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	/**
	 * Linear scan comparing String.valueOf of each adapter item with the label; -1 if none
	 * matches. Callers test for > 0 because position 0 holds an entry such as All Floors rather
	 * than a real choice.
	 */
	static int indexOf(Spinner sp, String label) {
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			if (label.equals(String.valueOf(sp.getAdapter().getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	static List<String> rows(ListView list) {
		// populateItems lays out the adapter's rows as children, so the child count and texts
		// below match what the adapter holds.
		shadowOf(list).populateItems();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			l.add(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
		}
		return l;
	}

	/**
	 * Selects the item while the app's background tasks wait, then runs them. Robolectric reports a selection
	 * twice (directly and from layout): held, the second report finds the first search running and starts none,
	 * as one tap does; and no layout meets a list that a search empties off the main thread.
	 */
	static void selectHeld(Spinner sp, int position) throws Exception {
		// A PausedExecutorService queues submitted tasks instead of running them.
		PausedExecutorService held = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(held);
		try {
			select(sp, position);
		} finally {
			// Reset in finally, so a failing select never leaves later tests' tasks held.
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		held.runAll();
	}

	@Test
	public void locationPickerFiltersByFloorAndReturnsTheTappedLocation() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		NonGuestRequestActivity2 form = Robolectric.buildActivity(NonGuestRequestActivity2.class).setup().get();
		enter(form.findViewById(R.id.commonWhereEtId), "room");
		Intent[] started = new Intent[1];
		// The array lets the lambda keep the intent it polls for, since the picker opens only
		// after the form's search returns.
		waitFor("the picker", () -> (started[0] = shadowOf(form).getNextStartedActivity()) != null);
		SearchLocationActivity a = Robolectric.buildActivity(SearchLocationActivity.class, started[0]).setup().get();
		ListView list = a.findViewById(R.id.locationListviewId);
		// "room" gives 7 locations before any floor is chosen.
		assertEquals(7, rows(list).size());
		Spinner floors = a.findViewById(R.id.floorSpId);
		// Floors load in the background; > 0 skips the all-floors entry at position 0.
		waitFor("the floors", () -> indexOf(floors, "11F") > 0);
		select(floors, indexOf(floors, "11F"));
		waitFor("rooms on 11F", () -> rows(list).size() == 2);
		assertEquals("[Room 1101, Room 1102]", rows(list).toString());
		tapRow(list, "Room 1102");
		// The tapped location comes back as a Serializable under "Location".
		assertEquals("1102", ((Location) shadowOf(a).getResultIntent().getSerializableExtra("Location")).getLocationCode());
		// after two searches the floors are listed once each
		Spinner again = Robolectric.buildActivity(SearchLocationActivity.class, started[0]).setup().get().findViewById(R.id.floorSpId);
		// A second picker built from the same intent searches again, and its floor list must still
		// hold each floor once.
		waitFor("the floors again", () -> indexOf(again, "11F") > 0);
		// All Floors, 10F, 11F, B1
		assertEquals(4, again.getAdapter().getCount());
	}

	@Test
	public void cConnectLocationPickerKeepsTheBuildingWhenTheFloorChanges() throws Exception {
		login(McEnums.ServiceType.CCONNECT);
		// The cConnect picker is started directly with an empty term and an empty result list, so
		// it loads buildings and floors itself.
		Intent in = new Intent().putExtra("searchTerm", "").putExtra("ResultList", new ArrayList<Location>());
		SearchLocationActivity a = Robolectric.buildActivity(SearchLocationActivity.class, in).setup().get();
		Spinner buildings = a.findViewById(R.id.buildingSpId), floors = a.findViewById(R.id.floorSpId);
		ListView list = a.findViewById(R.id.locationListviewId);
		waitFor("buildings and floors", () -> indexOf(buildings, "Annex") > 0 && indexOf(floors, "B1") > 0);
		// Held, the floor change starts a single search, as one tap would.
		selectHeld(floors, indexOf(floors, "B1"));
		waitFor("locations on B1", () -> rows(list).size() == 2);
		// The Annex has no tenth floor.
		CharSequence before = ShadowToast.getTextOfLatestToast();
		// The building is changed first; the floor change that follows starts the search that
		// finds nothing.
		select(buildings, indexOf(buildings, "Annex"));
		selectHeld(floors, indexOf(floors, "10F"));
		assertEquals(a.getString(R.string.no_location_found), waitToast(before));
		// An empty result also empties the list.
		assertEquals(0, rows(list).size());
	}

	@Test
	public void serviceItemPickerFiltersByDepartment() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		GuestRequestActivity2 form = Robolectric.buildActivity(GuestRequestActivity2.class).setup().get();
		EditText who = form.findViewById(R.id.commonWhoEtId);
		enter(form.findViewById(R.id.commonWhereEtId), "1002");
		// "1002" is a room whose guest fills the who field.
		waitFor("the guest", () -> who.length() > 0);
		// "a" matches many items, so the service item picker opens.
		enter(form.findViewById(R.id.commonSearchServiceEtId), "a");
		SearchServiceItemActivity a = opened(form, SearchServiceItemActivity.class);
		ListView list = a.findViewById(R.id.listview);
		Spinner depts = a.findViewById(R.id.deptspinner);
		// The rows are looked at only between searches: a search empties the shown list off the main thread.
		waitFor("items with a", () -> a.task.getStatus() == AsyncTask.Status.FINISHED && indexOf(depts, "Air Conditioning") > 0
				&& rows(list).contains("Bath Towel"));
		selectHeld(depts, indexOf(depts, "Air Conditioning"));
		waitFor("A/C items", () -> a.task.getStatus() == AsyncTask.Status.FINISHED && rows(list).toString().equals("[A/C Too Cold, A/C Too Hot]"));
		tapRow(list, "A/C Too Hot");
		// After the pick is handed back, the item fills the field and the quantity spinner is
		// disabled.
		answer(form, a);
		assertEquals("A/C Too Hot", ((EditText) form.findViewById(R.id.commonSearchServiceEtId)).getText().toString());
		assertFalse(form.findViewById(R.id.commonQuantitySpId).isEnabled());
	}

	@Test
	public void runnerPickerReturnsTheTickedRunners() throws Exception {
		Context ctx = login(McEnums.ServiceType.ECONNECT);
		// The runner list for "e" is fetched straight from the service and passed in with the
		// term.
		Intent in = new Intent().putExtra("KEY_RUNNER", ECService.getInstance().getAdHocUserList(ctx, "e", null, null)).putExtra("KEY_TERM", "e");
		SearchRunnerActivity a = Robolectric.buildActivity(SearchRunnerActivity.class, in).setup().get();
		ListView list = a.findViewById(R.id.listview);
		// Three runners match "e".
		assertEquals(3, list.getAdapter().getCount());
		tapRow(list, "Leo Grant");
		tapRow(list, "Ivy Chen");
		tapRow(list, "Alex Reed");
		// Tapping toggles a tick, so the first runner, tapped twice, ends unticked and two stay
		// ticked, in tap order.
		tapRow(list, "Leo Grant");
		enter(a.findViewById(R.id.searchFiled), "ch");
		// Filtering to "ch" shows one row but keeps ticks on rows it hides, so the result still
		// holds both.
		assertEquals(1, list.getAdapter().getCount());
		a.findViewById(R.id.btn_done).performClick();
		assertTrue(a.isFinishing());
		@SuppressWarnings("unchecked")
		ArrayList<Runner> chosen = (ArrayList<Runner>) shadowOf(a).getResultIntent().getSerializableExtra("KEY_RESULT");
		assertEquals(2, chosen.size());
		assertEquals("Ivy Chen", chosen.get(0).getFullname());
		assertEquals("Alex Reed", chosen.get(1).getFullname());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void itemDetailShowsTheTappedItem() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		NonGuestRequestActivity2 form = Robolectric.buildActivity(NonGuestRequestActivity2.class).setup().get();
		enter(form.findViewById(R.id.commonWhereEtId), "lobby");
		waitFor("the lobby", () -> "LOBBY".equals(form.request.getLocationCode()));
		pickItem(form, "bulb", "Light Bulb");
		// Spinner position 2 becomes the quantity "3" shown on the detail screen.
		select(form.findViewById(R.id.commonQuantitySpId), 2);
		((EditText) form.findViewById(R.id.commonRemarkEtId)).setText("Corridor side");
		// the camera hands back a photo of 64x48
		File photo = new File(form.getCacheDir(), "bulb.jpg");
		// A 64x48 JPEG is written to the cache directory to stand in as the camera's photo.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The file comes back under "image" as the result of the activity the camera button
		// started.
		shadowOf(form).receiveResult(ImageCaptureActivityTest.open(form, R.id.camera), Activity.RESULT_OK, new Intent().putExtra("image", photo));
		add(form);
		ListView items = form.findViewById(R.id.service_item_list);
		shadowOf(items).populateItems();
		// Tapping the first added row opens the detail screen with index 0.
		items.getChildAt(0).performClick();
		Intent in = shadowOf(form).getNextStartedActivity();
		assertEquals(0, in.getIntExtra("index", -1));
		Activity d = Robolectric.buildActivity(NewRequestItemDetailActivity.class, in).setup().get();
		assertEquals("Light Bulb", ((TextView) d.findViewById(R.id.item_name)).getText().toString());
		assertEquals("3", ((TextView) d.findViewById(R.id.item_qty)).getText().toString());
		assertEquals("Corridor side", ((TextView) d.findViewById(R.id.item_remarks)).getText().toString());
		assertEquals(64, ((BitmapDrawable) ((ImageView) d.findViewById(R.id.item_image)).getDrawable()).getBitmap().getWidth());
		// Only one item was added, so index 1 has no item and the detail screen finishes at once.
		assertTrue(Robolectric.buildActivity(NewRequestItemDetailActivity.class, new Intent().putExtra("index", 1)).setup().get().isFinishing());
	}
}
