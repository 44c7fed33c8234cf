package com.pelvelio.carbook.home.model;

import android.graphics.drawable.Drawable;

/**
 * One entry of a home section: its category, name and icon (no icon for list entries).
 */
public class FunctionItem {

	private String category;
	private String name;
	private Drawable icon;

	public FunctionItem(String category, String name, Drawable icon) {
		this.category = category;
		this.name = name;
		this.icon = icon;
	}

	public String getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public Drawable getIcon() {
		return icon;
	}
}
