/*
 * Adds recipients to the message held by NewMessageBaseActivity and sends it. Typing a name and
 * pressing Enter runs RunnerLoader in the background. No match shows a toast, one match is added
 * directly, and several open SearchRunnerActivity, whose choices come back through
 * onActivityResult. Both paths end in addRunners, which skips runners already listed. The list
 * adapter works on message.getRunners(), so adding and row deletion change the same list. Sending
 * runs only after validateMessage and validateRunner pass, and neither task starts while another
 * of its kind is running.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.ui.RoundCornerListAdapter;
import com.zenbero.android.mconnectv3.common.util.DialogHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.dao.entity.Runner;
import com.zenbero.android.mconnectv3.manager.model.RunnerModel;
import com.zenbero.android.mconnectv3.ws.cconnect.AdhocService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindRunnerResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.Template;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.util.ArrayList;
import java.util.List;

/**
 * Composes a message to runners found by name: one match is added at once, several open
 * SearchRunnerActivity for a multiple choice.
 */
public class IndividualMessageActivity extends NewMessageBaseActivity {

	/**
	 * Request code for SearchRunnerActivity's multiple-choice result.
	 */
	private final static int RC_RUNNER = 1004;

	private RunnerListAdapter adapter;
	private RunnerLoader runnerLoader;
	private IndividualMessageSender messageSender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeTopBar.getTitleTv().setText(getString(R.string.individual_message));
		adapter = new RunnerListAdapter(this);
		runnerListView.setAdapter(adapter);
		runnerListView.setEmptyView(findViewById(R.id.tv_empty));
		etRunner.setHint(R.string.input_runner_name);
		etRunner.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
					// Enter pressed while a search runs is consumed but starts nothing, so only
					// one search runs at a time.
					if (runnerLoader == null || !AsyncTask.Status.RUNNING.equals(runnerLoader.getStatus())) {
						runnerLoader = new RunnerLoader(getCurrentContext(), etRunner.getText().toString().trim());
						runnerLoader.exec();
					}
					return true;
				}
				return false;
			}
		});
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same guard applies to sending: a tap while the sender runs does nothing.
				if (validateMessage() && validateRunner()
						&& (messageSender == null || !AsyncTask.Status.RUNNING.equals(messageSender.getStatus()))) {
					messageSender = new IndividualMessageSender(getCurrentContext());
					messageSender.exec();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmCancel();
			}
		});
	}

	// As GroupMessageActivity: a typed text asks before leaving.
	public boolean confirmCancel() {
		// Only a non-blank text asks first. An empty text leaves at once with RESULT_CANCELED,
		// while confirming the dialog leaves with RESULT_OK.
		if (!"".equals(etMessage.getText().toString().trim())) {
			DialogHelper.showYesNoDialog(getCurrentContext(), R.string.confirm_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(RESULT_OK);
					finish();
				}
			});
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
		// Runs before the dialog is answered, so the keyboard closes whether or not the user
		// confirms.
		hideSoftInput(etMessage);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always goes through confirmCancel, which returns true, so the default back
			// handling never runs.
			return confirmCancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean validateRunner() {
		// An empty recipient list shows a toast and stops the send.
		if (message.getRunners().size() == 0) {
			toast(R.string.no_recipient);
			return false;
		}
		return true;
	}

	private void addRunners(List<Runner> runners) {
		for (Runner r : runners) {
			RunnerModel runner = new RunnerModel();
			runner.setId(r.getRunnerId());
			runner.setName(r.getFullname());
			// The duplicate check relies on RunnerModel.equals applied to the new model built from
			// the runner's id and full name.
			if (!message.getRunners().contains(runner)) {
				message.getRunners().add(runner);
			}
		}
		adapter.notifyDataSetChanged();
		// The list view is resized to its rows after every change.
		McUtils.adjustListViewHeight(runnerListView, adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled choice or missing data adds nothing; a null list in the result is skipped
		// too.
		if (requestCode == RC_RUNNER && resultCode == RESULT_OK && data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Runner> runners = (ArrayList<Runner>) data.getSerializableExtra("KEY_RESULT");
			if (runners != null) {
				addRunners(runners);
			}
		}
	}

	@Override
	protected void onTemplateSelected(AdapterView<?> parent, View view, int position, long id, Template template) {
		if (template != null) {
			// A chosen template replaces the typed text; a null template leaves it unchanged.
			etMessage.setText(template.getDetail());
		}
	}

	class RunnerListAdapter extends RoundCornerListAdapter<RunnerModel> {

		RunnerListAdapter(Context context) {
			// Given message.getRunners(), the same list that addRunners and the delete button
			// change before calling notifyDataSetChanged.
			super(context, message.getRunners(), R.layout.common_message_adapter_item);
		}

		@Override
		public void onBindView(View view, Context context, int position, final RunnerModel item) {
			((TextView) view.findViewById(R.id.individualRunner)).setText(item.getName());
			((ImageView) view.findViewById(R.id.individualRunner_delete)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// item is the model bound to this row, so the tap removes that runner even if
					// other rows have moved.
					message.getRunners().remove(item);
					notifyDataSetChanged();
					McUtils.adjustListViewHeight(runnerListView, adapter);
				}
			});
		}
	}

	class RunnerLoader extends McProgressAsyncTask {
		private FindRunnerResponse res;
		private String term;

		RunnerLoader(Context ctx, String term) {
			super(ctx);
			this.term = term;
		}

		@Override
		public void doInBackground() {
			if (isCConnect()) {
				// isCConnect decides which server is searched; both answers arrive as a
				// FindRunnerResponse read in onPostExecute.
				res = AdhocService.getInstance().findRunners(getCurrentContext(), term, null, 0, 200);
			} else {
				res = ECService.getInstance().getAdHocUserList(getCurrentContext(), term, null, null);
			}
		}

		@Override
		public void onPostExecute() {
			// A null response shows nothing and leaves the typed name.
			if (res == null) {
				return;
			}
			List<Runner> list = res.getRunners();
			if (list == null || list.size() == 0) {
				toast(R.string.no_runner_found);
			} else if (list.size() == 1) {
				addRunners(list);
				etRunner.setText("");
			} else {
				// The whole response and the term go to the chooser with isSingleChoice false, so
				// several runners can be picked; they return under RC_RUNNER. The name box is
				// cleared in the one- and many-match cases and kept when nothing is found.
				Intent intent = new Intent(getCurrentContext(), SearchRunnerActivity.class);
				intent.putExtra("KEY_RUNNER", res);
				intent.putExtra("KEY_TERM", term);
				intent.putExtra("isSingleChoice", false);
				startActivityForResult(intent, RC_RUNNER);
				etRunner.setText("");
			}
		}
	}
}
