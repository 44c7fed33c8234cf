package com.pelvelio.carbook.home.activity;

import android.view.View;

/**
 * The button of the quiz's score dialog: closes the dialog and the quiz.
 */
class DialogButtonListener implements View.OnClickListener {

	private final AnswerActivity owner;

	DialogButtonListener(AnswerActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the activity finishes, so it is not left on a closing
		// window.
		owner.dialog.dismiss();
		owner.finish();
	}
}
