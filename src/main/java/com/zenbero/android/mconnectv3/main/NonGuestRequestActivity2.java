/*
 * Builds the non-guest service request form on top of NewRequestBaseActivity. The user picks a
 * location by typed search, QR scan or a long-press refresh, names the reporter, adds service
 * items and submits. The reporter field is prefilled with the session user; pressing enter
 * searches runners through FindRunnerLoader, which either fills the field or opens
 * SearchRunnerActivity, whose choice returns through onActivityResult. Submitting checks the
 * location, the reporter name, that at least one item was added and that any due time is in the
 * future, then calls submitCheckRequest with NON_GUEST_REQUEST_TYPE.
 */
package com.zenbero.android.mconnectv3.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McOnEditorActionListener;
import com.zenbero.android.mconnectv3.common.QRCodeParserFactory;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.ui.McProgressAsyncTask;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.dao.entity.Runner;
import com.zenbero.android.mconnectv3.ws.cconnect.model.schema.adhocservice.FindRunnerResponse;
import com.zenbero.android.mconnectv3.ws.econnect.ECService;
import com.zenbero.android.mconnectv3.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NonGuestRequestActivity2 extends NewRequestBaseActivity{
	
	
	// ui
	private EditText who;
	private HomeTopBar headBar;
	
	// variables
	private FindRunnerLoader runnerLoader;
	private int intPageSize = 10;
	/**
	 * Page used by location searches; each enter-key search resets it to 1, and find reuses
	 * whatever value it holds.
	 */
	private int intPageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// init header
		headBar = (HomeTopBar)findViewById(R.id.top_bar);
		headBar.getTitleTv().setText(R.string.non_guest_request);		
		
		//location quick search
		where.setOnEditorActionListener(new McOnEditorActionListener(){

			@Override
			public boolean onEnter(TextView tv, int actionId, KeyEvent event) {
				String key = where.getText().toString().trim();

				// A new typed search always restarts from the first page of results.
				intPageIndex = 1;
				findLocations(intPageIndex, key);
				return true;
			}
		});
		
		// who
		who = (EditText) findViewById(R.id.commonWhoEtId);
		who.setHint(R.string.guestname_isvip);
		// Defaults the reporter to the signed-in user, who can still edit or search it.
		who.setText(SessionContext.getInstance().getName());
		who.setEnabled(true);
		who.setOnEditorActionListener(new McOnEditorActionListener(){
			@Override
			public boolean onEnter(TextView tv, int actionId, KeyEvent event) {
				String key = who.getText().toString().trim();
				findRunners(key);
				return true;						
			}			
		});
				
		// init qr button
		qrButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NonGuestRequestActivity2.this, CaptureActivity.class);
				// SCANNIN_LOCATION_CODE is read back in onActivityResult as a QR scan.
				intent.putExtra("type", 2);
				startActivityForResult(intent, SCANNIN_LOCATION_CODE);
				
			}
		});	
		// long click -> refresh location
		qrButton.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				// The long press repeats the location search with the current text but passes page
				// 0 rather than intPageIndex.
				findLocations(0, where.getText().toString().trim());						
				return true;
			}
			
		});
		// The QR button is removed from the layout entirely when the preference disables QR use
		// for new requests.
		if (!PrefsUtil.getQRCodeNewRequest(this)){
			qrButton.setVisibility(View.GONE);
		}
	}
	
	// load the data
	private void findRunners(String key) {
		// A runner search starts only if none is running, so repeated enter presses while it runs
		// are ignored.
		if(runnerLoader == null ||!AsyncTask.Status.RUNNING.equals(runnerLoader.getStatus())) {
			runnerLoader = new FindRunnerLoader(this, key);
			runnerLoader.exec();

		}	
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results are ignored for both request codes.
		if(resultCode != RESULT_OK){
			return;
		}		
		
		// runner search result
		if(requestCode == RQ_SEARCH_RUNNER){
			@SuppressWarnings("unchecked")
			ArrayList<Runner> runners = (ArrayList<Runner>) data.getSerializableExtra("KEY_RESULT");
			if(runners != null && runners.size() > 0){				
				// Only the first returned runner is used, matching the single-choice flag sent to
				// the search screen.
				who.setText(runners.get(0).getFullname());
			}
		}
		// qr code scan result
		if (requestCode == SCANNIN_LOCATION_CODE){
			if (data != null){
				// A scan in the expected format starts NonGuestQRCodeTask with the parsed room;
				// any other text only shows a format error toast.
				String strLocation = data.getExtras().getString("result");
				QRCodeParserFactory.InterDepartmentQRCodeParser qrParser = new QRCodeParserFactory.InterDepartmentQRCodeParser();
				if (qrParser.isCorrectFormat(strLocation)){
					new NonGuestQRCodeTask(this, qrParser.room, "", "0", "").exec();
				}else{
					toast(R.string.qr_code_format_is_incorrect);
				}	
			}
		}
		
	}
	
	@Override
	protected void onAddButtonClick() {
		
		String reportName = who.getText().toString().trim();
		// Adding an item requires a selected location and a non-empty reporter, checked in that
		// order; the first failing check shows a toast, moves focus to that field and returns
		// before the base handling runs.
		if (!request.isLocationSelected()){
			toast(getString(R.string.please_select_location));
			where.requestFocus();
			return;
		} else if("".equals(reportName)) {
			toast(getString(R.string.please_input_reportname));
			who.requestFocus();
			return;
		}
		
		super.onAddButtonClick();
	}
	
	
	@Override
	public void onSumitButtonClick() {
		
		String reportName = who.getText().toString().trim();
		if (!request.isLocationSelected()){
			toast(getString(R.string.please_select_location));
			where.requestFocus();
			return;
		} else if("".equals(reportName)) {
			toast(getString(R.string.please_input_reportname));
			who.requestFocus();
			return;
		}else if (request.getItems().size() == 0) {
			
			toast(getString(R.string.please_select_serviceitem));
			
			serviceItemTv.requestFocus();
			return;
		}
		
		
		Date duedate = null;
		// An empty date field leaves the due date null. A filled one must be later than the
		// current time from DateTimeHelper.getDateByTimeZone, otherwise the submit stops with a
		// toast; a chosen time of 09:00 when the local time is 09:30 is rejected.
		if(!McUtils.isNullOrEmpty(date.getEditableText().toString())){
			Date localDateTime = DateTimeHelper.getDateByTimeZone(new Date());
			if (localDateTime.after(dateAndTime.getTime())){
				toast(getString(R.string.please_select_future_time));
				return;
			}
			duedate = dateAndTime.getTime();
		} 
		request.setScheduledDate(duedate);	
		
		// The reporter name travels in the guest name field, which is what submitCheckRequest
		// receives.
		request.setGuestName(reportName);
		
		// call submit request
		submitCheckRequest(request.getGuestName(), request.getLocationCode(), true, NON_GUEST_REQUEST_TYPE);
		
	}
	@Override 
	public void find(String key) {
		
		// Base-class searches keep the current page rather than resetting it, unlike the enter-key
		// search.
		findLocations(intPageIndex, key);
	}
	

	// inner class
	class FindRunnerLoader extends McProgressAsyncTask{
		private FindRunnerResponse res;
		private String term;
		public FindRunnerLoader(Context context, String keyword) {
			super(context);
			this.term = keyword;

		}		
		@Override
		public void doInBackground() {
			res = ECService.getInstance().getAdHocUserList(getCurrentContext(),  term, null, null);
			
		}
		@Override
		public void onPostExecute() {
			// No runners shows a toast and one runner fills the field directly. Several open
			// SearchRunnerActivity, whose choice returns under RQ_SEARCH_RUNNER.
			if(res != null){				
				List<Runner> list = res.getRunners();
				// A null or empty list shows no_runner_found. One runner fills the field directly.
				// Several runners go to SearchRunnerActivity together with the search term and the
				// single-choice flag.
				if(list == null || list.size() ==0){
					toast(getString(R.string.no_runner_found));
					return;
				}else if (list.size() ==1){
					who.setText(list.get(0).getFullname());
				}else{
					Intent intent=new Intent(getCurrentContext(), SearchRunnerActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("KEY_RUNNER", res);
					intent.putExtra("KEY_TERM", term);
					intent.putExtra("isSingleChoice", true);
					startActivityForResult(intent, RQ_SEARCH_RUNNER);
				}
				
			}			
		}		
	}
}
