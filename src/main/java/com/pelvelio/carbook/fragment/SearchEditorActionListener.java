/*
 * Runs the guide search from the keyboard's search action, then hides the soft keyboard.
 */
package com.pelvelio.carbook.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The keyboard's search key in the guide's search box searches and closes the keyboard.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private final GuideFragment owner;

	SearchEditorActionListener(GuideFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			owner.search();
			owner.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Returning true consumes the search action; any other action returns false so the
			// editor keeps its default handling.
			return true;
		}
		return false;
	}
}
