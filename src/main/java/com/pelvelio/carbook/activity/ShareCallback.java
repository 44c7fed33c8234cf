package com.pelvelio.carbook.activity;

import com.pelvelio.carbook.utils.ChosePicDialog;

/**
 * The share target picked in DetailsActivity's share dialog: 0 Weibo, 1 a WeChat friend, 2 the
 * WeChat Moments, 3 QQ, 4 QZone. The page's title, text and address are shared.
 */
class ShareCallback implements ChosePicDialog.MyDialogItemClickPositonListener {

	private final DetailsActivity owner;

	ShareCallback(DetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void confirm(int position) {
		// The page is set again on every pick, so a share always carries the current title, text
		// and address.
		owner.shareHelper.setPage(owner.shareTitle, owner.shareContent, owner.pageUrl);
		owner.shareHelper.share(position, owner);
	}
}
