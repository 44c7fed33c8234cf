package com.pelvelio.carbook.my_car.activity;

import android.app.DatePickerDialog;
import android.view.WindowManager;
import android.widget.DatePicker;

/**
 * Writes the picked insurance date as yyyy-MM-dd; a date after today is ignored.
 */
class AddCastDateListener implements DatePickerDialog.OnDateSetListener {
	private final MyCarAddCast owner;

	AddCastDateListener(MyCarAddCast owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Keeps the soft keyboard from reopening over the form once the dialog closes.
		owner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// monthOfYear counts from 0. Month index 8 and day 3 give "-09-03".
		int month = monthOfYear + 1;
		// Zero padding keeps the date ten characters long, which the text comparison below relies
		// on.
		String date = year + "-" + (month < 10 ? "0" : "") + month + "-" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
		// Both are yyyy-MM-dd, so the text order is the date order.
		if (date.compareTo(owner.getCurrentDate()) > 0) {
			// A future date is dropped with no message, and the text keeps its previous date.
			return;
		}
		owner.insuranceDateText.setText(date);
	}
}
