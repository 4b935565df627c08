/*
 * Builds an inter-department request on top of NewRequestBaseActivity, reusing its fields: where,
 * qrButton, llEquip, llAcknow, request, date and dateAndTime. onCreate sets row visibility from
 * preferences and user type and wires up location lookup. Enter in the where field or find()
 * searches from page 1, and a long press on the QR button searches with page 0. A QR tap opens the
 * scanner, whose result onActivityResult parses and passes to a NonGuestQRCodeTask. Adding and
 * submitting both require a location code first. Submit also needs at least one item and a future
 * time if a date was entered.
 */
package com.zenbero.android.mconnectv3.engineering;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbero.android.mconnectv3.R;
import com.zenbero.android.mconnectv3.common.McOnEditorActionListener;
import com.zenbero.android.mconnectv3.common.QRCodeParserFactory;
import com.zenbero.android.mconnectv3.common.SessionContext;
import com.zenbero.android.mconnectv3.common.ui.HomeTopBar;
import com.zenbero.android.mconnectv3.common.util.DateTimeHelper;
import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;
import com.zenbero.android.mconnectv3.main.NewRequestBaseActivity;
import com.zenbero.android.mconnectv3.zxing.CaptureActivity;

import java.util.Date;

public class InterDeptRequestActivity extends NewRequestBaseActivity {
	private HomeTopBar headBar;
	private int intPageSize = 10;
	private int intPageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate so the inherited context field points at this activity.
		mContext = this;
		headBar = (HomeTopBar) findViewById(R.id.top_bar);
		headBar.getTitleTv().setText(R.string.inter_dept_request);

		// Shown here but hidden again when Connect Plus is enabled, so that preference wins.
		llEquip.setVisibility(View.VISIBLE);

		where.setOnEditorActionListener(new McOnEditorActionListener() {

			@Override
			public boolean onEnter(TextView v, int actionId, KeyEvent event) {
				String keyword = where.getText().toString().trim();
				// Every Enter restarts the search at page 1 with the trimmed keyword.
				intPageIndex = 1;
				findLocations(intPageIndex, keyword);
				return true;
			}
		});

		qrButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InterDeptRequestActivity.this,
						CaptureActivity.class);
				intent.putExtra("type", 2);
				// The request code must match the case in onActivityResult.
				startActivityForResult(intent, SCANNIN_LOCATION_CODE);

			}
		});
		qrButton.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long press searches with page index 0 and leaves intPageIndex unchanged.
				findLocations(0, where.getText().toString().trim());
				return true;
			}
		});

		// Only the visibility changes; the listeners stay attached.
		if (!PrefsUtil.getQRCodeNewRequest(this)) {
			qrButton.setVisibility(View.GONE);
		}

		findViewById(R.id.ll_who).setVisibility(View.GONE);

		if (PrefsUtil.getEnableConnectPlus(this)) {
			llEquip.setVisibility(View.GONE);
		}

		// The null check guards the equals call; only user type "S" gets the acknowledgement row.
		if (SessionContext.getInstance().getUserType() != null
				&& SessionContext.getInstance().getUserType()
						.equals("S")) {
			llAcknow.setVisibility(View.VISIBLE);
		} else {
			llAcknow.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case SCANNIN_LOCATION_CODE:
			if (data != null) {
				// A non-null data intent is assumed to carry extras; the scanned text is read from
				// "result".
				String resultStr = data.getExtras().getString("result");
				QRCodeParserFactory.InterDepartmentQRCodeParser parser = new QRCodeParserFactory.InterDepartmentQRCodeParser();
				// parser.room is only read after the format check passes; a bad code just shows a
				// toast.
				if (parser.isCorrectFormat(resultStr)) {
					new NonGuestQRCodeTask(this, parser.room, "", "0", "")
							.exec();
				} else {
					toast(R.string.qr_code_format_is_incorrect);
				}
			}

			break;

		default:
			break;

		}
	}

	@Override
	protected void onAddButtonClick() {
		// Same location guard as submit; focus moves to the where field so the user can enter a
		// location.
		if (McUtils.isNullOrEmpty(request.getLocationCode())) {
			toast(getString(R.string.please_select_location));
			where.requestFocus();
			return;
		}

		super.onAddButtonClick();
	}

	@Override
	public void onSumitButtonClick() {

		if (McUtils.isNullOrEmpty(request.getLocationCode())) {
			toast(getString(R.string.please_select_location));
			where.requestFocus();
			return;
		}
		if (request.getItems().size() == 0) {
			toast(getString(R.string.please_select_serviceitem));
			return;
		}
		Date date = null;
		// The text in the date field only decides whether a time was chosen; the value itself
		// comes from dateAndTime. Example: blank text leaves date null and the request
		// unscheduled. A chosen time earlier than the timezone-adjusted now is rejected.
		if (!McUtils.isNullOrEmpty(this.date.getEditableText().toString())) {
			if (DateTimeHelper.getDateByTimeZone(new Date()).after(
					dateAndTime.getTime())) {
				toast(getString(R.string.please_select_future_time));
				return;
			}
			date = dateAndTime.getTime();
		}

		request.setScheduledDate(date);
		submitCheckRequest(request.getGuestName(), request.getLocationCode(),
				false, INTER_DEPARTMENT_REQUEST_TYPE);
	}

	@Override
	public void find(String keyword) {
		// Matches the Enter handler: a new search always starts at page 1.
		intPageIndex = 1;
		findLocations(intPageIndex, keyword);
	}

}
