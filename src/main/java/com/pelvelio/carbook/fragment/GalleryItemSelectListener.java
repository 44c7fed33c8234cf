package com.pelvelio.carbook.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.pelvelio.carbook.import_or_baseinfo.MyApplication;
import com.pelvelio.carbook.util.PreferenceHelper;

/**
 * A gallery entry scrolled to the middle turns the image pager to it (unless the pager moved the
 * gallery) and stores that node as the current one.
 */
class GalleryItemSelectListener implements AdapterView.OnItemSelectedListener {

	private final ManualFragmentChildWG owner;

	GalleryItemSelectListener(ManualFragmentChildWG owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The flag is false only right after a tap. In that case the pager has already been moved.
		if (owner.suppressSelect) {
			owner.viewPager.setCurrentItem(position);
		}
		// The flag is set again so the next plain scroll moves the pager.
		owner.suppressSelect = true;
		// With no nodes there is no id to store. A null id is stored as an empty string.
		if (owner.childNodes.size() > 0) {
			owner.currentNodeId = owner.childNodes.get(position).id;
			PreferenceHelper.putString(MyApplication.getInstance(), PreferenceHelper.MANUAL_PREFS,
					PreferenceHelper.KEY_CURRENT_NODE_ID,
					owner.currentNodeId == null ? "" : owner.currentNodeId);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
