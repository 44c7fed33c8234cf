package com.pelvelio.carbook.utils.adapterutil;

import android.content.Context;

import com.pelvelio.carbook.model.NewCommendQustionInfo;
import com.pelvelio.carbook.util.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Option rows of one questionnaire question, in the order of info.option; each item is the
 * option's "key : value" text, the same text the ListItem shows. The ListItem draws the rows.
 */
public class ListItemAdapter extends ItemAdapter<String> {

	public ListItemAdapter(Context context, String type, NewCommendQustionInfo info, ListItem listItem) {
		super(context, optionTexts(info), listItem);
	}

	/**
	 * Rows follow the iteration order of info.option; an empty map gives no rows, and info.option
	 * must not be null.
	 */
	private static List<String> optionTexts(NewCommendQustionInfo info) {
		List<String> items = new ArrayList<String>();
		for (Map.Entry<String, String> entry : info.option.entrySet()) {
			// For example, key A with value Yes gives "A : Yes".
			items.add(entry.getKey() + " : " + entry.getValue());
		}
		return items;
	}
}
