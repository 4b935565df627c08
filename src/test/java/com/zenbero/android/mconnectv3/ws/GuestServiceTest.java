/*
 * Tests ECService guest and room calls against the test server, logged in again before each test.
 * They cover guest search by name, room lists, guest request history, minibar charges, total
 * postings, room status and favourite links. Postings and locations are checked in the server's
 * stored records. Counts are taken before a call and compared after, so records added by other
 * tests do not matter.
 */
package com.zenbero.android.mconnectv3.ws;

import static com.zenbero.android.mconnectv3.ws.JobServiceTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.manager.model.FavouriteLink;
import com.zenbero.android.mconnectv3.manager.model.GuestInfo;
import com.zenbero.android.mconnectv3.manager.model.JobModel;
import com.zenbero.android.mconnectv3.manager.model.MinibarItem;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.Guest;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/** eConnect guests, rooms, minibar postings and favourite links. */
@RunWith(RobolectricTestRunner.class)
public class GuestServiceTest {
	private Context ctx;
	private ECService ec;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.ECONNECT);
		ec = ECService.getInstance();
		TestServer.login(ctx, "alex", "alex123");
	}

	@Test
	public void guestsRoomsAndRequestHistory() {
		List<GuestInfo> found = ec.getGuestListing(ctx, 0, "", "king", null, null, null).getGuestList();
		assertEquals(1, found.size());
		assertEquals("1002", found.get(0).getRoomNum());
		// The DND flag arrives as the app's own localized yes string, not as a raw server value.
		assertEquals(ctx.getString(R.string.yes), found.get(0).getDnd());
		List<String> rooms = new ArrayList<>();
		for (Guest g : ec.getRoomList(ctx, 1, "100", "").getGuests()) rooms.add(g.getRoomNum());
		// Searching with prefix 100 must return exactly these two rooms, in this order.
		assertEquals(List.of("1001", "1002"), rooms);

		String no = ec.createGuestRequest(ctx, "1001", Collections.singletonList(item("2", 1, "", 0)), null, "Mr. Tom Lee").getErrorMessage1();
		boolean inHistory = false;
		// The loop scans the whole history, so the new job counts wherever it appears in the list.
		for (JobModel j : ec.getGuestHistory(ctx, "P1001", "D1")) inHistory |= j.getJobNum().equals(no);
		assertTrue(inHistory);
	}

	@Test
	public void minibarIsChargedToOccupiedRoomsOnly() {
		List<MinibarItem> items = ec.getMinibarConfigurationItems(ctx, "1001").getMinibarItems();
		assertEquals("Coke", items.get(0).getName());
		items.get(0).setQty(2);
		items.get(2).setQty(1);
		int postings = Server.records("posting").size();
		assertTrue(ec.postMinibar(ctx, "1001", Arrays.asList(items.get(0), items.get(2))));
		List<Map<String, String>> all = Server.records("posting");
		// The last posting's amount must be 45.0 for two of the first item and one of the third;
		// the stored string is parsed as a double and compared with a small tolerance.
		assertEquals(45.0, Double.parseDouble(all.get(all.size() - 1).get("amount")), 0.001);
		// The same charge against room 1003 is refused.
		assertFalse(ec.postMinibar(ctx, "1003", items.subList(0, 1)));
		assertTrue(ec.saveTotalPosting(ctx, "1002", "12.50"));
		assertFalse(ec.saveTotalPosting(ctx, "1002", "a lot"));
		// Only the accepted minibar charge and the 12.50 total add postings; the refused room and
		// the non-numeric total add none.
		assertEquals(postings + 2, Server.records("posting").size());
	}

	@Test
	public void roomStatusAndFavouriteLinks() throws Exception {
		// getRoomStatus returns an empty string, yet it stores a five-character status string in
		// preferences.
		assertEquals("", ec.getRoomStatus(ctx));
		assertEquals(5, PrefsUtil.getRoomStatus(ctx).length());
		assertTrue(ec.updateRoomStatus(ctx, "1005", "OD"));
		assertFalse(ec.updateRoomStatus(ctx, "1005", "ZZ"));
		// The stored location record is read directly to confirm that the refused ZZ code left OD
		// in place.
		for (Map<String, String> l : Server.records("location")) if (l.get("code").equals("1005")) assertEquals("OD", l.get("status"));
		List<String> titles = new ArrayList<>();
		for (FavouriteLink f : ec.getFavouriteLink(ctx, McEnums.FavoritesEnum.GUEST_STUFF).getFavouriteLinks()) titles.add(f.getTitle());
		assertEquals(List.of("Restaurant Directory", "Flight Information"), titles);
	}
}
