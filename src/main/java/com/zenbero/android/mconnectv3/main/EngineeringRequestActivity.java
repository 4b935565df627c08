/*
 * Lets a user raise an engineering request by choosing a location through group and location
 * spinners, a typed code or a QR scan, and then choosing items. GroupLoader fills the group
 * picker. Picking a group runs LocationLoader, and picking a location builds a Location, passes it
 * to onLocationSelected and runs ItemLoader, which fills the item-group and item pickers and may
 * replace requestor. Picking an item group runs ItemNameLoader to refill the items. The groups,
 * locations and itemGroups lists are indexed by spinner position minus one, so each list must be
 * replaced together with its spinner's rows.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McOnEditorActionListener;
import com.zenbero.android.mconnectv3.common.QRCodeParserFactory;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.dao.entity.Location;
import com.zenbero.android.mconnectv3.manager.model.GroupLocationInfo;
import com.zenbero.android.mconnectv3.manager.model.ItemGroupInfo;
import com.zenbero.android.mconnectv3.manager.model.ItemNameInfo;
import com.zenbero.android.mconnectv3.manager.model.ItemTopInfo;
import com.zenbero.android.mconnectv3.manager.model.LocationInfo;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindGroupLocationResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindItemNameResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindItemResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindLocationResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.ServiceItemViewModel;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Engineering request: the location is picked by group and location, typed as a code or
 * scanned; the items by item group (or from the location's top items). Submitted like the other
 * request screens: checked first, then raised against the location.
 */
public class EngineeringRequestActivity extends NewRequestBaseActivity {

	/** Sent as RequestType with the look-ups and as the location type: a location, not a room. */
	private static final int REQUEST_TYPE = INTER_DEPARTMENT_REQUEST_TYPE;

