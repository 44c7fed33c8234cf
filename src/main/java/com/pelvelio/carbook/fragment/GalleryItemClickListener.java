package com.pelvelio.carbook.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped gallery entry turns the image pager to that page.
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	private final ManualFragmentChildWG owner;

	GalleryItemClickListener(ManualFragmentChildWG owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pager is moved here, so clearing the flag makes the next onItemSelected leave the
		// pager alone.
		owner.suppressSelect = false;
		owner.viewPager.setCurrentItem(position);
	}
}
