package com.pelvelio.carbook.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * Writes the picked date into the tapped date view as year-month-day, unpadded (2015-11-1).
 */
class CarDateSetListener implements DatePickerDialog.OnDateSetListener {

	private final TextView target;

	CarDateSetListener(InitCarMessageActivity owner, TextView target) {
		this.target = target;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear counts from 0, so one is added: November arrives as 10 and is written
		// "2015-11-1".
		target.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}
}
