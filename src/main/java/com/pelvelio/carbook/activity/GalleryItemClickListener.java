package com.pelvelio.carbook.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The thumbnail of ManualActivity's gallery that is tapped or settled on shows its page; the pager
 * then leaves the gallery as it is.
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private final ManualActivity owner;

	GalleryItemClickListener(ManualActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The gallery's index and highlight are updated before the pager is moved.
		owner.currentIndex = position;
		owner.pagerGallery.adapter.setSelectedPosition(position);
		owner.skipPageSelect = false;
		owner.viewPager.setCurrentItem(position);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Settling on a thumbnail, as after a fling, acts exactly like tapping it.
		onItemClick(parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
