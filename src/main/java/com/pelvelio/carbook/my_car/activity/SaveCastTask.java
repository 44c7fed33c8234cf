package com.pelvelio.carbook.my_car.activity;

import com.pelvelio.carbook.service.UserInfoService;

/**
 * Saves a cost record of MyCarAddCast on a worker thread; the reply goes to the form's handler. The ids
 * and the service are taken when the task is made, because the form closes right after starting it.
 */
abstract class SaveCastTask implements Runnable {
	private final MyCarAddCast owner;
	final UserInfoService service;
	final String uid;
	final String mid;

	SaveCastTask(MyCarAddCast owner) {
		this.owner = owner;
		// Copied here because the task runs on a worker thread after the form may have closed.
		this.service = owner.httpHelper;
		this.uid = owner.uid;
		this.mid = owner.mid;
	}

	/** Sends the record; returns the server's reply. */
	abstract String save();

	@Override
	public void run() {
		// The reply is left in resultText before the message, so the handler reads it when message
		// 0 arrives.
		owner.resultText = save();
		owner.handler.sendEmptyMessage(0);
	}
}
