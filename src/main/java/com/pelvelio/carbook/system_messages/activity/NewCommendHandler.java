package com.pelvelio.carbook.system_messages.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvelio.carbook.model.NewCarModel;
import com.pelvelio.carbook.util.ToastUtil;

import java.util.List;

/**
 * Shows the list that LoadCommendListTask loaded; an empty or failed load keeps the rows shown
 * and tells the user there is no data.
 */
class NewCommendHandler extends Handler {
	private final NewCommendActivity owner;

	NewCommendHandler(NewCommendActivity owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		List<NewCarModel> list = (List<NewCarModel>) msg.obj;
		// A null or empty list leaves the previous models and rows as they were.
		if (list != null && list.size() > 0) {
			owner.models = list;
			owner.adapter.setData(owner.models);
			owner.adapter.notifyDataSetChanged();
		} else {
			ToastUtil.showToast(owner, "暂无数据");
		}
		ToastUtil.dismissLoading();
	}
}
