/*
 * Shows a list of runner groups, lets the user search again, and returns the group they tap. The
 * first list comes from the "group" extra. Pressing Enter in the search field starts a
 * `GroupSearchTask`, which queries the cConnect or eConnect service in the background and then
 * swaps the adapter's items on the UI thread. The shared `task` field keeps two searches from
 * running at once. Each row's click handler finishes the screen with its group.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.RoundCornerListAdapter;
import com.zenbero.android.mconnectv3.ws.cconnect.AdhocService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindRunnerGroupResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.Group;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.util.List;

/**
 * Picks one of the groups found by GroupMessageActivity ("group", searched for "term"); the term
 * can be changed and searched again. The chosen group is returned as "KEY_RESULT".
 */
public class SearchRunnerGroupActivity extends BaseActivity {

	private GroupAdapter adapter;
	private EditText etSearch;
	/**
	 * This is the most recent search task. It is checked before a new one starts, so its status
	 * decides whether another search is allowed.
	 */
	private GroupSearchTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_runner_group);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.select_group);

		FindRunnerGroupResponse res = (FindRunnerGroupResponse) getIntent().getSerializableExtra("group");
		etSearch = (EditText) findViewById(R.id.et_search);
		etSearch.setText(getIntent().getStringExtra("term"));
		etSearch.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The method acts only on key-down, so one press of Enter or the D-pad centre
				// starts a single search. Returning true consumes that key-down event.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
					// A new search is refused while the previous one is still running. Once that
					// task has finished, the next key press creates a fresh task.
					if (task == null || !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
						task = new GroupSearchTask(getCurrentContext(), etSearch.getText().toString().trim());
						task.exec();
					}
					return true;
				}
				return false;
			}
		});

		// If the "group" extra is missing, the adapter is given a null list.
		adapter = new GroupAdapter(this, res == null ? null : res.getGroupList());
		ListView lv = (ListView) findViewById(R.id.lv_groups);
		lv.setAdapter(adapter);
	}

	class GroupAdapter extends RoundCornerListAdapter<Group> {

		GroupAdapter(Context context, List<Group> list) {
			super(context, list, R.layout.search_location_list_item);
		}

		@Override
		public void onBindView(View view, Context context, int position, final Group item) {
			((TextView) view.findViewById(R.id.item_name)).setText(item.getGroupName());
			// The listener is set again on every bind. A reused row view therefore always returns
			// the group it currently shows.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK, new Intent().putExtra("KEY_RESULT", item));
					finish();
				}
			});
		}
	}

	class GroupSearchTask extends McProgressAsyncTask {
		private FindRunnerGroupResponse response;
		private String term;

		GroupSearchTask(Context ctx, String term) {
			super(ctx);
			this.term = term;
		}

		@Override
		public void doInBackground() {
			// The backend flag picks the service. Both calls return the same
			// `FindRunnerGroupResponse` type, so the post-execute step does not depend on which
			// service answered.
			if (isCConnect()) {
				response = AdhocService.getInstance().findRunnerGroups(getCurrentContext(), term);
			} else {
				response = ECService.getInstance().getAdHocGroupList(getCurrentContext(), term);
			}
		}

		@Override
		public void onPostExecute() {
			// A null response leaves the current list on screen. An empty result raises a toast
			// and still replaces the list, so the screen goes blank.
			if (response != null) {
				if (response.getGroupList().size() == 0) {
					toast(R.string.no_groups_found);
				}
				adapter.setItemList(response.getGroupList());
				adapter.notifyDataSetChanged();
			}
		}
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
