package com.pelvelio.carbook.my_car.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelvelio.carbook.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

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
		String json = (String) msg.obj;
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			ToastUtil.show(owner.getApplicationContext(), new JSONObject(json).getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
