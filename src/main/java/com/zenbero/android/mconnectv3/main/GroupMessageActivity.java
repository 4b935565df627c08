/*
 * Builds a message addressed to runners picked by group, on top of the message, runner list and
 * input fields of NewMessageBaseActivity. Pressing Enter in the name field runs GroupLoader, which
 * searches groups and opens SearchRunnerGroupActivity for a result. The chosen Group then drives
 * GroupRunnerLoader, which adds that group's runners to message.getRunners() and refreshes the
 * list. Each lookup calls AdhocService when isCConnect() is true and ECService otherwise. A
 * selected template can fill the text and, on cConnect, add runners too. Each loader field lets
 * only one task of its kind run at a time, and extra requests are dropped.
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
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindRunnerGroupResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetGroupRunnerListResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetTemplateResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.Group;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.Template;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageActivity extends NewMessageBaseActivity {
	/**
	 * Request code for SearchRunnerGroupActivity, matched again in onActivityResult.
	 */
	private final static int RC_RUNNER_GROUP = 1;

	private GroupRunnerListAdapter adapter;
	private GroupRunnerLoader runnerLoader;
	private GroupLoader groupLoader;
	private GroupMesageSender messageSender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeTopBar.getTitleTv().setText(getString(R.string.group_message));
		adapter = new GroupRunnerListAdapter(this,
				R.layout.common_message_adapter_item);
		runnerListView.setAdapter(adapter);
		runnerListView.setEmptyView(findViewById(R.id.tv_empty));
		etRunner.setHint(R.string.input_group_name);

		etRunner.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled, so a single press of Enter or D-pad centre starts
				// one search rather than one per down and up event.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {
					findGroups();
					return true;
				}
				return false;
			}
		});
		
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendGroupMsg();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmCancel();

			}
		});
	}

	/**
	 * With non-empty text, finishing waits for a Yes in the dialog and then returns RESULT_OK;
	 * with blank text it finishes at once with RESULT_CANCELED. It always returns true so
	 * onKeyDown consumes Back.
	 */
	public boolean confirmCancel() {
		if (!"".equals(etMessage.getText().toString().trim())) {
			DialogHelper.showYesNoDialog(getCurrentContext(),
					R.string.confirm_cancel, new DialogInterface.OnClickListener() {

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
		hideSoftInput(etMessage);
		return true;
	}
	
	protected void sendGroupMsg() {
		// Both checks must pass before a send; validateRunner shows a toast when no recipient is
		// chosen.
		if(validateMessage() && validateRunner()){
			if (messageSender == null || !AsyncTask.Status.RUNNING.equals(messageSender.getStatus())) {
				messageSender = new GroupMesageSender(getCurrentContext());
				messageSender.exec();
			}
			
		}
	}
	
	protected void findGroups() {
		String term = etRunner.getText().toString().trim();
		if (groupLoader == null || !AsyncTask.Status.RUNNING.equals(groupLoader.getStatus())) {
			// The trimmed term may be empty; it is passed to the search unchanged.
			groupLoader = new GroupLoader(getCurrentContext(), term);
			groupLoader.exec();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RC_RUNNER_GROUP == requestCode && resultCode == RESULT_OK) {
			// Expects the result Intent to carry the chosen Group under "KEY_RESULT"; if a runner
			// load is already running, the new group is ignored.
			Group group = (Group) data.getExtras().get("KEY_RESULT");
			if (runnerLoader == null || !AsyncTask.Status.RUNNING.equals(runnerLoader.getStatus())) {
				runnerLoader = new GroupRunnerLoader(getCurrentContext(), group.getGroupId());
				runnerLoader.exec();
			}
		}
	}

	public void addRunner(Long groupId, long id, String name) {
		RunnerModel runner = new RunnerModel();
		runner.setId(id);
		runner.setGroupId(groupId);
		runner.setName(name);
		// Skips the runner when the message already holds an equal RunnerModel, so reloading the
		// same group or template adds no duplicates.
		if(message.getRunners().contains(runner)){
			return;
		}else{
		message.getRunners().add(runner);
		TextView v = new TextView(GroupMessageActivity.this);
		v.setText(name);
		}
	}

	/**
	 * Starts with an empty list; refresh points it at message.getRunners(), so it shows the
	 * message's current recipients, including later removals.
	 */
	class GroupRunnerListAdapter extends RoundCornerListAdapter<RunnerModel> {

		public GroupRunnerListAdapter(Context context, int layoutId) {
			super(context, new ArrayList<RunnerModel>(), layoutId);
		}

		public void refresh(){
			mList = message.getRunners();
			notifyDataSetChanged();
		}
		
		@Override
		public void onBindView(View view, Context context, int position,
				final RunnerModel item) {
			TextView individualRunner = (TextView) view.findViewById(R.id.individualRunner);
			ImageView individualRunnerDelete = (ImageView)view.findViewById(R.id.individualRunner_delete);
			individualRunner.setText(item.getName());
			individualRunnerDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes this runner from the message itself and rebinds the list to the
					// updated recipients.
					message.getRunners().remove(item);
					refresh();
				}
			});
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
	}

	public boolean validateRunner() {
		List<RunnerModel> runnerList = message.getRunners();
		if (runnerList == null || runnerList.size() == 0) {
			toast(R.string.no_recipient);
			return false;
		}
		return true;
	}

	/**
	 * The last template fetched on cConnect; onTemplateSelected also uses it to decide whether
	 * clearing the selection should clear the message text.
	 */
	private GetTemplateResponse curTemp;

	class GroupRunnerLoader extends McProgressAsyncTask {

		private GetGroupRunnerListResponse response;
		private Long groupId;

		public GroupRunnerLoader(Context context, Long groupId) {
			super(context);
			this.groupId = groupId;
		}

		@Override
		public void doInBackground() {
			if(isCConnect()){
				response = AdhocService.getInstance().getGroupRunners(getCurrentContext(), groupId);
			}else{
				response = ECService.getInstance().getAdhocRunnerListForGroup(getCurrentContext(), groupId);
			}
			
		}

		@Override
		public void onPostExecute() {
			if (response != null) {
				// Each runner is added with the selected group's id, skipping duplicates; the list
				// is refreshed once after the loop and passed with its adapter to
				// McUtils.adjustListViewHeight.
				if (response.getRunnerList().size() > 0) {
					for (Runner r : response.getRunnerList()) {
						addRunner(groupId, r.getRunnerId(), r.getFullname());
					}
					adapter.refresh();
					McUtils.adjustListViewHeight(runnerListView, adapter);
				} else {
					toast(R.string.no_runner_in_group);
				}
			}
			// The group name field is cleared even when the response is null.
			etRunner.setText("");
		}
	}
	

	public class GroupLoader extends McProgressAsyncTask {

		private FindRunnerGroupResponse response;
		private String term;

		public GroupLoader(Context context, String term) {
			super(context);
			this.term = term;
		}

		@Override
		public void doInBackground() {
			if(isCConnect()){
				response = AdhocService.getInstance().findRunnerGroups(
					getCurrentContext(), term);
			}else{
				response = ECService.getInstance().getAdHocGroupList(getCurrentContext(), term);
			}
			
		}

		@Override
		public void onPostExecute() {

			// A null response does nothing; an empty group list shows a toast. Otherwise the whole
			// response and the term go to the search screen, and its result comes back through
			// onActivityResult.
			if (response != null) {
				if (response.getGroupList().size() == 0) {
					toast(getString(R.string.no_groups_found));
				} else {
					Intent i = new Intent(GroupMessageActivity.this,
							SearchRunnerGroupActivity.class);
					i.putExtra("group", response);
					i.putExtra("term", term);
					startActivityForResult(i, RC_RUNNER_GROUP);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always goes through confirmCancel, which returns true, so the superclass never
			// sees it.
			return confirmCancel();
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onTemplateSelected(AdapterView<?> parent, View view,
			int position, long id, Template template) {
		// On cConnect the full template is fetched in the background so its group and runners
		// can be added. Otherwise only the template's detail text is used.
		if (template != null) {
			if(isCConnect()){
				new McProgressAsyncTask(getCurrentContext()) {
					@Override
					public void doInBackground() {
						curTemp = AdhocService.getInstance().getMsgTemplate(
							getCurrentContext(), template.getTemplateId());
					}

					@Override
					public void onPostExecute() {
						if (curTemp != null) {
							etMessage.setText(curTemp.getDetail());
							for (GetTemplateResponse.Runner runner : curTemp.getRunnerList()) {
								// Template runners are tagged with the template's group id, so
								// removing or deduplicating them treats them like runners loaded
								// from that group.
								addRunner(curTemp.getGroupId(), runner.getRunnerId(), runner.getUsername());
							}
							adapter.refresh();
							McUtils.adjustListViewHeight(runnerListView, adapter);
						}
					}
				}.exec();
			}else{
				etMessage.setText(template.getDetail());
			}
			
		} else {
			// On deselection the text is cleared only if a cConnect template had been loaded, so
			// text typed by hand or set from an eConnect template stays.
			if (curTemp != null)
				etMessage.setText("");
			curTemp = null;
		}
	}
}
