/*
 * Checks the building, floor and location lookups for a logged-in user. It also checks that
 * repeating the same location search, or asking for a later page, still yields the same two
 * locations.
 */
package com.zenbero.android.mconnectv3.ws.cconnect;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.dao.entity.Location;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonRequestServiceTest {

	@Test
	public void buildingsFloorsAndLocationsOfABuilding() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestServer.configure(ctx, McEnums.ServiceType.CCONNECT);
		TestServer.login(ctx, "mia", "mia123");
		CommonRequestService s = CommonRequestService.getInstance();
		// Index 1 is the second building in the order the server returns them.
		assertEquals("Annex", s.findBuildings(ctx).getBuildingList().get(1).getName());
		assertEquals(4, s.findFloors(ctx).getFloorList().size());
		List<String> names = new ArrayList<>();
		// Names are collected in returned order, and List.equals is order-sensitive, so the next
		// assertion also fixes the order.
		for (Location l : s.findLocations(ctx, 0, "", 2L, null).getLocationList()) names.add(l.getName());
		assertEquals(List.of("Plant Room", "Gym"), names);
		// a second search lists each location once
		assertEquals(2, s.findLocations(ctx, 0, "", 2L, null).getLocationList().size());
		// the next page, empty when the first held them all, keeps them
		assertEquals(2, s.findLocations(ctx, 2, "", 2L, null).getLocationList().size());
	}
}
