/*
 * Keeps the manual's pager in step with its gallery. Both a tap and a selection change store the
 * position in ManualActivity.currentIndex and move viewPager to that same index, so gallery order
 * must match the pager pages.
 */
package com.pelvelio.carbook.manual.acitivty;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped or selected gallery entry shows its child node's page.
 */
class GalleryItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private final ManualActivity owner;

	GalleryItemListener(ManualActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showPage(position);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		showPage(position);
	}

	private void showPage(int position) {
		owner.currentIndex = position;
		owner.viewPager.setCurrentItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
