package com.pelvelio.carbook.activity;

import android.graphics.Color;
import android.widget.CompoundButton;

/**
 * Ticking answer B of the quiz highlights its text; the choice itself is read from the box
 * when the question is left.
 */
class ChoiceBListener implements CompoundButton.OnCheckedChangeListener {

	private final AnswerActivity owner;

	ChoiceBListener(AnswerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The highlight follows the box both ways; unticking restores black. All four answers use
		// the same blue.
		owner.answerBView.setTextColor(isChecked ? Color.rgb(0x3F, 0x7F, 0xBF) : Color.BLACK);
	}
}
