/*
 * Sends a room number and a chosen status to eConnect's room status update. The statuses come from
 * a JSON array in preferences, and their codes and names are loaded in the same order, so the
 * spinner position picks the matching code. If the array cannot be read, the screen shows a
 * message and closes at once. The QR button appears only when its setting is on; it starts
 * CaptureActivity, and a location code fills in the room. Submit checks the room and starts a
 * RoomStatusPostLoader, which closes the screen after a successful update.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.QRCodeParserFactory;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.zxing.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets a room's status: a room number (typed, or scanned when the room status QR setting is on)
 * and one of the statuses home fetched (GetRoomStatus).
 */
public class RoomStatusActivity extends BaseActivity {
	/**
	 * Request code that links the scan result in onActivityResult to the QR button.
	 */
	static final int QR_CODE = 1001;
	private EditText roomEt;
	private Spinner statusSp;
	/**
	 * Status codes in the same order as the spinner's names: index i holds the code of name i.
	 */
	private List<String> codes = new ArrayList<String>();
	private RoomStatusPostLoader task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_status);
		((HomeTopBar) findViewById(R.id.top_bar)).getTitleTv().setText(R.string.room_status);
		roomEt = (EditText) findViewById(R.id.room_status_roomnum);
		statusSp = (Spinner) findViewById(R.id.room_status_status);

		ArrayAdapter<String> names = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		names.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		try {
			JSONArray statuses = PrefsUtil.getRoomStatus(this);
			for (int i = 0; i < statuses.length(); i++) {
				// Each element needs both "Code" and "Name". A missing key throws JSONException
				// and reaches the same handler as a missing list.
				codes.add(statuses.getJSONObject(i).getString("Code"));
				names.add(statuses.getJSONObject(i).getString("Name"));
			}
		} catch (JSONException e) {
			// Home has stored no list: show the error its fetch left, if any.
			String msg = PrefsUtil.getRoomStatusMsg(this);
			toast(McUtils.isNullOrEmpty(msg) ? getString(R.string.no_room_status) : msg);
			finish();
			return;
		}
		statusSp.setAdapter(names);

		ImageView qrButton = (ImageView) findViewById(R.id.qr_camera);
		qrButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoomStatusActivity.this, CaptureActivity.class);
				intent.putExtra("type", 4);
				startActivityForResult(intent, QR_CODE);
			}
		});
		// The listener is attached either way; hiding the button only keeps the user from reaching
		// it.
		if (!PrefsUtil.getQRCodeRoomStatus(this)) {
			qrButton.setVisibility(View.GONE);
		}

		findViewById(R.id.room_status_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doExec();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A location code fills in its room; any other code shows the format message.
		if (requestCode == QR_CODE && resultCode == RESULT_OK && data != null) {
			QRCodeParserFactory.LocationQRCodeParser parser = new QRCodeParserFactory.LocationQRCodeParser();
			if (parser.isCorrectFormat(data.getStringExtra("result"))) {
				roomEt.setText(parser.room);
			} else {
				toast(R.string.qr_code_format_is_incorrect);
			}
		}
	}

	private void doExec() {
		// The room is trimmed, so a room of only spaces counts as empty.
		String room = roomEt.getText().toString().trim();
		if (room.length() == 0) {
			roomEt.requestFocus();
			toast(R.string.please_input_roomnumber);
			return;
		}
		// A tap while an update is running is ignored.
		if (task == null || !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
			// The code at the spinner's position is sent, not the name that is shown.
			task = new RoomStatusPostLoader(getCurrentContext(), room, codes.get(statusSp.getSelectedItemPosition()));
			task.exec();
		}
	}

	class RoomStatusPostLoader extends McProgressAsyncTask {
		private String room, status;
		private Boolean result;

		public RoomStatusPostLoader(Context context, String room, String status) {
			super(context);
			this.room = room;
			this.status = status;
		}

		@Override
		public void doInBackground() {
			result = ECService.getInstance().updateRoomStatus(getCurrentContext(), room, status);
		}

		@Override
		public void onPostExecute() {
			// An unknown room or status is refused by the server; the screen stays for another try.
			if (result) {
				toast(getString(R.string.update_successfully));
				finish();
			} else {
				toast(getString(R.string.update_fail));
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
