package com.pelvelio.carbook.manual.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped gallery entry shows its child node's page.
 */
class WgGalleryClickListener implements AdapterView.OnItemClickListener {

	private final ManualFragmentChildWG owner;

	WgGalleryClickListener(ManualFragmentChildWG owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.viewPager.setCurrentItem(position);
	}
}
