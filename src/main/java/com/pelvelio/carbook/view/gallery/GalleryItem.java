package com.pelvelio.carbook.view.gallery;

import android.graphics.drawable.Drawable;

/**
 * One entry of a CustomGrallery: a name and an icon (null until it has been loaded).
 */
public class GalleryItem {

	private String name;
	/**
	 * Null until loaded, so callers must allow for a missing icon.
	 */
	private Drawable icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
