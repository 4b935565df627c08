/*
 * Shows one received message and lets the user acknowledge it. The two factory methods put either
 * an eConnect MessageModel or a cConnect GetMsgResponse under the same "msg" extra. onCreate tells
 * them apart by type to get the model and the text. The acknowledge button starts an AckTask,
 * which calls the service that matches the connection type. On success the task marks the model
 * acknowledged with the current time, sets it as the activity result and refreshes the button.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.manager.model.MessageModel;
import com.zenbero.android.mconnectv3.ws.cconnect.AdhocService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.GetMsgResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.ws.econnect.model.commonservice.AckAdHocResponse;

import java.io.Serializable;
import java.util.Date;

/**
 * One received message: sender, date and text. Acknowledging it returns the updated row as "msg".
 */
public class MyMessageDetailActivity extends BaseActivity {

	/**
	 * The model that is shown and then updated by AckTask; the same object is returned in the
	 * result.
	 */
	private MessageModel msg;
	private TextView btnAck;
	private AckTask task;

	public static Intent createEConnectIntent(Context context, MessageModel msg) {
		return new Intent(context, MyMessageDetailActivity.class).putExtra("msg", msg);
	}

	public static Intent createCConnectIntent(Context context, GetMsgResponse msg) {
		return new Intent(context, MyMessageDetailActivity.class).putExtra("msg", msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_detail);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.label_message);

		// eConnect (the list or a notification) hands in the row itself, whose title is the whole
		// text; cConnect hands in the fetched message with its full text.
		Serializable extra = getIntent().getSerializableExtra("msg");
		String text;
		if (extra instanceof GetMsgResponse) {
			msg = ((GetMsgResponse) extra).getMessageModel();
			text = ((GetMsgResponse) extra).getMessage();
		} else {
			// Any extra that is not a GetMsgResponse is cast to MessageModel.
			msg = (MessageModel) extra;
			text = msg.getTitle();
		}
		((TextView) findViewById(R.id.tv_from)).setText(msg.getFromUsername());
		((TextView) findViewById(R.id.tv_date)).setText(McUtils.formatDateTime(msg.getCreatedDate()));
		((TextView) findViewById(R.id.tv_message)).setText(text);

		btnAck = (TextView) findViewById(R.id.btn_ack);
		btnAck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while an acknowledgement is running starts nothing.
				if (task == null || !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
					task = new AckTask(getCurrentContext());
					task.exec();
				}
			}
		});
		showAck();
	}

	/**
	 * Once the message is acknowledged, the button is disabled and shows the acknowledgement time;
	 * before that it keeps the text from the layout.
	 */
	private void showAck() {
		btnAck.setEnabled(!msg.isAcknowledged());
		if (msg.isAcknowledged()) {
			btnAck.setText(getString(R.string.ack) + " " + McUtils.formatDateTime(msg.getAckDate()));
		}
	}

	class AckTask extends McProgressAsyncTask {
		private boolean ok;

		AckTask(Context ctx) {
			super(ctx);
		}

		@Override
		public void doInBackground() {
			if (isCConnect()) {
				// Boolean.TRUE.equals counts a null answer as a failure instead of unboxing it.
				ok = Boolean.TRUE.equals(AdhocService.getInstance().updateMsgStatus(getCurrentContext(), msg.getMsgDoneId()));
			} else {
				// eConnect takes the message id as a string; no response counts as a failure.
				AckAdHocResponse res = ECService.getInstance().ackAdHoc(getCurrentContext(), String.valueOf(msg.getMsgDoneId()));
				ok = res != null && res.isSuccess();
			}
		}

		@Override
		public void onPostExecute() {
			if (ok) {
				msg.setAcknowledged(true);
				// The acknowledgement time is set on the device, from getDateByTimeZone, and not
				// read from the server.
				msg.setAckDate(DateTimeHelper.getDateByTimeZone(new Date()));
				// The result carries the updated model under "msg", so the screen that opened this
				// one can replace its row.
				setResult(RESULT_OK, new Intent().putExtra("msg", msg));
				showAck();
				toast(R.string.message_acknowledged);
			} else {
				toast(R.string.fail_to_acknowledge_message);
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
