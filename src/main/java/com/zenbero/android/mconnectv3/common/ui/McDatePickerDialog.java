package com.zenbero.android.mconnectv3.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.zenbero.android.mconnectv3.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog with a date picker and a done button. Unlike the platform date dialog the title stays as
 * set and does not follow the picked date; the done listener reads getDatePicker().
 */
public class McDatePickerDialog extends Dialog {

	private DatePicker datePicker;
	private Button doneBtn;

	public McDatePickerDialog(Context context, Date date) {
		super(context);
		setContentView(R.layout.mc_date_picker_dialog);
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		doneBtn = (Button) findViewById(R.id.btn_picker_done);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}

	public void setPermanentTitle(String title) {
		setTitle(title);
	}

	public void setOnClickDone(View.OnClickListener listener) {
		doneBtn.setOnClickListener(listener);
	}

	public DatePicker getDatePicker() {
		return datePicker;
	}
}
