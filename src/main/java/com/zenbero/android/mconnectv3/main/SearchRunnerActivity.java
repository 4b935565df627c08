/*
 * Lets the user pick runners from a list handed in by the caller. Runners load once from the
 * intent into `runners`. `filter` refills `shown` with the runners whose names contain the typed
 * term, and the adapter draws `shown`. `chosen` holds the selection and survives refiltering, so
 * ticks made under one term are kept when the user searches again. `returnChosen` ends the screen.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.McOnEditorActionListener;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.RoundCornerListAdapter;
import com.zenbero.android.mconnectv3.dao.entity.Runner;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindRunnerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick from the runners handed in under "KEY_RUNNER". Single choice returns the
 * tapped runner at once; multiple choice ticks rows and returns them on Done. The result is an
 * ArrayList of Runner under "KEY_RESULT".
 */
public class SearchRunnerActivity extends BaseActivity {

	private List<Runner> runners;
	private ArrayList<Runner> shown = new ArrayList<Runner>();
	private ArrayList<Runner> chosen = new ArrayList<Runner>();
	private boolean singleChoice;
	private RunnerListAdapter adapter;
	private EditText searchField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_runner);

		Intent intent = getIntent();
		FindRunnerResponse res = (FindRunnerResponse) intent.getSerializableExtra("KEY_RUNNER");
		// A missing response or a null runner list becomes an empty list, so the first
		// `filter("")` shows no rows and raises the "no runner found" toast.
		runners = res != null && res.getRunners() != null ? res.getRunners() : new ArrayList<Runner>();
		singleChoice = intent.getBooleanExtra("isSingleChoice", false);

		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.searchrunner);

		// The term of the caller's search; Enter narrows the handed-in runners by name.
		searchField = (EditText) findViewById(R.id.searchFiled);
		searchField.setHint(R.string.label_runner);
		// The caller's term only fills the field. The first list is unfiltered because the last
		// line of `onCreate` filters on "", and the term takes effect only when Enter is pressed.
		searchField.setText(intent.getStringExtra("KEY_TERM"));
		searchField.setOnEditorActionListener(new McOnEditorActionListener() {
			@Override
			public boolean onEnter(TextView v, int actionId, KeyEvent event) {
				filter(searchField.getText().toString().trim());
				hideSoftInput(searchField);
				return true;
			}
		});

		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new RunnerListAdapter(this, shown, singleChoice ? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_multiple_choice);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// `position` indexes `shown`, the list currently on screen, not the full `runners`
				// list.
				Runner runner = shown.get(position);
				if (singleChoice) {
					chosen.clear();
					chosen.add(runner);
					returnChosen();
				} else {
					// Works as a toggle through `List.remove`, which matches with `Runner.equals`.
					// If the runner was ticked it is removed; otherwise `remove` returns false and
					// the runner is appended, so `chosen` keeps the order of ticking.
					if (!chosen.remove(runner)) {
						chosen.add(runner);
					}
					// Redraws the rows so that `onBindView` reads the new `chosen` contents into
					// each checkmark.
					adapter.notifyDataSetChanged();
				}
			}
		});

		View done = findViewById(R.id.btn_done);
		// In single choice the first tap already returns, so the Done button would have nothing to
		// do.
		done.setVisibility(singleChoice ? View.GONE : View.VISIBLE);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnChosen();
			}
		});

		// This must run after the adapter is created, because `filter` calls
		// `adapter.notifyDataSetChanged()`.
		filter("");
	}

	private void filter(String term) {
		shown.clear();
		for (Runner r : runners) {
			// The match ignores case and finds the term anywhere in the full name: "an" matches
			// "Ann Lee". An empty term matches every runner whose name is not null. A runner with
			// a null name is never shown.
			if (r.getFullname() != null && r.getFullname().toLowerCase().contains(term.toLowerCase())) {
				shown.add(r);
			}
		}
		adapter.notifyDataSetChanged();
		if (shown.size() == 0) {
			toast(R.string.no_runner_found);
		}
	}

	private void returnChosen() {
		Intent data = new Intent();
		// `chosen` is passed as a Serializable ArrayList. In multiple choice, pressing Done with
		// nothing ticked returns an empty list, not a cancelled result.
		data.putExtra("KEY_RESULT", chosen);
		setResult(RESULT_OK, data);
		finish();
	}

	class RunnerListAdapter extends RoundCornerListAdapter<Runner> {

		public RunnerListAdapter(Context context, List<Runner> list, int layout) {
			super(context, list, layout);
		}

		@Override
		public void onBindView(View view, Context context, int position, Runner runner) {
			CheckedTextView tv = (CheckedTextView) view.findViewById(android.R.id.text1);
			tv.setText(runner.getFullname());
			// The checkmark is taken from `chosen` and not from the ListView's own choice state,
			// so it stays right after filtering shifts the rows.
			tv.setChecked(chosen.contains(runner));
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
