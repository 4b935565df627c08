/*
 * Shows a list of locations that the user can search by text, filter by building and floor, and
 * page through by scrolling, returning the tapped location to the calling screen. The first rows
 * and search term come from the launching intent, and BuildingFloorTask fills both spinners once
 * at start. Pressing Enter, changing the floor or reaching the list's end starts a
 * FindLocationsTask. That task clears locationList, queries the service chosen by isCConnect(),
 * and refills the list. The shared field intPageIndex carries the page number between the
 * listeners and the task, and at most one search runs at a time.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.RoundCornerListAdapter;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.dao.entity.Building;
import com.zenbero.android.mconnectv3.dao.entity.Floor;
import com.zenbero.android.mconnectv3.dao.entity.Location;
import com.zenbero.android.mconnectv3.ws.cconnect.CommonRequestService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetBuildingsResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetFloorsResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetLocationsResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends BaseActivity {

	/**
	 * Search term passed in by the caller, used only to prefill the text field.
	 */
	private String backterm = null;
	/**
	 * Counts floor-spinner selections and bottom-of-list events; a search starts only once it
	 * exceeds 1, so the spinner's own initial selection (count 1) is skipped.
	 */
	private int countFirstLoading = 0;
	private HomeTopBar headBar;
	protected LocationAdapter adapter;
	private ArrayAdapter<Building> buildingAdapter;
	private ArrayAdapter<Floor> floorAdapter;
	/**
	 * Backing list shared with adapter; tasks mutate it in place and then notify the adapter
	 * rather than replacing it.
	 */
	protected List<Location> locationList;

	private EditText searchFiled;
	private Spinner buildingsp;
	private Spinner floorsp;
	private ListView listView;

	private int intLastFirstVisibleItem;
	private boolean firstLoading;
	private boolean blnIsScrollDown = false;
	private boolean blnLoadingMore = false;
	private String strStop4Debug = "";
	private String strToastMsg = "";
	private Toast toast;
	private int intPageSize = 10;
	/**
	 * Page requested from the service: Enter or a floor change resets it to 1, and each load at
	 * the list's bottom adds one (1, 2, 3...).
	 */
	private int intPageIndex = 0;
	private boolean blnIsScrollAtTopMostPosition = false;

	/**
	 * Null means no floor filter, which is the placeholder at spinner position 0; currentBuilding
	 * below follows the same rule.
	 */
	private Floor currentFloor;
	private Building currentBuilding;

	/**
	 * Kept so new requests can check whether a search is still running.
	 */
	protected FindLocationsTask locationsTask;
	private BuildingFloorTask buildingFloorTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_location);
		firstLoading = true;
		
		Bundle extras = getIntent().getExtras();

		// Rows passed in by the caller are shown at once; a missing entry falls back to an empty
		// list so the adapter always has a non-null list.
		locationList = (ArrayList<Location>) extras.get("ResultList");
		if (locationList == null) {
			locationList = new ArrayList<Location>();
		}

		backterm = extras.getString("searchTerm");
		headBar = ((HomeTopBar) findViewById(R.id.top_bar));
		headBar.getTitleTv().setText(R.string.searchlocation);
		searchFiled = (EditText) findViewById(R.id.searchLocationEtId);
		searchFiled.setHint(R.string.location);
		searchFiled.setText(backterm == null ? "" : backterm);
		searchFiled.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter or D-pad center triggers a search; the key-up and all
				// other keys return false and reach the field as usual.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
					// A request made while a search is still running is dropped, not queued.
					if (locationsTask == null || !AsyncTask.Status.RUNNING.equals(locationsTask.getStatus())) {
						intPageIndex = 1;
						locationsTask = new FindLocationsTask(getCurrentContext(), intPageIndex, searchFiled.getText().toString(), currentBuilding, currentFloor);
						locationsTask.exec();
					}
					// Consumes the key even when the search was skipped, so Enter never reaches
					// the text field.
					return true;
				}
				return false;
			}

		});

		buildingAdapter = new ArrayAdapter<Building>(getCurrentContext(), android.R.layout.simple_spinner_item);
		buildingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// A placeholder "all buildings" entry occupies index 0; selecting it clears the building
		// filter.
		Building building = new Building();
		building.setName(getString(R.string.allbuilding));
		buildingAdapter.add(building);
		buildingsp = (Spinner) findViewById(R.id.buildingSpId);
		buildingsp.setAdapter(buildingAdapter);
		buildingsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Building changes only store the filter; the next search picks it up, unlike
				// floor changes, which search immediately.
				currentBuilding = buildingAdapter.getItem(position);
				if (position == 0) {
					currentBuilding = null;
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		// The building filter is hidden outside CConnect because the other service's search takes
		// only a floor name.
		if (isEconnect()) {
			buildingsp.setVisibility(View.GONE);
		}

		floorAdapter = new ArrayAdapter<Floor>(getCurrentContext(), android.R.layout.simple_spinner_item);
		floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Floor floor = new Floor();
		floor.setName(getString(R.string.allfloor));
		floorAdapter.add(floor);
		floorsp = (Spinner) findViewById(R.id.floorSpId);
		floorsp.setAdapter(floorAdapter);
		floorsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				currentFloor = floorAdapter.getItem(position);
				if (position == 0) {
					currentFloor = null;
				}

				// the initial selection made by the spinner itself does not trigger a search
				countFirstLoading++;
				// For example, the spinner's automatic first selection makes the count 1 and does
				// nothing, while the user's first real pick makes it 2 and searches page 1.
				if (countFirstLoading > 1) {
					if (locationsTask == null || !AsyncTask.Status.RUNNING.equals(locationsTask.getStatus())) {
						intPageIndex = 1;
						locationsTask = new FindLocationsTask(getCurrentContext(), intPageIndex, searchFiled.getText().toString(), currentBuilding, currentFloor);
						locationsTask.exec();
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		listView = (ListView) findViewById(R.id.locationListviewId);
		// Read before the adapter is set; the list is then moved so that the row after this one
		// sits at the top.
		int intCurrentTop = listView.getFirstVisiblePosition();
		adapter = new LocationAdapter(getCurrentContext(), locationList, R.layout.search_location_list_item);
		listView.setAdapter(adapter);
		listView.requestFocus();

		McUtils.hideIME(SearchLocationActivity.this);

		firstLoading = false;

		listView.setSelectionFromTop(intCurrentTop + 1, 0);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// onScroll only raises this flag; the load itself waits for a scroll-state change,
				// so it fires once per gesture that ends at the last row.
				if (blnIsScrollDown) {
					blnIsScrollDown = false;

					int count = view.getCount();
					// Loads the next page only if the last row is really visible; for example,
					// with 10 rows the last visible position must be 9.
					if (view.getLastVisiblePosition() == count - 1) {
						countFirstLoading++;
						if (countFirstLoading > 1) {
							if (locationsTask == null || !AsyncTask.Status.RUNNING.equals(locationsTask.getStatus())) {
								// The next page number is stored in the shared field before the
								// task reads it.
								intPageIndex++;
								locationsTask = new FindLocationsTask(getCurrentContext(), intPageIndex, searchFiled.getText().toString(), currentBuilding, currentFloor);
								locationsTask.exec();
							}
						}
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Arms a load only while scrolling toward the end with the last item in view:
				// first visible 5, 5 visible of 10 total gives 5 + 5 == 10.
				if (intLastFirstVisibleItem < firstVisibleItem) {
					if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
						if (!blnLoadingMore) {
							blnIsScrollDown = true;
						}
					}
				}
				if (intLastFirstVisibleItem > firstVisibleItem && firstVisibleItem == 0) {
					blnIsScrollAtTopMostPosition = true;
				}
				// Remembered so the next callback can tell the scroll direction.
				intLastFirstVisibleItem = firstVisibleItem;
			}

		});
		
		// Fills the building and floor spinners once per activity creation.
		if (buildingFloorTask == null || !AsyncTask.Status.RUNNING.equals(buildingFloorTask.getStatus())) {
			buildingFloorTask = new BuildingFloorTask(getCurrentContext());
			buildingFloorTask.exec();
		}
	}

	/**
	 * Runs one search for a page and replaces the list contents with its result; the term and
	 * filters are fixed when the task is built, so later edits do not change a running request.
	 */
	class FindLocationsTask extends McProgressAsyncTask {
		private GetLocationsResponse res;
		private Floor floor;
		private Building building;
		private String term;

		public FindLocationsTask(Context ctx, int pageIndex, String term, Building building, Floor floor) {
			super(ctx);

			// Writes the page into the activity's field rather than the task, and doInBackground
			// reads that shared field.
			intPageIndex = pageIndex;
			this.term = term;
			this.floor = floor;
			this.building = building;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing before the request means the list shows only the newest result, and stays
			// empty if nothing comes back.
			locationList.clear();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void doInBackground() {
			if (isCConnect()) {
				// CConnect filters by building and floor ids, passing null for any filter left at
				// "all".
				res = CommonRequestService.getInstance().findLocations(getCurrentContext(), intPageIndex, term, building == null ? null : building.getBuildId(), floor != null ? floor.getFloorId() : null);
			} else {
				// The other service filters by floor name only, sending an empty string when no
				// floor is chosen; the building is ignored.
				res = ECService.getInstance().findLocations(getCurrentContext(), intPageIndex, term, floor == null ? "" : floor.getName());
			}
		}

		@Override
		public void onPostExecute() {
			// A null response, a null list and an empty list all show the same toast and leave the
			// list empty.
			if (res == null || res.getLocationList() == null || res.getLocationList().size() == 0) {
				toast(R.string.no_location_found);
			} else {
				locationList.addAll(res.getLocationList());
			}
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Binds each Location to a row with its name and code, and returns the tapped one to the
	 * caller.
	 */
	class LocationAdapter extends RoundCornerListAdapter<Location> {

		public LocationAdapter(Context context, List<Location> list, int rowViewId) {
			super(context, list, rowViewId);
		}

		@Override
		public void onBindView(View rowContainerView, Context context, int position, Location model) {
			// The Tag is attached in newView, so every row passed here already carries one.
			Tag tag = (Tag) rowContainerView.getTag();
			final Location m = getItem(position);
			// A null item leaves the row's earlier text and click handler in place.
			if (m == null) {
				return;
			}
			tag.name.setText(m.getName());
			tag.code.setText(m.getLocationCode());

			rowContainerView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent();
					// The chosen location is returned under the key "Location" with RESULT_OK, and
					// the screen closes.
					intent.putExtra("Location", m);
					setResult(RESULT_OK, intent);
					finish();
				}

			});
		}

		@Override
		public View newView(Context ctx, int position, ViewGroup parent) {
			View view = super.newView(ctx, position, parent);
			// Looks up the two text views once per row view, so binding can reuse them without
			// searching again.
			Tag tag = new Tag();
			tag.name = (TextView) view.findViewById(R.id.item_name);
			tag.code = (TextView) view.findViewById(R.id.item_code);
			view.setTag(tag);
			return view;
		}

		class Tag {
			TextView name;
			TextView code;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Loads the building and floor choices and rebuilds the spinners; buildings are fetched and
	 * rebuilt only under CConnect.
	 */
	class BuildingFloorTask extends McProgressAsyncTask {
		private GetBuildingsResponse buildingRes;
		private GetFloorsResponse floorRes;
		
		public BuildingFloorTask(Context ctx) {
			super(ctx);
		}
		
		@Override
		public void doInBackground() {
			// Under CConnect both lists are requested one after the other; otherwise only floors,
			// and buildingRes stays null.
			if(isCConnect()){
				buildingRes = CommonRequestService.getInstance().findBuildings(getCurrentContext());
				floorRes = CommonRequestService.getInstance().findFloors(getCurrentContext());
			}else{
				floorRes = ECService.getInstance().findFloors(getCurrentContext());
			}
		}
		
		@Override
		public void onPostExecute() {
			if(isCConnect()){
				buildingAdapter.clear();
				// The placeholder is added back first so that index 0 still means "all", which the
				// selection listeners depend on.
				Building building = new Building();
				building.setName(getString(R.string.allbuilding));
				buildingAdapter.add(building);
				if(buildingRes != null && buildingRes.getBuildingList() != null){
					for (Building build : buildingRes.getBuildingList()) {
						buildingAdapter.add(build);
					}
				}
				buildingAdapter.notifyDataSetChanged();
			}
			
			// Floors are rebuilt the same way on both services; a failed or null reply leaves only
			// the "all floors" entry.
			floorAdapter.clear();
			Floor floor = new Floor();
			floor.setName(getString(R.string.allfloor));
			floorAdapter.add(floor);
			if (floorRes != null && floorRes.getFloorList() != null) {
				for (Floor fr : floorRes.getFloorList()) {
					floorAdapter.add(fr);
				}
			}
			floorAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public boolean isHomeActivity(){
		return false;
	}
	
	@Override
	public boolean isLoginActivity(){
		return true;
	}
}
