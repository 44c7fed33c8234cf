package com.pelvelio.carbook.system_messages.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelvelio.carbook.util.ToastUtil;

/**
 * The reminders reply, on the UI thread: the part the screen shows (0 maintenance, 1 insurance)
 * is filled in; the loading dialog closes on every reply.
 */
class ReDetailHandler extends Handler {

	private final ReDetailActivity owner;

	ReDetailHandler(ReDetailActivity owner) {
		// Bound to the looper of the thread that creates it.
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!TextUtils.isEmpty(owner.jsonString)) {
			owner.warnData = owner.dataLoader.getMycarWarn(owner.jsonString);
			// Other warnType values parse the reply but fill nothing.
			switch (owner.warnType) {
			case 0:
				owner.fillMaintainData();
				break;
			case 1:
				owner.fillInsuranceData();
				break;
			}
		}
		ToastUtil.dismissLoading();
	}
}
