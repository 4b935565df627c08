/*
 * Lists the user's favourite links for one of three types chosen in a spinner and opens a tapped
 * link in whatever app handles its URL. Choosing a type starts a FavoriteLoader, which fetches the
 * links through ECService in the background and stores them in the shared `links` field. When it
 * finishes, it rebuilds the list adapter around that new list. The row click listener reads the
 * same `links` field, so rows and clicks stay aligned only while the adapter and the field hold
 * the same list.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.McEnums;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.RoundCornerListAdapter;
import com.zenbero.android.mconnectv3.manager.model.FavouriteLink;
import com.zenbero.android.mconnectv3.ws.cconnect.model.serviceitemservice.GetFavouriteLinkResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivity {
	private Spinner typeSp;
	private ListView favoritLinkLv;

	private FavoriteLinksItemListAdapter adapter;
	/**
	 * Starts as an empty list so the adapter built in onCreate has data before any load; the
	 * loader later swaps in a different list object.
	 */
	private List<FavouriteLink> links = new ArrayList<FavouriteLink>();
	protected FavoriteLoader task;
	private McEnums.FavoritesEnum currFilterType;
	private HomeTopBar homeTopBar;
	private GetFavouriteLinkResponse response;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);
		homeTopBar = (HomeTopBar) findViewById(R.id.top_bar);
		homeTopBar.getTitleTv().setText(R.string.favorites);

		typeSp = (Spinner) findViewById(R.id.favorites_favoritesType);

		ArrayAdapter<String> types = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		types.add(getString(R.string.favorite_type_internal));
		types.add(getString(R.string.favorite_type_external));
		types.add(getString(R.string.favorite_type_guest_stuff));
		typeSp.setAdapter(types);
		typeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order the strings were added above: 0 internal, 1 external,
				// 2 guest stuff; any other position keeps the previous filter.
				if (position == 0) {
					currFilterType = McEnums.FavoritesEnum.INTERNAL;
				} else if (position == 1) {
					currFilterType = McEnums.FavoritesEnum.EXTERNAL;
				} else if (position == 2) {
					currFilterType = McEnums.FavoritesEnum.GUEST_STUFF;
				}
				// A new load starts only when none is running, so a type picked during a load is
				// dropped and the list keeps the earlier type; the spinner's initial selection
				// also triggers the first load here.
				if(task == null || !AsyncTask.Status.RUNNING.equals(task.getStatus())){
					task = new FavoriteLoader(getCurrentContext(), currFilterType);					
					task.exec();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		favoritLinkLv = (ListView) findViewById(R.id.favorites_listview);
		favoritLinkLv.setSelector(R.drawable.spacebar);
		favoritLinkLv.setClickable(true);
		favoritLinkLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes `links`, which is the list the current adapter was built
				// from.
				Uri uri = Uri.parse(links.get(position).getUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		adapter = new FavoriteLinksItemListAdapter(this, links,
				R.layout.jobstatus_list_item);
		favoritLinkLv.setAdapter(adapter);
	}

	private class FavoriteLoader extends McProgressAsyncTask {
		private McEnums.FavoritesEnum type;

		private FavoriteLoader(Context context, McEnums.FavoritesEnum type) {
			super(context);
			this.type = type;
		}

		@Override
		public void doInBackground() {
			// Runs off the UI thread and writes the activity fields `response` and `links`, which
			// onPostExecute then reads on the UI thread.
			response = ECService.getInstance().getFavouriteLink(
					FavoritesActivity.this, type);
			
				links = response.getFavouriteLinks();
		}

		@Override
		public void onPostExecute() {
			
			// A fresh adapter is needed because `links` now refers to a new list, not the one the
			// previous adapter wraps.
			adapter = new FavoriteLinksItemListAdapter(FavoritesActivity.this,
				links, R.layout.jobstatus_list_item);
			favoritLinkLv.setAdapter(adapter);
		}

	}

	private class FavoriteLinksItemListAdapter extends
			RoundCornerListAdapter<FavouriteLink> {

		class Tag {
			TextView title;
		}

		public FavoriteLinksItemListAdapter(Context context,
				List<FavouriteLink> list, int layoutId) {
			super(context, list, layoutId);

		}

		@Override
		public void beforeBindView(View view, Context context, int position,
				FavouriteLink item) {
			// Stores the title TextView on the row so onBindView reads it from the tag instead of
			// searching the view each time.
			Tag tag = new Tag();
			tag.title = (TextView) view.findViewById(R.id.jobstatus);
			view.setTag(tag);
		}

		@Override
		public void onBindView(View view, Context context, int position,
				FavouriteLink item) {
			((Tag) view.getTag()).title.setText(item.getTitle());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reports RESULT_OK to the caller and finishes, but the event still goes on to
			// the superclass.
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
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
