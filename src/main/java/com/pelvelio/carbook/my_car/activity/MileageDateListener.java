/*
 * Turns a picked date into text, keeps it in the screen's dateText and shows it in whichever date
 * field timesType marks.
 */
package com.pelvelio.carbook.my_car.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked date as yyyy-MM-dd into the insurance (timesType 0) or maintenance
 * (timesType 1) date text.
 */
class MileageDateListener implements DatePickerDialog.OnDateSetListener {
	private final MyCarNewMileageActivity owner;

	MileageDateListener(MyCarNewMileageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months run 0 to 11, hence +1; monthOfYear 2 and day 5 become "-03-05".
		int month = monthOfYear + 1;
		owner.dateText = year + "-" + (month < 10 ? "0" : "") + month + "-" + (dayOfMonth < 10 ? "0" : "")
				+ dayOfMonth;
		if (owner.timesType == 0) {
			owner.insuranceTimesText.setText(owner.dateText);
		} else {
			owner.maintainTimesText.setText(owner.dateText);
		}
	}
}
