/*
 * Binds a message row by reading the owner's datas list at the row position and copying its title,
 * content and time into the views of message_item.
 */
package com.pelvelio.carbook.home.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.home.model.Message;
import com.pelvelio.carbook.util.adapter.AdapterCallback;

/**
 * A row of the message list: title, content and time.
 */
class MessageAdapterCallback implements AdapterCallback<Message> {

	private final MessageActivity owner;

	MessageAdapterCallback(MessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with false uses it only for layout parameters and leaves
			// attaching the row to the list.
			convertView = LayoutInflater.from(owner).inflate(R.layout.message_item, parent, false);
		}
		// Reads owner.datas directly at bind time, so the list must hold at least position + 1
		// items whenever this row is asked for.
		Message message = owner.datas.get(position);
		((TextView) convertView.findViewById(R.id.tv_message_title)).setText(message.getTitle());
		((TextView) convertView.findViewById(R.id.tv_message_content)).setText(message.getContent());
		((TextView) convertView.findViewById(R.id.tv_message_time)).setText(message.getTime());
		return convertView;
	}
}
