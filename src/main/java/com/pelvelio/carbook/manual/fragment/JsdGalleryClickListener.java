package com.pelvelio.carbook.manual.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped gallery entry shows its child node's page.
 */
class JsdGalleryClickListener implements AdapterView.OnItemClickListener {

	private final ManualFragmentChildJSD owner;

	JsdGalleryClickListener(ManualFragmentChildJSD owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.viewPager.setCurrentItem(position);
	}
}
