package com.pelvelio.carbook.my_car.activity;

import com.pelvelio.carbook.view.CircularSeekBar;

/**
 * Dragging the round bar writes the mileage into the text field and the big number.
 */
class MileageSeekListener implements CircularSeekBar.OnSeekChangeListener {
	/**
	 * Set once; the listener drives only the activity that made it.
	 */
	private final MyCarNewMileageActivity owner;

	MileageSeekListener(MyCarNewMileageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChange(CircularSeekBar view, int newProgress) {
		// Both views get the bar's value as a plain integer, so the field and the big number stay
		// equal.
		owner.mileageEdit.setText(String.valueOf(newProgress));
		owner.numText.setText(String.valueOf(newProgress));
	}
}
