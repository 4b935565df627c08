/*
 * Tests eConnect request creation and the lookups that a request screen fills its pickers from,
 * logged in before each test. Validation return codes are checked together with the server's
 * stored job count, which shows that the refused and validation-only calls store nothing. The
 * picker calls read service items, codes, locations, group locations, item names, top items and
 * free runners. A job search then confirms whom a new request went to.
 */
package com.zenbero.android.mconnectv3.ws;

import static com.zenbero.android.mconnectv3.ws.JobServiceTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbero.android.mconnectv3.TestServer;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.dao.entity.Location;
import com.zenbero.android.mconnectv3.manager.model.ItemNameInfo;
import com.zenbero.android.mconnectv3.manager.model.ServiceRequestItem;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.EngineeringRequestResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.EngineeringRunnersDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/** eConnect new requests: validation, then the pickers a request screen fills from the server. */
@RunWith(RobolectricTestRunner.class)
public class RequestServiceTest {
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
	public void validationFlagsUnknownItemsAndDuplicatesAndStoresNothing() {
		List<ServiceRequestItem> adaptor = Collections.singletonList(item("10", 1, "", 0));
		int jobs = Server.records("job").size();
		// With "0" as the last argument, the call returns "0" but adds no job, as the count check
		// below shows; the unknown location returns "2".
		assertEquals("0", ec.createEngineeringRequest(ctx, adaptor, null, "Alex", "1005", "0").getReturnCode());
		assertEquals("2", ec.createEngineeringRequest(ctx, adaptor, null, "Alex", "NOWHERE", "1").getReturnCode());
		assertEquals(jobs, Server.records("job").size());

		// The guest request for the same item is the only call here that stores a job.
		assertEquals("0", ec.createGuestRequest(ctx, "1005", adaptor, null, "Alex").getReturnCode1());
		// Known item 10 with unknown item 99 returns "3", "3" and "1" across the three codes, and
		// stores nothing more.
		EngineeringRequestResponse dup = ec.createEngineeringRequest(ctx, Arrays.asList(item("10", 1, "", 0), item("99", 1, "", 0)), null, "Alex", "1005", "0");
		assertEquals("3", dup.getReturnCode());
		assertEquals("3", dup.getReturnCode1());
		assertEquals("1", dup.getReturnCode2());
		assertEquals(jobs + 1, Server.records("job").size());
	}

	@Test
	public void pickersComeFromTheStoredCatalogue() {
		assertEquals("A/C Too Cold", ec.searchServiceItem(ctx, new ArrayList<>(), 0, "ACC", "").get(0).getName());
		assertEquals(4, ec.getServiceCodes(ctx).size());
		List<String> names = new ArrayList<>();
		for (Location l : ec.findLocations(ctx, 0, "", "B1").getLocationList()) names.add(l.getName());
		// Locations matched by B1 must come back in this order.
		assertEquals(List.of("Plant Room", "Gym"), names);
		assertEquals(2, ec.getLocationListing(ctx, 1, "AX", "", "").getLocationInfoList().size());
		assertEquals(2, ec.getGroupLocationListing(ctx, "").getGroupLocationInfoList().size());
		names.clear();
		for (ItemNameInfo i : ec.getItemNameListing(ctx, 1, "PLANT", "2").getItemNameInfos()) names.add(i.getItemName());
		assertEquals(List.of("A/C Too Cold", "A/C Too Hot"), names);

		// a runner given a pending job is no longer free for the item's department
		String no = ec.createInterDepartmentRequest(ctx, "KIT", Collections.singletonList(item("8", 1, "ice", 5)), null, "Alex", false, 0, 0, "")
				.getErrorMessage1();
		assertTrue(ec.getTopServiceItems(ctx).getServiceItems().size() > 0);
		// Runner 5 was given the pending ice job just created, so must not appear among the free
		// runners for this item and location.
		for (EngineeringRunnersDetails r : ec.getFreeRunners(ctx, "ICE", "KIT").getList()) assertTrue(r.getRunnerUserID() != 5);
		// Searching by the new job number finds the job assigned to runner 5's user.
		assertEquals("Ivy Chen", ec.searchJobs(ctx, 0, "", "", "", "", "", no, null, "", false, "").getJobViews().get(0).getAssignTo());
	}
}
