package com.pelvelio.carbook.adapter;

import android.content.Context;

import java.util.List;

/**
 * Picture grid of image URIs whose last entry is the "add picture" cell; add() puts a new
 * picture in front of that cell.
 */
public class CommonLightAdapter extends UseCarGuideList_GridAdapter {

	private List<String> list;

	public CommonLightAdapter(Context context, List<String> list) {
		super(context, list);
		this.list = list;
	}

	public void add(String uri) {
		// This inserts before the last cell, so the list must already hold the add cell. On an
		// empty list, index -1 throws.
		list.add(list.size() - 1, uri);
		notifyDataSetChanged();
	}
}
