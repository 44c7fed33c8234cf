package com.pelvelio.carbook.system_messages.activity;

import com.pelvelio.carbook.model.NewCarModel;
import com.pelvelio.carbook.service.UserInfoService;

import java.util.List;

/**
 * Loads the system-message list (60000) on a worker thread; the list (null on failure) goes to the
 * screen's handler as the message object.
 */
class LoadCommendListTask implements Runnable {
	private final NewCommendActivity owner;

	LoadCommendListTask(NewCommendActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A service is made on each run, with the screen as its context.
		List<NewCarModel> list = new UserInfoService(owner).getNewCarCommend(owner.uid, owner.mid, owner.initialType);
		// The list rides in msg.obj, so a null list reaches the handler as a failed load.
		owner.handler.obtainMessage(0, list).sendToTarget();
	}
}