	/**
	 * In each picker, row 0 is a placeholder and row n is element n-1 of groups, locations or
	 * itemGroups; spItem has no list field and keeps its ServiceItemViewModel rows in the adapter.
	 */
	private Spinner spLocationGroup, spLocation, spItemGroup, spItem;
	private List<GroupLocationInfo> groups = new ArrayList<GroupLocationInfo>();
	private List<LocationInfo> locations = new ArrayList<LocationInfo>();
	private List<ItemGroupInfo> itemGroups = new ArrayList<ItemGroupInfo>();
	/**
	 * Raised-by name sent with the check request; it starts as the session user's name and is
	 * replaced by any non-empty requestor returned from ItemLoader.
	 */
	private String requestor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.engineering_request);
		findViewById(R.id.ll_who).setVisibility(View.GONE);
		requestor = getSessionCtx().getName();

		// The group pickers go right below the location row.
		ViewGroup whereRow = (ViewGroup) where.getParent();
		ViewGroup form = (ViewGroup) whereRow.getParent();
		// Inserts the picker layout at the index after the location row, so it sits directly below
		// it; the spinners can only be found after this inflation.
		form.addView(getLayoutInflater().inflate(R.layout.engineering_request_pickers, form, false), form.indexOfChild(whereRow) + 1);
		spLocationGroup = (Spinner) findViewById(R.id.sp_location_group);
		spLocation = (Spinner) findViewById(R.id.sp_location);
		spItemGroup = (Spinner) findViewById(R.id.sp_item_group);
		spItem = (Spinner) findViewById(R.id.sp_item);
		// The dependent pickers show only their placeholder until a choice above them loads data;
		// spLocationGroup is first filled when GroupLoader finishes.
		fill(spLocation, R.string.eng_location, new ArrayList<String>());
		fill(spItemGroup, R.string.eng_item_group, new ArrayList<String>());
		fill(spItem, R.string.eng_item, new ArrayList<ServiceItemViewModel>());

		spLocationGroup.setOnItemSelectedListener(new Picked() {
			@Override
			void onPicked(int index) {
				// Empty code and QR arguments leave the group code as the only filter sent.
				new LocationLoader(getCurrentContext(), groups.get(index).getGroupCode(), "", "").exec();
			}
		});
		spLocation.setOnItemSelectedListener(new Picked() {
			@Override
			void onPicked(int index) {
				selectLocation(locations.get(index));
			}
		});
		spItemGroup.setOnItemSelectedListener(new Picked() {
			@Override
			void onPicked(int index) {
				new ItemNameLoader(getCurrentContext(), itemGroups.get(index).getID()).exec();
			}
		});
		spItem.setOnItemSelectedListener(new Picked() {
			@Override
			void onPicked(int index) {
				// index+1 turns the data index back into the adapter position; for example,
				// position 3 gives index 2, and getItemAtPosition(3) returns that row, which fill
				// added as a ServiceItemViewModel.
				onServiceItemSelected((ServiceItemViewModel) spItem.getItemAtPosition(index + 1));
			}
		});

		where.setHint(R.string.eng_location);
		where.setOnEditorActionListener(new McOnEditorActionListener() {
			@Override
			public boolean onEnter(TextView v, int actionId, KeyEvent event) {
				// The trimmed text is sent as the location code with no group, so a code can be
				// looked up without picking a group first.
				new LocationLoader(getCurrentContext(), "", where.getText().toString().trim(), "").exec();
				hideSoftInput(where);
				return true;
			}
		});
		qrButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EngineeringRequestActivity.this, CaptureActivity.class);
				intent.putExtra("type", 2);
				startActivityForResult(intent, SCANNIN_LOCATION_CODE);
			}
		});
		if (!PrefsUtil.getQRCodeNewRequest(this)) {
			qrButton.setVisibility(View.GONE);
		}

		new GroupLoader(this).exec();
	}

	/** Skips the placeholder in row 0; index is into the listed data. */
	private abstract static class Picked implements AdapterView.OnItemSelectedListener {
		abstract void onPicked(int index);

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the placeholder, so selecting it, including the initial selection
			// after fill sets a new adapter, starts no load.
			if (position > 0) {
				onPicked(position - 1);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Replaces the adapter outright, so any earlier selection is lost and the spinner returns to
	 * the placeholder; rows show by their toString.
	 */
	private <T> void fill(Spinner sp, int placeholder, List<T> rows) {
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add(getString(placeholder));
		adapter.addAll(rows);
		sp.setAdapter(adapter);
	}

	/**
	 * Only the code and name are set, leaving id and locationId null; the item pickers are then
	 * reloaded for this code.
	 */
	private void selectLocation(LocationInfo info) {
		Location location = new Location();
		location.setLocationCode(info.getLocationCodeCode());
		location.setName(info.getLocationCodeName());
		onLocationSelected(location);
		new ItemLoader(this, info.getLocationCodeCode()).exec();
	}

	private static ServiceItemViewModel toItem(String id, String code, String name) {
		ServiceItemViewModel vm = new ServiceItemViewModel();
		// Long.valueOf throws NumberFormatException if the service returns an id that is null or
		// not a decimal number.
		vm.setServiceItemId(Long.valueOf(id));
		vm.setCode(code);
		vm.setName(name);
		vm.setDisplayName(name);
		vm.setEnabledQuantity(1);
		return vm;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan started from this screen that returns data is handled; a
		// cancelled scan leaves the form unchanged.
		if (resultCode == RESULT_OK && requestCode == SCANNIN_LOCATION_CODE && data != null) {
			QRCodeParserFactory.InterDepartmentQRCodeParser parser = new QRCodeParserFactory.InterDepartmentQRCodeParser();
			if (parser.isCorrectFormat(data.getStringExtra("result"))) {
				new LocationLoader(this, "", "", parser.room).exec();
			} else {
				toast(R.string.qr_code_format_is_incorrect);
			}
		}
	}

	@Override
	protected void onAddButtonClick() {
		if (McUtils.isNullOrEmpty(request.getLocationCode())) {
			toast(getString(R.string.please_select_location));
			where.requestFocus();
			return;
		}
		super.onAddButtonClick();
	}

	@Override
	protected void onSumitButtonClick() {
		if (McUtils.isNullOrEmpty(request.getLocationCode())) {
			toast(getString(R.string.please_select_location));
			where.requestFocus();
			return;
		}
		if (request.getItems().size() == 0) {
			toast(getString(R.string.please_select_serviceitem));
			return;
		}
		Date scheduled = null;
		// An empty date field leaves the scheduled date null; a filled one must be later than the
		// current time given by DateTimeHelper, or submission stops.
		if (!McUtils.isNullOrEmpty(date.getEditableText().toString())) {
			if (DateTimeHelper.getDateByTimeZone(new Date()).after(dateAndTime.getTime())) {
				toast(getString(R.string.please_select_future_time));
				return;
			}
			scheduled = dateAndTime.getTime();
		}
		request.setScheduledDate(scheduled);
		// The sender passes this on as the job's requestor.
		request.setGuestName(requestor);
		submitCheckRequest(requestor, request.getLocationCode(), false, REQUEST_TYPE);
	}

	private class GroupLoader extends McProgressAsyncTask {
		private FindGroupLocationResponse res;

		GroupLoader(Context context) {
			super(context);
		}

		@Override
		public void doInBackground() {
			res = ECService.getInstance().getGroupLocationListing(getCurrentContext(), "");
		}

		@Override
		public void onPostExecute() {
			// A failed call gives an empty list, leaving only the placeholder, so the group
			// listener never indexes stale data.
			groups = res != null ? res.getGroupLocationInfoList() : new ArrayList<GroupLocationInfo>();
			List<String> names = new ArrayList<String>();
			for (GroupLocationInfo g : groups) {
				names.add(g.getGroupName());
			}
			fill(spLocationGroup, R.string.eng_location_group, names);
		}
	}

	/** Locations of a group, by code or by QR code; a single match is selected at once. */
	private class LocationLoader extends McProgressAsyncTask {
		private final String group, code, qr;
		private FindLocationResponse res;

		LocationLoader(Context context, String group, String code, String qr) {
			super(context);
			this.group = group;
			this.code = code;
			this.qr = qr;
		}

		@Override
		public void doInBackground() {
			res = ECService.getInstance().getLocationListing(getCurrentContext(), REQUEST_TYPE, group, code, qr);
		}

		@Override
		public void onPostExecute() {
			// A failed or empty lookup keeps the previous locations and spinner rows, so they stay
			// in step for the location listener.
			if (res == null || res.getLocationInfoList().isEmpty()) {
				toast(R.string.no_location_found);
				return;
			}
			locations = res.getLocationInfoList();
			List<String> names = new ArrayList<String>();
			for (LocationInfo l : locations) {
				names.add(l.getLocationCodeName());
			}
			fill(spLocation, R.string.eng_location, names);
			// The rows are [placeholder, name], so selecting position 1 fires the listener with
			// index 0.
			if (locations.size() == 1) {
				spLocation.setSelection(1);
			}
		}
	}

	/** The location's item groups and top items, and who the request is raised by. */
	private class ItemLoader extends McProgressAsyncTask {
		private final String locationCode;
		private FindItemResponse res;

		ItemLoader(Context context, String locationCode) {
			super(context);
			this.locationCode = locationCode;
		}

		@Override
		public void doInBackground() {
			res = ECService.getInstance().getItemListing(getCurrentContext(), REQUEST_TYPE, locationCode);
		}

		@Override
		public void onPostExecute() {
			if (res == null) {
				toast(R.string.no_item_found);
				return;
			}
			if (!McUtils.isNullOrEmpty(res.getRequestor())) {
				requestor = res.getRequestor();
			}
			// Both item pickers are rebuilt on every location selection, and the item picker
			// starts with the location's top items until a group is picked.
			itemGroups = res.getItemGroupInfoList();
			List<String> names = new ArrayList<String>();
			for (ItemGroupInfo g : itemGroups) {
				names.add(g.getName());
			}
			fill(spItemGroup, R.string.eng_item_group, names);
			List<ServiceItemViewModel> items = new ArrayList<ServiceItemViewModel>();
			for (ItemTopInfo it : res.getItemTopInfoList()) {
				items.add(toItem(it.getItemID(), it.getItemCode(), it.getItemName()));
			}
			fill(spItem, R.string.eng_item, items);
		}
	}

	private class ItemNameLoader extends McProgressAsyncTask {
		private final String groupId;
		private FindItemNameResponse res;

		ItemNameLoader(Context context, String groupId) {
			super(context);
			this.groupId = groupId;
		}

		@Override
		public void doInBackground() {
			// Reads the request's location code when the task runs, not when the group was picked.
			res = ECService.getInstance().getItemNameListing(getCurrentContext(), REQUEST_TYPE, request.getLocationCode(), groupId);
		}

		@Override
		public void onPostExecute() {
			List<ServiceItemViewModel> items = new ArrayList<ServiceItemViewModel>();
			if (res != null) {
				for (ItemNameInfo it : res.getItemNameInfos()) {
					items.add(toItem(it.getItemID(), it.getItemCode(), it.getItemName()));
				}
			}
			// Unlike LocationLoader, an empty or failed result still refills, clearing spItem back
			// to its placeholder.
			if (items.isEmpty()) {
				toast(R.string.no_item_found);
			}
			fill(spItem, R.string.eng_item, items);
		}
	}
}
