/*
 * Lets the user find a guest by room and post a total minibar charge to that guest's room. A room
 * can be entered by typing and pressing Enter, by long-pressing the camera icon, or by scanning a
 * QR code. Each of these calls findGuestByRoomnum, which runs FindGuestLoader in the background
 * and passes any match to populateGuestInfo, asking the user to choose when several guests match.
 * Submitting checks currentGuest and the cost, and only in eConnect mode runs MinibarPostLoader,
 * which closes the screen when the post succeeds. currentGuest is the state shared by these steps:
 * every lookup clears it when it starts, and posting requires it.
 */
package com.zenbero.android.mconnectv3.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.BaseActivity;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.ws.cconnect.GuestRequestService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.FindRoomGuestResponse;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.Guest;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class TotalMinbarActivity extends BaseActivity{
	/**
	 * Request code for the scanner activity; onActivityResult handles a result only when it
	 * carries this code.
	 */
	final static int QR_CODE = 1001;
	
	private HomeTopBar homeTopBar;
	private EditText where,who,costTv;
	private TextView submit;
	/**
	 * Guest from the latest lookup; it is null until a lookup resolves one, and doExec refuses to
	 * post without it.
	 */
	private Guest currentGuest;
	ImageView qrButton;
	/**
	 * Kept so a new post is not started while an earlier one is still running.
	 */
	protected MinibarPostLoader task;
	private FindGuestLoader guestTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.total_minibar);
		homeTopBar = (HomeTopBar) findViewById(R.id.top_bar);
		homeTopBar.getTitleTv().setText(R.string.total_minibar);
		where = (EditText) findViewById(R.id.total_minibar_roomnum);
		where.setClickable(true);
		where.setHint(R.string.room_num);
		where.setInputType(InputType.TYPE_CLASS_NUMBER);
		where.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String room = where.getText().toString().trim();
				String gName = who.getText().toString().trim();
				
				// Only key-down is acted on, so one Enter press starts one lookup rather than one
				// for down and another for up; returning true consumes the key.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						findGuestByRoomnum(room, gName, false);
						return true;
					}
				}
				return false;
			}
		});
		qrButton=(ImageView)findViewById(R.id.qr_camera);
		qrButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(TotalMinbarActivity.this,CaptureActivity.class);
				i.putExtra("type", 5);
				startActivityForResult(i, QR_CODE);
				
			}
		});
		
		qrButton.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				// A long press with an empty room field sets needAlert, so findGuestByRoomnum runs
				// the lookup with the empty room instead of just clearing the guest.
				boolean needAlert = where.getText().toString().length() == 0;
				findGuestByRoomnum(where.getText().toString(), "", needAlert);
				return true;
			}
		});
		// The scan button is shown only when the QR minibar preference is on.
		if(!PrefsUtil.getQRCodeMinibar(this))
		{
			qrButton.setVisibility(View.GONE);
		}
		who = (EditText) findViewById(R.id.total_minibar_guestName);
		who.setHint(getString(R.string.guestname_isvip));
		who.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == currentGuest) {
					toast(getString(R.string.please_select_guest));
					return;
				}
				final Intent i = new Intent(getCurrentContext(),
						GuestDetails.class);
				i.putExtra("guest", currentGuest);
				startActivity(i);
			}
		});
		// The name field cannot be edited; populateGuestInfo is what fills it in.
		who.setEnabled(false);
		costTv = (EditText) findViewById(R.id.total_minibar_cost);
		submit = (TextView) findViewById(R.id.total_minibar_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doExec();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
 	{
		 // Only a successful scan is handled; the literal prefix is removed, so "minibar|LOC305"
		 // becomes "305" before the lookup.
		 if(requestCode == QR_CODE && resultCode==RESULT_OK) 
		 { 
			 Bundle extras = data.getExtras(); 
			 String result = extras.getString("result"); 
			 result = result.replace("minibar|LOC", "");
			 findGuestByRoomnum(result, who.getText().toString().trim(),false);
		 } 
		 super.onActivityResult(requestCode, resultCode, data);
 	}

	private void findGuestByRoomnum(String room, String gName,boolean needAlert) {
		// Without needAlert, a null or blank room clears the guest without querying; with
		// needAlert, even an empty room is sent to the service.
		if(!needAlert && (null == room || room.trim().length()<1)) {
			populateGuestInfo(null);
		} else {
			// While a lookup is running, a new request is dropped, not queued.
			if (null == guestTask || !AsyncTask.Status.RUNNING.equals(guestTask.getStatus())) {
				guestTask=new FindGuestLoader(getCurrentContext(), room);
				guestTask.exec();
			}
		}
	}
	private void populateGuestInfo(Guest g) {
		if (null != g) {
			currentGuest = g;
			// In CConnect mode the room field shows the extension number; otherwise it shows the
			// room number.
			if(isCConnect()){
				where.setText(g.getExtNo());
			}else{
				where.setText(g.getRoomNum());
			}
			
			// The name and VIP message are joined as "name(vip)", so name Ann with message Gold
			// shows "Ann(Gold)".
			who.setText(g.getGuestName() + "(" + g.getVipMsg() + ")");
			costTv.requestFocus();
		} else {
			who.setText("");
			where.requestFocus();
			currentGuest = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Leaving with Back reports success to the caller.
			setResult(RESULT_OK);
			finish();
			break;
		}
		// Back has already finished the activity, but the key still goes to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	private void doExec() {
		if (null == currentGuest) {
			where.requestFocus();
			toast(R.string.please_choose_a_valid_guest);
			return;
		}

		// An empty cost stops here before parsing.
		if (McUtils.isNullOrEmpty(costTv.getEditableText())) {
			costTv.requestFocus();
			toast(getString(R.string.please_input_cost));
			return;
		}

		Double cost = null;
		try {
			String c1 = costTv.getEditableText().toString().trim();
			cost = Double.valueOf(0d);
			cost = Double.parseDouble(c1);
			// Accepts 0 to 100000 inclusive: "12.5" passes, while "-1" fails here, and "abc"
			// throws and is caught below with the same message.
			if (cost < 0 || cost > 100000) {
				costTv.requestFocus();
				toast(R.string.please_input_a_decimal_between_0_and_100_000);
				return;
			}
		} catch (Exception e) {
			costTv.requestFocus();
			toast(R.string.please_input_a_decimal_between_0_and_100_000);
			return;
		}
		// Outside eConnect mode, a valid form posts nothing.
		if (isEconnect()) {
			if (null == task || !AsyncTask.Status.RUNNING.equals(task.getStatus())) {
				// Concatenation turns the Double into text, so 20 is sent as "20.0".
				task=new MinibarPostLoader(getCurrentContext(), currentGuest.getRoomNum(), cost + "");
				task.exec();
			}
		}
	}
	
	class FindGuestLoader extends McProgressAsyncTask{
		private String room;
		private FindRoomGuestResponse res;
		public FindGuestLoader(Context context,String room) {			
			super(context);
			this.room=room;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing before the request means a lookup that fails or finds no one leaves no
			// guest selected.
			currentGuest = null;
			who.setText("");
		}

		@Override
		public void doInBackground() {
			// CConnect searches by room; otherwise a digits-only value goes in the room argument
			// and any other text goes in the last argument with the room left empty.
			if (isCConnect()) {
				res=GuestRequestService.getInstance().findRoomGuest(getCurrentContext(), room);
			} else {
				if(null != room && room.matches("[0-9]+")) {
					res=ECService.getInstance().getRoomList(getCurrentContext(), SessionContext.getInstance().getFcsUserId(), room, "");
				} else {
					res=ECService.getInstance().getRoomList(getCurrentContext(), SessionContext.getInstance().getFcsUserId(), "", room);
				}
			}
		}

		@Override
		public void onPostExecute() {
			// A null response changes nothing further, so the guest stays cleared from
			// onPreExecute.
			if (null!=res) {
				final List<Guest> guests = res.getGuests();
				// Several matches open a single-choice list labelled "(room)\nname", or just
				// "(room)" when the name is null or blank.
				if (guests.size() > 1) {
					List<String> labels = new ArrayList<String>();
					for (Guest g : guests) {
						String name = g.getGuestName() == null ? null : g.getGuestName().trim();
						if (null != name && !name.equalsIgnoreCase("")) {
							labels.add("(" + g.getRoomNum() + ")\n" + name);
						} else {
							labels.add("(" + g.getRoomNum() + ")");
						}
					}
					String[] items = labels.toArray(new String[labels.size()]);
					AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentContext());
					builder.setTitle(getString(R.string.label_select_guest));
					builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Guards the index before reading the list, then closes the dialog and
							// hides the keyboard.
							if (which > -1 && which < guests.size()) {
								populateGuestInfo(guests.get(which));
								dialog.cancel();
								hideSoftInput(where);
							}
						}
					});
					builder.show();
				} else if (guests.size()==1) {
					populateGuestInfo(guests.get(0));
					hideSoftInput(where);
				} else if (guests.size()==0) {
					populateGuestInfo(null);
					Toast.makeText(getCurrentContext(), R.string.please_input_correctnum, Toast.LENGTH_LONG).show();
				}
			}
		}	
		
	}
	
	class MinibarPostLoader extends McProgressAsyncTask{
		private String roomNo,cost;
		private Boolean result;
		public MinibarPostLoader(Context context,String roomNo,String cost) {
			super(context);
			this.roomNo=roomNo;
			this.cost=cost;
		}

		@Override
		public void doInBackground() {
			// Defaults to false, so outside eConnect mode the result is the failure toast.
			result=false;
			if (isEconnect()) {
				result = ECService
						.getInstance()
						.saveTotalPosting(
								getCurrentContext(),
								roomNo,
								cost);
			}
		}

		@Override
		public void onPostExecute() {
			// On success the screen closes; on failure the form stays for another try.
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
