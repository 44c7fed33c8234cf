package com.pelvelio.carbook.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvelio.carbook.view.gallery.GalleryItem;

/**
 * Puts a loaded node icon on its gallery entry in place of the default image and rebinds the
 * gallery.
 */
class GalleryIconLoadingListener extends SimpleImageLoadingListener {

	private final ManualFragmentChildJSD owner;
	private final GalleryItem item;

	GalleryIconLoadingListener(ManualFragmentChildJSD owner, GalleryItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The bitmap is wrapped with the fragment's resources so it is scaled for the screen
		// density.
		item.setIcon(new BitmapDrawable(owner.getResources(), loadedImage));
		// The gallery is rebound so the entry shows its new icon. Unlike IconLoadingListener,
		// nothing is stored.
		owner.refreshGallery();
	}
}
