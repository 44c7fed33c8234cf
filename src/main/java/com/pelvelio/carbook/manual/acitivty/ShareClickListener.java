package com.pelvelio.carbook.manual.acitivty;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.utils.ChosePicDialog;

/**
 * The share target picked in NewCarHBContentActivity's share dialog: 0 Weibo, 1 a WeChat friend,
 * 2 the WeChat Moments, 3 QQ, 4 QZone. The handbook is shared under its title with the app's
 * name and the server's address.
 */
class ShareClickListener implements ChosePicDialog.MyDialogItemClickPositonListener {

	private final NewCarHBContentActivity owner;

	ShareClickListener(NewCarHBContentActivity owner) {
		this.owner = owner;
	}

	@Override
	public void confirm(int position) {
		// The page is set again on every pick, so each share carries the same title, app name and
		// server address.
		owner.shareHelper.setPage("新车手册", owner.getString(R.string.app_name), ApiUrls.getServer());
		// The picked position goes through unchanged as the share target.
		owner.shareHelper.share(position, owner);
	}
}
