/*
 * Looks up guests by the room number or name in the search field, or by a scanned location QR
 * code, and shows the chosen guest's details through the inherited populateGuestInfo. A search
 * runs GuestListLoader in the background, which asks the CConnect GuestRequestService or the
 * ECService for one page and hands the response to processUi on the UI thread. processUi collects
 * the matches in vListTmpGuestInfo. Several matches open a picker dialog whose scroll listener
 * asks for the following page, and that page is merged into the same dialog's list. Exactly one
 * match is loaded through GuestLoader, and no match clears the details. A new list or detail load
 * starts only when the previous task of that kind is not RUNNING.
 */
package com.zenbero.android.mconnectv3.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.QRCodeParserFactory;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.manager.model.GuestInfo;
import com.zenbero.android.mconnectv3.ws.cconnect.GuestRequestService;
import com.zenbero.android.mconnectv3.ws.cconnect.model.guestrequestservice.GuestInfoResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class GuestDetailActivity extends GuestDetailCommonActivity {
	static final int QR_CODE = 1001;
	static final int SCANNIN_LOCATION_CODE = 1001;
	ImageView qrButton;
	private GuestLoader guestTask;
	private GuestListLoader guestListTask;
	/**
	 * Matches gathered across the pages of the current search. Page 1 replaces the contents and
	 * later pages append. The picker's click handler indexes into this same list.
	 */
	private List<GuestInfo> vListTmpGuestInfo = new ArrayList<GuestInfo>();
	/**
	 * Builder and dialog of the current picker. Page 1 recreates both, and a later page reuses
	 * them, so the single scroll listener keeps driving one list.
	 */
	private AlertDialog.Builder builder = null;
	private AlertDialog _popWin = null;
	/**
	 * First visible row seen at the previous scroll-state change. The next change compares against
	 * it to tell the scroll direction.
	 */
	private int mLastFirstVisibleItem;
	private boolean blnIsScrollingUp;
	/** The last page loaded into the picker; scrolling to its end asks for the page after it. */
	private int intLastPageIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchField.setVisibility(View.VISIBLE);
		searchField.setHint(R.string.room_num);

		// Enter or D-pad center on the search field starts a search at page 1 and consumes the
		// key. Other keys fall through to the field.
		searchField.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
					findGuestByName(1);
					return true;
				}
				return false;
			}
		});

		qrButton = (ImageView) findViewById(R.id.qr_camera);
		qrButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The scanned text comes back in the "result" extra to onActivityResult under
				// SCANNIN_LOCATION_CODE.
				Intent intent = new Intent(GuestDetailActivity.this, CaptureActivity.class);
				intent.putExtra("type", 3);
				startActivityForResult(intent, SCANNIN_LOCATION_CODE);
			}
		});
		

		// A long press repeats the search from page 1 and drops the current dialog reference. It
		// skips the empty-field check, so an empty term is sent as is.
		qrButton.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				findGuestByName(true);
				return true;
			}
		});

		// The scan button shows only when the guest-detail QR code preference is on.
		if(!PrefsUtil.getQRCodeGuestDetail(this)){
			qrButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only successful results are handled here; the superclass is called in every case.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				case SCANNIN_LOCATION_CODE:
					Bundle bundle = intent.getExtras();
					String barCode = bundle.getString("result");
					// Removes each "location|LOC" occurrence and searches for what remains. For
					// example, "location|LOC1203" searches for "1203".
					String roomNo = barCode.replace("location|LOC", "");
					searchField.setText(roomNo);
					findGuestByName(false);
					break;

			}

			// When LocationQRCodeParser accepts the same scanned text, its parsed room overwrites
			// the field and the search is issued again. If the first search's task is still
			// RUNNING, that second call starts nothing.
			if(requestCode == SCANNIN_LOCATION_CODE){
				QRCodeParserFactory.LocationQRCodeParser parser = new QRCodeParserFactory.LocationQRCodeParser();
				if(parser.isCorrectFormat(intent.getStringExtra("result"))){
					searchField.setText(parser.room);
					findGuestByName(false);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Searches for the trimmed field text from the given page. An empty field gets focus and a
	 * hint toast instead. The call is dropped while a list load is RUNNING, so repeated Enter
	 * presses do not stack requests.
	 */
	private void findGuestByName(int intPageIndex) {
		String roomNum = searchField.getText().toString().trim();
		if(roomNum.length() == 0){
			searchField.requestFocus();
			toast(getString(R.string.please_enter_room_or_guest_name));
			return;
		}
		
		if(guestListTask == null || !AsyncTask.Status.RUNNING.equals(guestListTask.getStatus())){
			guestListTask = new GuestListLoader(getCurrentContext(), intPageIndex, roomNum);
			guestListTask.exec();
		}
	}
	
	/**
	 * Asks for a further page of an open picker. Passing builder makes GuestListLoader route the
	 * result to the four-argument processUi, which swaps the adapter of listView instead of
	 * building a dialog.
	 */
	private void findGuestByName(AlertDialog.Builder builder, ListView listView, int intPageIndex) {
		String roomNum = searchField.getText().toString().trim();
		if(roomNum.length() == 0){
			searchField.requestFocus();
			toast(getString(R.string.please_enter_room_or_guest_name));
			return;
		}
		
		if(guestListTask == null || !AsyncTask.Status.RUNNING.equals(guestListTask.getStatus())){
			guestListTask = new GuestListLoader(getCurrentContext(), builder, listView, intPageIndex, roomNum);
			guestListTask.exec();
		}
	}
	
	private void findGuestByName(ListView listView, int intPageIndex) {
		String roomNum = searchField.getText().toString().trim();
		if(roomNum.length() == 0){
			searchField.requestFocus();
			toast(getString(R.string.please_enter_room_or_guest_name));
			return;
		}
		
		if(guestListTask == null || !AsyncTask.Status.RUNNING.equals(guestListTask.getStatus())){
			guestListTask = new GuestListLoader(getCurrentContext(), listView, intPageIndex, roomNum);
			guestListTask.exec();
		}
	}
	
	/**
	 * A new search from page 1, so processUi replaces the collected guests and opens a new picker.
	 */
	private void findGuestByName(boolean blnDismissPopup) {
		String roomNum = searchField.getText().toString().trim();
		
		// With blnDismissPopup set, the empty check is skipped and _popWin is cleared, so the
		// result opens a fresh dialog.
		if(!blnDismissPopup){
			if(roomNum.length() == 0){
				searchField.requestFocus();
				toast(getString(R.string.please_enter_room_or_guest_name));
				return;
			}
		}else{
			_popWin = null;
		}
		
		if(guestListTask == null || !AsyncTask.Status.RUNNING.equals(guestListTask.getStatus())){
			guestListTask = new GuestListLoader(getCurrentContext(), 1, roomNum);
			guestListTask.exec();
		}
	}

	/**
	 * Handles results from loaders started without a builder. After merging the page, the total
	 * count picks the branch: more than one match opens the picker, one match loads that guest,
	 * and zero shows a toast and clears the details.
	 */
	private void processUi(GuestInfoResponse res, int intPageIndex) {
		if (res != null) {
			intLastPageIndex = intPageIndex;
			if (intPageIndex == 1) {
				vListTmpGuestInfo.clear();
				vListTmpGuestInfo.addAll(res.getGuestList());
			} else {
				vListTmpGuestInfo.addAll(res.getGuestList());
			}

			// This is the same list object, so the click handler also sees rows that later pages
			// append.
			final List<GuestInfo> vListDataGuest = vListTmpGuestInfo;
			if (vListDataGuest.size() > 1) {
				List<String> lists = new ArrayList<String>();
				for (GuestInfo guest : vListDataGuest) {
					// Rows read "(room)name", or just the name when the room is null or empty. For
					// example, room "1203" adds the prefix "(1203)".
					String rn = "";
					if (guest.getRoomNum() != null && !"".equalsIgnoreCase(guest.getRoomNum())) {
						rn = "(" + guest.getRoomNum() + ")";
					}
					lists.add(rn + guest.getGuestUsername());
				}

				String[] items = lists.toArray(new String[lists.size()]);
				// Page 1 always starts a new builder. Later pages reuse the builder from page 1
				// and create one only when none exists.
				if (intPageIndex == 1) {
					builder = new AlertDialog.Builder(this);
				}
				if (builder == null) {
					builder = new AlertDialog.Builder(this);
				}
				builder.setTitle(getString(R.string.label_select_guest));
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The tapped position is bounds-checked before it indexes the guest list.
						if (which > -1 && which < vListDataGuest.size()) {
							// For CConnect the full detail is fetched by room link id in the
							// background; otherwise the list entry is shown as is.
							if (isCConnect()) {
								// For CConnect, the full detail is fetched by room link id in the
								// background; otherwise the list entry is shown as is.
								guestTask = new GuestLoader(getCurrentContext(), vListDataGuest.get(which));
								guestTask.exec();
							} else {
								populateGuestInfo(vListDataGuest.get(which));
							}
							dialog.cancel();
						}
					}
				});
				
				// Page 1 creates a new dialog. Later pages reuse the existing one, or create one
				// if _popWin was cleared.
				if(intPageIndex == 1){
					_popWin = builder.create();
				}
				
				if(_popWin == null){
					_popWin = builder.create();
				}
				_popWin.show();
				
				// The scroll listener is attached only on page 1. Later pages reach the screen
				// through the builder and _listView it captured.
				if(intPageIndex == 1){
					final ListView _listView = _popWin.getListView();
					_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
						public void onScrollStateChanged(AbsListView view,int scrollState) {
							if (view.getId() == _listView.getId()) {
								final int currentFirstVisibleItem = _listView.getFirstVisiblePosition();
								if (currentFirstVisibleItem > mLastFirstVisibleItem) {
									blnIsScrollingUp = false;
								} else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
									blnIsScrollingUp = true;
								}
								mLastFirstVisibleItem = currentFirstVisibleItem;

								// Requests the next page only while scrolling down, with the last
								// row visible and the list idle. CConnect answers every match at once, so it
								// has no next page.
								if (!blnIsScrollingUp) {
									// Example: with 20 rows loaded, the next page is requested
									// when row index 19 is the last visible row, the list is idle
									// and the user was scrolling down. CConnect answers every
									// match at once, so it has no next page.
									int lastItem = view.getCount() - 1;
									if (view.getLastVisiblePosition() == lastItem) {
										if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isCConnect())
											findGuestByName(builder, _listView, intLastPageIndex + 1);
									}
								}
							}
						}

						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						}
					});
				}
				
			} else if (vListDataGuest.size() == 1) {
				// A single match goes straight to GuestLoader. If a detail load is already
				// RUNNING, the match is dropped.
				if(guestTask == null || !AsyncTask.Status.RUNNING.equals(guestTask.getStatus())){
					guestTask = new GuestLoader(getCurrentContext(), vListDataGuest.get(0));
					guestTask.exec();
				}
			} else {
				// No match: a toast is shown and the details are cleared by passing null.
				toast(getString(R.string.msg_no_guest_found));
				populateGuestInfo(null);
			}
		}		
	}
	
	private void processUi_orig(GuestInfoResponse res, int intPageIndex) {
		if (res != null) {
			if (intPageIndex == 1) {
				vListTmpGuestInfo.clear();
				vListTmpGuestInfo.addAll(res.getGuestList());
			} else {
				vListTmpGuestInfo.addAll(res.getGuestList());
			}

			final List<GuestInfo> vListDataGuest = vListTmpGuestInfo;
			if (vListDataGuest.size() > 1) {
				List<String> lists = new ArrayList<String>();
				for (GuestInfo guest : vListDataGuest) {
					String rn = "";
					if (guest.getRoomNum() != null && !"".equalsIgnoreCase(guest.getRoomNum())) {
						rn = "(" + guest.getRoomNum() + ")";
					}
					lists.add(rn + guest.getGuestUsername());
				}

				String[] items = lists.toArray(new String[lists.size()]);

				if (builder == null) {
					builder = new AlertDialog.Builder(this);
				}
				builder.setTitle("Test Paging");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which > -1 && which < vListDataGuest.size()) {
							if (isCConnect()) {
								populateGuestInfo(GuestRequestService.getInstance()
										.getGuestDetail(GuestDetailActivity.this, vListDataGuest.get(which).getRoomLinkId()).getGuestList().get(0));
							} else {
								populateGuestInfo(vListDataGuest.get(which));
							}
							dialog.cancel();
						}
					}
				});
				_popWin = builder.create();

				if (intPageIndex == 1) {
					final ListView listView = _popWin.getListView();
					listView.setOnScrollListener(new AbsListView.OnScrollListener() {
						public void onScrollStateChanged(AbsListView view,int scrollState) {
							if (view.getId() == listView.getId()) {
								final int currentFirstVisibleItem = listView.getFirstVisiblePosition();
								if (currentFirstVisibleItem > mLastFirstVisibleItem) {
									blnIsScrollingUp = false;
								} else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
									blnIsScrollingUp = true;
								}
								mLastFirstVisibleItem = currentFirstVisibleItem;

								if (!blnIsScrollingUp) {
									int lastItem = view.getCount() - 1;
									if (view.getLastVisiblePosition() == lastItem) {
										if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
											findGuestByName(builder, listView, intPageIndex + 1);
									}
								}
							}
						}

						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						}
					});
				}

				_popWin.show();
			} else if (vListDataGuest.size() == 1) {
				if(guestTask == null || !AsyncTask.Status.RUNNING.equals(guestTask.getStatus())){
					guestTask = new GuestLoader(getCurrentContext(), vListDataGuest.get(0));
					guestTask.exec();
				}
			} else {
				toast(getString(R.string.msg_no_guest_found));
				populateGuestInfo(null);
			}
		}		
	}
	
	/**
	 * Shows a further page inside the open picker. It merges the page into vListTmpGuestInfo the
	 * same way, then rebuilds listView's adapter from all rows when more than one guest results. A
	 * null response or a single total match changes nothing on screen.
	 */
	private void processUi(GuestInfoResponse res, AlertDialog.Builder builder, final ListView listView, int intPageIndex) {
		if (res != null) {
			intLastPageIndex = intPageIndex;
			if (intPageIndex == 1) {
				vListTmpGuestInfo.clear();
				vListTmpGuestInfo.addAll(res.getGuestList());
			} else {
				vListTmpGuestInfo.addAll(res.getGuestList());
			}

			final List<GuestInfo> vListDataGuest = vListTmpGuestInfo;
			if (vListDataGuest.size() > 1) {
				List<String> lists = new ArrayList<String>();
				for (GuestInfo guest : vListDataGuest) {
					String rn = "";
					if (guest.getRoomNum() != null && !"".equalsIgnoreCase(guest.getRoomNum())) {
						rn = "(" + guest.getRoomNum() + ")";
					}
					lists.add(rn + guest.getGuestUsername());
				}

				String[] items = lists.toArray(new String[lists.size()]);
				int currentTop = listView.getFirstVisiblePosition(); // remember current position
				// Rows keep the order of vListTmpGuestInfo, so a tapped position still matches the
				// index the picker's click handler reads.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getCurrentContext(), android.R.layout.simple_list_item_1, items) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						TextView tv = (TextView)view.findViewById(android.R.id.text1);
						// Rows are drawn in black text on a white list background.
						tv.setTextColor(Color.BLACK);
						return view;
					}
				};

				listView.setAdapter(adapter);
				listView.setBackgroundColor(Color.WHITE);
				// Scrolls so the row after the one that was first visible sits at the top, instead
				// of jumping back to row 0 after the adapter swap.
				listView.setSelectionFromTop(currentTop + 1, 0);
			} 
		}		

	}

	/**
	 * Background search for one page. For CConnect it searches by the term alone and ignores the
	 * page. Otherwise it asks ECService for intPageIndex with the remaining filters empty.
	 * onPostExecute ignores a null response and picks the processUi overload by whether a builder
	 * was given.
	 */
	class GuestListLoader extends McProgressAsyncTask{
		private int intPageIndex;
		private String term;
		private GuestInfoResponse res;
		private AlertDialog.Builder builder;
		private ListView listView;


		public GuestListLoader(Context context, String term) {
			super(context);
			this.term = term;
		}
		
		public GuestListLoader(Context context, int intPageIndex, String term) {
			super(context);
			this.intPageIndex = intPageIndex;
			this.term = term;
		}
		
		public GuestListLoader(Context context, ListView listView, int intPageIndex, String term) {
			super(context);
			this.listView = listView;
			this.intPageIndex = intPageIndex;
			this.term = term;
		}
		
		public GuestListLoader(Context context, AlertDialog.Builder builder, ListView listView, int intPageIndex, String term) {
			super(context);
			this.builder = builder;
			this.listView = listView;
			this.intPageIndex = intPageIndex;
			this.term = term;
		}


		@Override
		public void doInBackground() {
			if (isCConnect()) {
				res = GuestRequestService.getInstance().findGuestByName(getCurrentContext(), term);
			}else{
				res = ECService.getInstance().getGuestListing(getCurrentContext(), intPageIndex, term, "", "", "", "");
			}
		}

		@Override
		public void onPostExecute() {
			if(res != null){
				if(builder == null){
					processUi(res, intPageIndex);
				}else{
					processUi(res, builder, listView, intPageIndex);
				}
			}
		}
	}
	
	/**
	 * Resolves one picked guest to the details to show. For CConnect it fetches the full record by
	 * room link id and shows its first entry, or nothing if none came back. Otherwise it shows the
	 * given GuestInfo unchanged.
	 */
	class GuestLoader extends McProgressAsyncTask{
		private GuestInfo info;
		private List<GuestInfo> list;
		
		public GuestLoader(Context context, GuestInfo info) {
			super(context);
			this.info = info;
		}

		@Override
		public void doInBackground() {
			// Fetches only for CConnect with a room link id; otherwise, or when the call fails,
			// list stays null.
			if (isCConnect() && info.getRoomLinkId() != null) {
				long roomLinkedId = info.getRoomLinkId().longValue();
				GuestInfoResponse detail = GuestRequestService.getInstance().getGuestDetail(getCurrentContext(), roomLinkedId);
				if (detail != null)
					list = detail.getGuestList();
			}
		}

		@Override
		public void onPostExecute() {
			if (isCConnect()) {
				// A missing or empty detail list leaves the screen as it was.
				if(list != null && list.size() > 0){
					populateGuestInfo(list.get(0));
				}
			} else {
				populateGuestInfo(info);
			}
		}
	}
}
