package com.pelvelio.carbook.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.adapter.ItemCallback;

import java.util.List;

/**
 * A row of the letter index beside the picker's list.
 */
class SelectorCarBakLetterCallback implements ItemCallback {

	private final SelectorCarActivity_Bak owner;
	private final List<String> letters;

	SelectorCarBakLetterCallback(SelectorCarActivity_Bak owner, List<String> letters, int tab) {
		this.owner = owner;
		this.letters = letters;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(R.layout.item_selector, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_selctor_name)).setText(letters.get(position));
		return convertView;
	}
}
