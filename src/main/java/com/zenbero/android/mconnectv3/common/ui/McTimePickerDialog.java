/*
 * Dialog built around one time picker preset from a Date. The caller shows it, sets the done
 * listener and reads the hour and minute back from getTimePicker.
 */
package com.zenbero.android.mconnectv3.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import com.zenbero.android.mconnectv3.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog with a time picker and a done button; the done listener reads getTimePicker().
 */
public class McTimePickerDialog extends Dialog {

	private TimePicker timePicker;
	private Button doneBtn;

	public McTimePickerDialog(Context context, Date time, boolean is24HourView) {
		super(context);
		// Must come before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mc_time_picker_dialog);
		timePicker = (TimePicker) findViewById(R.id.time_picker);
		doneBtn = (Button) findViewById(R.id.btn_picker_done);

		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		timePicker.setIs24HourView(is24HourView);
		// HOUR_OF_DAY gives 0-23 in the default time zone; 3 pm is 15, which the 12-hour view
		// shows as 3 PM.
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
	}

	public void setOnClickDone(View.OnClickListener listener) {
		doneBtn.setOnClickListener(listener);
	}

	public TimePicker getTimePicker() {
		return timePicker;
	}
}
