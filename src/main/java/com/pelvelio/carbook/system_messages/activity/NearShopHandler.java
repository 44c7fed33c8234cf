package com.pelvelio.carbook.system_messages.activity;

import android.os.Handler;
import android.os.Message;

import com.pelvelio.carbook.util.ToastUtil;

/**
 * The shop list reply, on the UI thread: the shops are shown, or "暂无数据" when there are none
 * (the list keeps what it showed).
 */
class NearShopHandler extends Handler {

	private final NearShopActivity owner;

	NearShopHandler(NearShopActivity owner) {
		// Bound to the looper of the thread that creates it.
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// An empty or null list leaves the rows already shown in place.
		if (owner.shops != null && owner.shops.size() > 0) {
			owner.shopAdapter.setData(owner.shops);
			owner.shopAdapter.notifyDataSetChanged();
		} else {
			ToastUtil.showToast(owner, "暂无数据");
		}
		ToastUtil.dismissLoading();
	}
}
