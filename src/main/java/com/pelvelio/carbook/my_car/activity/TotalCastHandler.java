package com.pelvelio.carbook.my_car.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelvelio.carbook.adapter.MyCarTotalCastListAdapter;
import com.pelvelio.carbook.model.MyCarLastMoney;

/**
 * Fills the five cost rows: the server's last amounts beside the amounts added on this visit
 * (castMoney). A failed load shows the rows without last amounts.
 */
class TotalCastHandler extends Handler {
	private final MyCarTotalCastActivity owner;

	TotalCastHandler(MyCarTotalCastActivity owner) {
		// Bound to the main looper, so the adapter is set on the UI thread.
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// A reply that arrives after the screen starts closing is dropped.
		if (owner.isFinishing()) {
			return;
		}
		String json = owner.jsonString;
		MyCarLastMoney lastMoney = TextUtils.isEmpty(json) ? new MyCarLastMoney()
				: owner.dataLoader.getMyCarLastMoney(json);
		// A new adapter on every message; castMoney is read at this moment.
		owner.castAdapter = new MyCarTotalCastListAdapter(owner, lastMoney, owner.castMoney);
		owner.castList.setAdapter(owner.castAdapter);
	}
}
