package com.pelvelio.carbook.manual.acitivty;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped gallery entry shows its child node's page.
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	private final ManualActivity owner;

	GalleryItemClickListener(ManualActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.currentIndex = position;
		owner.viewPager.setCurrentItem(position);
	}
}
