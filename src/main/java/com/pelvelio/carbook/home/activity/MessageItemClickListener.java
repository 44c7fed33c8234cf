package com.pelvelio.carbook.home.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a message: there is no message detail screen, so nothing opens.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

	MessageItemClickListener(MessageActivity owner) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
