/*
 * Shows the equipment for a location passed in the launching intent and returns whichever item the
 * user taps to the caller. onCreate creates an empty backing list and hands that same instance to
 * the adapter on the list view. It then installs a scroll listener and starts a load task. When
 * the task completes, it appends the service response to the shared list and notifies the adapter,
 * so the rows appear without building a new adapter. A row tap ends the activity with RESULT_OK
 * and the chosen item. The scroll listener only keeps direction flags and a page counter.
 */
package com.zenbero.android.mconnectv3.engineering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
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
import com.zenbero.android.mconnectv3.manager.model.EquipmentDetails;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.GetEquipmentsResponse;

import java.util.ArrayList;
import java.util.List;

public class EquipmentListActivity extends BaseActivity {

	/**
	 * Result-intent extra key under which the tapped EquipmentDetails is returned to the caller.
	 */
	public static final String KEY_EQUIPMENT = "EQUIPMENT";
	private ListView listView;
	protected List<EquipmentDetails> mListEquipment;
	protected EquipmentAdapter adapter;
	private String backterm = null;
	private String strStop4Debug = "";
	private String strToastMsg = "";
	private int intPageSize = 10;
	private int intPageIndex = 0;
	private int intLastFirstVisibleItem;
	private boolean blnIsScrollAtTopMostPosition = false;
	private boolean blnIsScrollDown = false;
	private boolean blnLoadingMore = false;
	private boolean firstLoading;
	private Toast toast;
	/**
	 * Required launch extra; onCreate dereferences getExtras() directly, so starting without any
	 * extras throws a NullPointerException.
	 */
	public static final String KEY_LOCATION = "LOCATION";
	public static final String KEY_LIST_EQUIPMENT = "LIST_EQUIPMENT";

	private String mLocation = "";
	private HomeTopBar headBar;

	private Building currentBuilding;
	private Floor currentFloor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equipment_list);
		firstLoading = true;

		// The value is cast to String, so a non-String extra throws ClassCastException; a missing
		// key yields null, which later makes the load task skip the service call.
		mLocation = (String) getIntent().getExtras().get(KEY_LOCATION);
		// The adapter and LoadListEquipment both hold this one list instance, so appending to it
		// and notifying the adapter is enough to refresh the screen.
		if (mListEquipment == null) {
			mListEquipment = new ArrayList<EquipmentDetails>();
		}

		headBar = (HomeTopBar) findViewById(R.id.top_bar);
		headBar.getTitleTv().setText(R.string.title_equipment);

		listView = (ListView) findViewById(R.id.locationListviewId);

		int listPosition = listView.getFirstVisiblePosition();

		adapter = new EquipmentAdapter(getCurrentContext(), mListEquipment, R.layout.search_location_list_item);

		listView.setAdapter(adapter);

		listView.requestFocus();
		McUtils.hideIME(this);

		firstLoading = false;

		// Positions row listPosition + 1 flush with the top edge (offset 0).
		listView.setSelectionFromTop(listPosition + 1, 0);

		// The two callbacks cooperate: onScroll raises blnIsScrollDown when the first visible row
		// moved down and the last row is on screen while no load is flagged. The next scroll-state
		// change consumes that flag and advances intPageIndex only if the last row is still
		// visible.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// advance the page index once a scroll down has reached the list bottom
				if ((blnIsScrollDown)) {
					blnIsScrollDown = false; // consume the event!
					int intCount = view.getCount();
					// Example: with 25 rows, the last index is 24, and the counter advances only
					// when getLastVisiblePosition() also returns 24.
					int intLastVisibleItemIndex = intCount - 1;

					if (view.getLastVisiblePosition() == intLastVisibleItemIndex) {
						intPageIndex++;
						return;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// publish iff it scroll down to the bottom
				if ((intLastFirstVisibleItem < firstVisibleItem)) {
					// Example: first visible 15, 10 visible, total 25 gives 15 + 10 == 25, so the
					// bottom has been reached.
					if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
						if (!blnLoadingMore) {
							blnIsScrollDown = true;
						}
					}
				}

				// publish iff it scroll top most
				if ((intLastFirstVisibleItem > firstVisibleItem)) {
					if ((firstVisibleItem == 0)) {
						blnIsScrollAtTopMostPosition = true;
					}
				}

				// Saved so the next callback can tell scroll direction by comparing against it.
				intLastFirstVisibleItem = firstVisibleItem;
			}

		});

		// Started after the adapter is attached, so the notifyDataSetChanged call in onPostExecute
		// refreshes rows already bound to the list view.
		new LoadListEquipment(this, mLocation).execute();
	}

	/**
	 * Row views are created once in newView with their TextViews cached in a Tag, then refilled by
	 * onBindView on each bind.
	 */
	class EquipmentAdapter extends RoundCornerListAdapter<EquipmentDetails> {

		public EquipmentAdapter(Context context, List<EquipmentDetails> dataList, int itemResourceLayout) {
			super(context, dataList, itemResourceLayout);
		}

		class Tag {
			TextView name;
			TextView code;
		}

		@Override
		public void onBindView(View rootview, Context context, int position, final EquipmentDetails equipment) {
			// Relies on the Tag that newView attached to every row it creates.
			Tag tag = (Tag) rootview.getTag();

			// A null item returns early, leaving whatever text and click listener the row already
			// had.
			final EquipmentDetails model = getItem(position);
			if (model == null) {
				return;
			}

			tag.name.setText(model.getEquipmentName());

			tag.code.setText(model.getEquipmentNumber());

			// A new listener is set on every bind, so a recycled row always returns the model it
			// currently shows.
			rootview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent result = new Intent();
					result.putExtra(KEY_EQUIPMENT, model);
					setResult(Activity.RESULT_OK, result);
					finish();
				}
			});
		}

		@Override
		public View newView(Context context, int position, ViewGroup parent) {
			View rootView = super.newView(context, position, parent);
			Tag tag = new Tag();
			tag.name = (TextView) rootView.findViewById(R.id.item_name);
			tag.code = (TextView) rootView.findViewById(R.id.item_code);
			rootView.setTag(tag);
			return rootView;
		}
	}

	/**
	 * doInBackground fills mRes from the service; onPostExecute merges it into the shared list and
	 * always notifies the adapter.
	 */
	private class LoadListEquipment extends McProgressAsyncTask {
		GetEquipmentsResponse mRes;
		Context mContext;
		String location;

		public LoadListEquipment(Context context, String location) {
			super(context);
			this.mContext = context;
			this.location = location;
		}

		@Override
		public void doInBackground() {
			// An empty or null location skips the request, leaving mRes null, so onPostExecute
			// adds nothing but still notifies.
			if (!TextUtils.isEmpty(location)) {
				mRes = ECService.getInstance().getEquipments(this.mContext, mLocation);
			}
		}

		@Override
		public void onPostExecute() {
			if (mRes != null) {
				mListEquipment.addAll(mRes.getList());
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean isHomeActivity() {
		return false;
	}

	@Override
	public boolean isLoginActivity() {
		return true;
	}
}
