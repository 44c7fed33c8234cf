package com.pelvelio.carbook.mine.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * Date picker of dialog 2 of RegisterActivity or RegisterActivityVol; keeps the picked date as
 * yyyy-MM-dd (month and day zero-padded). These screens have no date field, so the date is only
 * kept here.
 */
class RegisterDateListener implements DatePickerDialog.OnDateSetListener {

	String time = "";

	/**
	 * The context is not kept.
	 */
	RegisterDateListener(Context owner) {
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear counts from 0. Month index 8 and day 3 give "-09-03", with both parts
		// zero-padded to two digits.
		int month = monthOfYear + 1;
		time = year + "-" + (month < 10 ? "0" + month : "" + month) + "-"
				+ (dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth);
	}
}
