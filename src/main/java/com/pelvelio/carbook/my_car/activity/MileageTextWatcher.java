package com.pelvelio.carbook.my_car.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the big number and the round bar in step with the typed mileage. A value outside
 * minValue..maxValue (or not a number) is replaced by the last accepted text.
 */
class MileageTextWatcher implements TextWatcher {
	private final MyCarNewMileageActivity owner;

	/**
	 * Holds the activity whose views and limits this watcher reads on every edit.
	 */
	MileageTextWatcher(MyCarNewMileageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// An empty field is accepted: the display and bar fall to 0 and nothing is remembered, so
		// a later bad entry empties the field again.
		if (TextUtils.isEmpty(text)) {
			owner.lastMileage = "";
			owner.numText.setText("0");
			owner.circularSeekBar.setProgress(0);
			return;
		}
		long value;
		try {
			value = Long.parseLong(text);
		} catch (NumberFormatException e) {
			// Text that is not a whole number becomes -1, which the range check rejects when
			// minValue is not negative.
			value = -1;
		}
		if (value < owner.minValue || value > owner.maxValue) {
			// With maxValue 999999, typing a seventh digit puts back the six digits shown before
			// and moves the cursor to their end.
			owner.mileageEdit.setText(owner.lastMileage);
			owner.mileageEdit.setSelection(owner.lastMileage.length());
			return;
		}
		owner.lastMileage = text;
		owner.numText.setText(text);
		owner.circularSeekBar.setProgress((int) value);
	}
}
