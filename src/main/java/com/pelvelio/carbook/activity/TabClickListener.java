package com.pelvelio.carbook.activity;

import android.view.View;

import com.pelvelio.carbook.model.CommonInfo;

import java.util.List;

/**
 * A tab of CommonFuncitonActivity shows its page (the tab's view id is its index).
 */
class TabClickListener implements View.OnClickListener {

	private final CommonFuncitonActivity owner;
	private final List<CommonInfo> commonInfos;

	TabClickListener(CommonFuncitonActivity owner, List<CommonInfo> commonInfos) {
		this.owner = owner;
		this.commonInfos = commonInfos;
	}

	@Override
	public void onClick(View v) {
		// Tab view ids must run 0..n-1 in page order, because the id is used as both the page
		// index and the tab index.
		owner.viewPager.setCurrentItem(v.getId());
		owner.selectTab(v.getId());
	}
}
