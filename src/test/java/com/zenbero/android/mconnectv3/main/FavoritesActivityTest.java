/*
 * Drives the favourites screen on the test server after an eConnect login. It waits for the first
 * link type's list, switches the type spinner to its third entry, checks the two links listed
 * there, and clicks the second link to check that it starts a view intent for that link's address.
 */
package com.zenbero.android.mconnectv3.main;

import static com.zenbero.android.mconnectv3.TestServer.waitFor;
import static com.zenbero.android.mconnectv3.main.GuestDetailActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.manager.model.FavouriteLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

	/**
	 * Reads row i's title from the adapter, not from a row view, so the check holds whether or not
	 * that row has been laid out.
	 */
	private static String title(ListView lv, int i) {
		return ((FavouriteLink) lv.getAdapter().getItem(i)).getTitle();
	}

	@Test
	public void listsTheLinksOfEachTypeAndOpensOne() throws Exception {
		login(McEnums.ServiceType.ECONNECT);
		FavoritesActivity a = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.favorites_listview);
		// The check needs both the count and the first title, so a list of two links from some
		// other type cannot end the wait.
		waitFor("the first type's links", () -> lv.getCount() == 2 && "Staff Directory".equals(title(lv, 0)));

		((Spinner) a.findViewById(R.id.favorites_favoritesType)).setSelection(2);
		waitFor("the third type's links", () -> lv.getCount() == 2 && "Restaurant Directory".equals(title(lv, 0)));
		assertEquals("Flight Information", title(lv, 1));

		shadowOf(lv).performItemClick(1);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("about:blank", view.getDataString());
	}
}
