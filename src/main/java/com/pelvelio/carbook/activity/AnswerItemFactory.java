/*
 * Fills one row of MyAnswerActivity's answer list from the answer at that position in
 * owner.answers. The type, title, description and time go into an item_personal_list layout.
 */
package com.pelvelio.carbook.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.MyAnswerInfo;
import com.pelvelio.carbook.util.adapter.ItemCallback;

/**
 * A row of my answers: its kind, the title it answers, the answer text and time.
 */
class AnswerItemFactory implements ItemCallback {

	private final MyAnswerActivity owner;

	AnswerItemFactory(MyAnswerActivity owner) {
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a row that is not offered for reuse is inflated. A recycled row keeps its views and
		// just gets new texts.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.item_personal_list, parent, false);
		}
		MyAnswerInfo info = owner.answers.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_type)).setText(info.getTypetext());
		((TextView) convertView.findViewById(R.id.tv_item_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.tv_item_desc)).setText(info.getDesc());
		((TextView) convertView.findViewById(R.id.tv_item_time)).setText(info.getAddtime());
		return convertView;
	}
}
