package com.pelvelio.carbook.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.ToastUtil;

/**
 * Replies of ForgetPwdActivity on the main thread: 0 = code reply (status "100" starts a 60 s
 * resend countdown on the code button), 1 = one countdown tick, 2 = new-password reply (success
 * returns "forgetpwd"="forgetpwd" to the login screen and closes this one).
 */
class ForgetPwdHandler extends Handler {

	private final ForgetPwdActivity owner;

	ForgetPwdHandler(ForgetPwdActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (owner.carInfo != null) {
				ToastUtil.show(owner, owner.carInfo.getMsg());
				if (owner.carInfo.getStatus().equals("100")) {
					owner.selectedIndex = 60;
					owner.getIdentifyButton.setClickable(false);
					owner.getIdentifyButton.setText("重新发送(" + owner.selectedIndex + "s)");
					sendMessageDelayed(obtainMessage(1), 1000);
				}
			} else {
				ToastUtil.show(owner, "获取验证码失败");
			}
			break;
		case 1:
			owner.selectedIndex--;
			owner.getIdentifyButton.setText("重新发送(" + owner.selectedIndex + "s)");
			if (owner.selectedIndex > 0) {
				sendMessageDelayed(obtainMessage(1), 1000);
			} else {
				owner.getIdentifyButton.setClickable(true);
				owner.getIdentifyButton.setText("获取验证码");
			}
			break;
		case 2:
			ToastUtil.dismissLoading();
			if (owner.carInfoBackup != null) {
				ToastUtil.show(owner, owner.carInfoBackup.getMsg());
				if (owner.carInfoBackup.getStatus().equals("100")) {
					Intent intent = new Intent();
					intent.putExtra("forgetpwd", "forgetpwd");
					owner.setResult(Activity.RESULT_OK, intent);
					owner.finish();
					owner.overridePendingTransition(0, R.anim.leave_from_right);
				}
			}
			break;
		}
	}
}
