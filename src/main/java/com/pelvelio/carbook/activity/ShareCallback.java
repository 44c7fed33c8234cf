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
		owner.shareHelper.setPage(owner.shareTitle, owner.shareContent, owner.pageUrl);
		switch (position) {
		case 0:
			owner.shareHelper.shareWeibo(owner);
			break;
		case 1:
			owner.shareHelper.wechatShare(0);
			break;
		case 2:
			owner.shareHelper.wechatShare(1);
			break;
		case 3:
			owner.shareHelper.shareQQ(owner);
			break;
		case 4:
			owner.shareHelper.shareQzone(owner);
			break;
		}
	}
}
