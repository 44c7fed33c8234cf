package com.pelvelio.carbook.home.model;

import android.graphics.drawable.Drawable;

/**
 * One entry of a home section: its name and icon (no icon for list entries); the section's
 * category it is built with is not read back.
 */
public class FunctionItem {

	private String name;
	private Drawable icon;

	public FunctionItem(String category, String name, Drawable icon) {
		this.name = name;
		// A null icon hides the image in HomeAdapterCallback's rows.
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public Drawable getIcon() {
		return icon;
	}
}
