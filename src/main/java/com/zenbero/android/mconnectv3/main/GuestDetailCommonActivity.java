/*
 * Sets up the guest detail layout with its title and search field, and gives subclasses
 * populateGuestInfo to write a guest's fields into labelled text views. Passing null blanks every
 * value while keeping each label in place.
 */
package com.zenbero.android.mconnectv3.main;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.manager.model.GuestInfo;

/**
 * The guest screen's layout: the search row (searchField and the QR button) and the guest's
 * fields, which populateGuestInfo fills, or clears for null.
 */
public class GuestDetailCommonActivity extends BaseActivity {
	/**
	 * Looked up in onCreate, so it stays null until a subclass has called super.onCreate.
	 */
	protected EditText searchField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guest_detail);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.guestdetails);
		searchField = (EditText) findViewById(R.id.guest_search);
	}

	/**
	 * Every row goes through show, so a null guest and a null getter value both end up as the
	 * label formatted with an empty string.
	 */
	protected void populateGuestInfo(GuestInfo guest) {
		show(R.id.guest_room, R.string.guest_room_label, guest == null ? null : guest.getRoomNum());
		show(R.id.guest_name, R.string.guest_name_label, guest == null ? null : guest.getGuestUsername());
		show(R.id.guest_vip, R.string.guest_vip_label, guest == null ? null : guest.getVipMsg());
		show(R.id.guest_language, R.string.guest_language_label, guest == null ? null : guest.getLanguage());
		show(R.id.guest_arrival, R.string.guest_arrival_label, guest == null ? null : guest.getCheckinDate());
		show(R.id.guest_departure, R.string.guest_departure_label, guest == null ? null : guest.getCheckoutDate());
		show(R.id.guest_dnd, R.string.guest_dnd_label, guest == null ? null : guest.getDnd());
		show(R.id.guest_awu, R.string.guest_awu_label, guest == null ? null : guest.getAwu());
	}

	/**
	 * labelId must name a format string that takes one argument. A null value is turned into an
	 * empty string, so the text never reads "null".
	 */
	private void show(int viewId, int labelId, String value) {
		((TextView) findViewById(viewId)).setText(getString(labelId, value == null ? "" : value));
	}

	@Override
	public boolean isHomeActivity() {
		return false;
	}

	@Override
	public boolean isLoginActivity() {
		return false;
	}
}
