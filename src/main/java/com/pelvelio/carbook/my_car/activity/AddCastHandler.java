package com.pelvelio.carbook.my_car.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelvelio.carbook.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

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
		String json = owner.resultText;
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
