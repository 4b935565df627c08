package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.main.RequestScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.EngineeringRunnersDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GuestRequestActivityTest {

	@Test
	public void guestRequestForARoomWithTwoItemsAndARunner() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		GuestRequestActivity2 a = Robolectric.buildActivity(GuestRequestActivity2.class).setup().get();
		EditText who = a.findViewById(R.id.commonWhoEtId);
		enter(a.findViewById(R.id.commonWhereEtId), "1101");
		waitFor("the guest", () -> who.length() > 0);
		assertEquals("Mr. Jack Wu(V2)", who.getText().toString());

		pickItem(a, "pillow", "Extra Pillow");
		Spinner runners = a.findViewById(R.id.runnerSp);
		waitFor("free runners", () -> runners.getAdapter() != null && runners.getAdapter().getCount() > 1);
		select(runners, 1);
		EngineeringRunnersDetails runner = (EngineeringRunnersDetails) runners.getSelectedItem();
		select(a.findViewById(R.id.commonQuantitySpId), 1);
		add(a);
		pickItem(a, "dryer", "Hair Dryer");
		add(a);
		assertEquals(2, a.request.getItems().size());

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
		assertEquals("1101", dryer.get("room"));
		assertEquals("Mr. Jack Wu", dryer.get("guest"));
	}
}
