/*
 * Checks that the new-request menu lists its entries according to the session's module licence,
 * the enable-eng preference and offline mode, and that each entry opens its screen. entries builds
 * a fresh activity on every call, so the menu reflects the settings changed just before. The After
 * method clears the static OFFLINE_MODE flag; without it, the flag would stay set for later tests
 * in the same process.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.main.RequestScreens.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McConstants;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.ModuleLicense;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewRequestActivityTest {

	@After
	public void online() {
		McConstants.OFFLINE_MODE = false;
	}

	/** Opens the menu and taps each entry; returns "label>screen" pairs. */
	static List<String> entries() {
		NewRequestActivity a = Robolectric.buildActivity(NewRequestActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.listview);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each tap starts one activity, which is taken from the queue at once, so every label
			// is paired with the screen its own tap opened.
			lv.performItemClick(null, i, i);
			l.add(lv.getAdapter().getItem(i) + ">" + shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
		}
		return l;
	}

	@Test
	public void menuListsWhatLicenceAndSettingsAllowAndOpensEach() throws Exception {
		Context ctx = login(McEnums.ServiceType.ECONNECT);
		// The licence flags are set on the session's module before each menu is built.
		ModuleLicense m = SessionContext.getInstance().getModule();
		m.setGuestRequest(true);
		m.setInterDeptRequest(true);
		m.setEngineeringRequest(false);
		assertEquals("[Guest Request>.main.GuestRequestActivity2, Non-Guest Request>.main.NonGuestRequestActivity2, Inter-Dept Request>.engineering.InterDeptRequestActivity]", entries().toString());

		m.setGuestRequest(false);
		m.setEngineeringRequest(true);
		// With engineering licensed and enable-eng set to 0, an Engineering Request entry appears,
		// and the inter-department entry opens the main screen instead of the engineering one.
		PrefsUtil.setEnableEng(ctx, 0);
		assertEquals("[Non-Guest Request>.main.NonGuestRequestActivity2, Inter-Department Request>.main.InterDepartmentRequestActivity2, "
				+ "Engineering Request>.main.EngineeringRequestActivity]", entries().toString());

		McConstants.OFFLINE_MODE = true;
		// In offline mode only the inter-department entry remains.
		assertEquals("[Inter-Department Request>.main.InterDepartmentRequestActivity2]", entries().toString());
	}
}
