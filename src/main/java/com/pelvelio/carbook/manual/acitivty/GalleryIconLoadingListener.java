package com.pelvelio.carbook.manual.acitivty;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.view.gallery.GalleryItem;

import java.util.List;

/**
 * Puts a child node's loaded icon (a grey square if it cannot be loaded) on its gallery entry;
 * once every entry of the node list has its icon the gallery is set up.
 */
class GalleryIconLoadingListener extends SimpleImageLoadingListener {

	private final ManualActivity owner;
	private final GalleryItem item;
	private final List<NewCarHBChildnodes> nodes;

	GalleryIconLoadingListener(ManualActivity owner, GalleryItem item, List<NewCarHBChildnodes> nodes) {
		this.owner = owner;
		this.item = item;
		this.nodes = nodes;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Wrapped with the activity's resources, so the bitmap is scaled for the screen's density.
		item.setIcon(new BitmapDrawable(owner.getResources(), loadedImage));
		initWhenLoaded(owner, nodes);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed load still sets an icon, so the gallery does not wait on it.
		item.setIcon(new ColorDrawable(Color.LTGRAY));
		initWhenLoaded(owner, nodes);
	}

	static void initWhenLoaded(ManualActivity owner, List<NewCarHBChildnodes> nodes) {
		// Needs one gallery entry per node and every icon set; with 3 nodes, only the third
		// finished load starts the gallery.
		if (owner.galleryItems.size() != nodes.size()) {
			return;
		}
		for (GalleryItem galleryItem : owner.galleryItems) {
			if (galleryItem.getIcon() == null) {
				return;
			}
		}
		owner.initGallery();
	}
}
