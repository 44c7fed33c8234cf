package com.pelvelio.carbook.my_car.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvelio.carbook.util.ToastUtil;

/**
 * Shows the server's "msg" for the saved mileage; an empty or unreadable reply shows nothing.
 */
class MileageHandler extends Handler {
	private final MyCarNewMileageActivity owner;

	MileageHandler(MyCarNewMileageActivity owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// The reply text comes in msg.obj, not from a field. The application context is used to
		// show it.
		ToastUtil.showReplyMessage(owner.getApplicationContext(), (String) msg.obj);
	}
}
