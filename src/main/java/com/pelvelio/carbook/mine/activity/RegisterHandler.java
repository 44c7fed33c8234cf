package com.pelvelio.carbook.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.ToastUtil;

/**
 * Replies of RegisterActivity on the main thread: 0 = code reply (status "100" starts a 60 s
 * resend countdown on the code button), 1 = one countdown tick, 2 = register reply (success tells
 * the login screen by broadcast and closes this one).
 */
class RegisterHandler extends Handler {

	private final RegisterActivity owner;

	RegisterHandler(RegisterActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 获取验证码
			if (owner.carInfo != null) {
				ToastUtil.showToast(owner, owner.carInfo.getMsg());
				if (owner.carInfo.getStatus().equals("100")) {
					owner.flag = 60;
					owner.rightButton.setClickable(false);
					owner.rightButton.setText("重新发送(" + owner.flag + "s)");
					sendMessageDelayed(obtainMessage(1), 1000);
				}
			} else {
				ToastUtil.showToast(owner, "获取验证码失败");
			}
			break;
		case 1: // 60s倒计时
			owner.flag--;
			owner.rightButton.setText("重新发送(" + owner.flag + "s)");
			if (owner.flag > 0) {
				sendMessageDelayed(obtainMessage(1), 1000);
			} else {
				owner.rightButton.setClickable(true);
				owner.rightButton.setText("获取验证码");
			}
			break;
		case 2: // 注册
			ToastUtil.dismissLoading();
			if (owner.newCarInfo != null) {
				if (owner.newCarInfo.getStatus().equals("100")) {
					ToastUtil.showToast(owner, "注册成功");
					owner.sendBroadcast(new Intent("com.stg.guideapp.register"));
					owner.finish();
					owner.overridePendingTransition(0, R.anim.leave_from_right);
				} else {
					ToastUtil.showToast(owner, owner.newCarInfo.getMsg());
				}
			}
			break;
		}
	}
}
