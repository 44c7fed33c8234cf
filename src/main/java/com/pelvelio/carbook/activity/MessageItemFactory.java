/*
 * Fills one row of MessageActivity's message list from owner.messages at that position. The type
 * goes into the title view, the intro into the content view and the time into the time view of a
 * message_item layout.
 */
package com.pelvelio.carbook.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.MessageInfo;
import com.pelvelio.carbook.util.adapter.ItemCallback;

/**
 * A row of the message list: type, intro and time.
 */
class MessageItemFactory implements ItemCallback {

	private final MessageActivity owner;

	MessageItemFactory(MessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a row that is not offered for reuse is inflated; a recycled row just gets new
		// texts.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.message_item, parent, false);
		}
		MessageInfo message = owner.messages.get(position);
		((TextView) convertView.findViewById(R.id.tv_message_title)).setText(message.getType());
		((TextView) convertView.findViewById(R.id.tv_message_content)).setText(message.getIntro());
		((TextView) convertView.findViewById(R.id.tv_message_time)).setText(message.getTime());
		return convertView;
	}
}
