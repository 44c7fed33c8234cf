package com.pelvelio.carbook.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped thumbnail of ManualActivity shows its page; the pager then leaves the gallery as it is.
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	private final ManualActivity owner;

	GalleryItemClickListener(ManualActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.currentIndex = position;
		owner.pagerGallery.adapter.setSelectedPosition(position);
		owner.skipPageSelect = false;
		owner.viewPager.setCurrentItem(position);
	}
}
