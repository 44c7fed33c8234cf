package com.pelvelio.carbook.mine.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelvelio.carbook.util.ToastUtil;

/**
 * The personal information arrived: closes the loading dialog and shows it.
 */
class MineHandler extends Handler {

	private final MineFragment owner;

	MineHandler(MineFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		ToastUtil.dismissLoading();
		// The dialog still closes when the fragment's view is gone. Only the view update is
		// skipped.
		if (owner.getView() != null) {
			owner.refreshUserInfo();
		}
	}
}
