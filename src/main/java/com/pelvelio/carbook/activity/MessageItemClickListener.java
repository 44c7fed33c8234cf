package com.pelvelio.carbook.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped message: the list has no detail screen, so nothing opens.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

	MessageItemClickListener(MessageActivity owner) {
	}

	/**
	 * Taps are accepted and ignored; no row opens anything.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
