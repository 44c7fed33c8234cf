package com.pelvelio.carbook.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvelio.carbook.model.NewCarHBChildnodes;
import com.pelvelio.carbook.util.ImageUtils;
import com.pelvelio.carbook.view.gallery.GalleryItem;

/**
 * Puts a loaded node icon on its gallery entry, keeps the bitmap under the node id (read back when
 * the cached nodes are shown) and rebinds the gallery.
 */
class IconLoadingListener extends SimpleImageLoadingListener {

	private final ManualFragmentChildWG owner;
	private final GalleryItem item;
	private final NewCarHBChildnodes node;

	IconLoadingListener(ManualFragmentChildWG owner, GalleryItem item, NewCarHBChildnodes node) {
		this.owner = owner;
		this.item = item;
		this.node = node;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The icon is set before the gallery is rebound, so the rebind shows it.
		item.setIcon(new BitmapDrawable(owner.getResources(), loadedImage));
		// The bitmap is kept under the node id, so cached nodes can show their icon without
		// loading it again.
		ImageUtils.putBitmapReference(node.id, loadedImage);
		// The gallery is rebound after each icon arrives, once per loaded node.
		owner.refreshGallery();
	}
}
