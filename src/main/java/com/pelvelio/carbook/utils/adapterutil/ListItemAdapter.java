package com.pelvelio.carbook.utils.adapterutil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvelio.carbook.model.NewCommendQustionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Option rows of one questionnaire question, in the order of info.option; each item is the
 * option's "key : value" text, the same text the ListItem shows. The ListItem draws the rows.
 */
public class ListItemAdapter extends BaseAdapter {

	private List<String> items = new ArrayList<String>();
	private ListItem listItem;

	public ListItemAdapter(Context context, String type, NewCommendQustionInfo info, ListItem listItem) {
		for (Map.Entry<String, String> entry : info.option.entrySet()) {
			items.add(entry.getKey() + " : " + entry.getValue());
		}
		this.listItem = listItem;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return listItem.getView(position, convertView, parent);
	}
}
