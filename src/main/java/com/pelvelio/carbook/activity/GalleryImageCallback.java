/*
 * Listens for one image load in ManualActivity's gallery. When the bitmap arrives, it becomes the
 * icon of the given GalleryItem and the gallery adapter is told to redraw.
 */
package com.pelvelio.carbook.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.view.gallery.GalleryItem;

/**
 * Puts a child node's loaded icon on its thumbnail in ManualActivity's gallery.
 */
class GalleryImageCallback extends SimpleImageLoadingListener {

	private final ManualActivity owner;
	private final GalleryItem item;
	private final NewCarHBChildnodes childnodes;

	GalleryImageCallback(ManualActivity owner, GalleryItem item, NewCarHBChildnodes childnodes) {
		this.owner = owner;
		this.item = item;
		this.childnodes = childnodes;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		item.setIcon(new BitmapDrawable(owner.getResources(), loadedImage));
		// The gallery may not exist yet when a load completes, and then the redraw is skipped. The
		// icon is still set on the item and shows on a later redraw.
		if (owner.pagerGallery != null) {
			owner.pagerGallery.adapter.notifyDataSetChanged();
		}
	}
}
