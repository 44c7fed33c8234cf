package com.pelvelio.carbook.my_car.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvelio.carbook.util.ToastUtil;

/**
 * Shows the server's "msg" for the saved cost record (the form has closed by then); an empty or
 * unreadable reply shows nothing.
 */
class AddCastHandler extends Handler {
	private final MyCarAddCast owner;

	AddCastHandler(MyCarAddCast owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// The application context is used because the form has closed. resultText is read when the
		// message is handled.
		ToastUtil.showReplyMessage(owner.getApplicationContext(), owner.resultText);
	}
}
