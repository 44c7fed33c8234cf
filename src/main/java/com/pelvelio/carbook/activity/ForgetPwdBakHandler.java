package com.pelvelio.carbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.ToastUtils;

/**
 * Replies of ForgetPwdActivity_bak on the main thread: 0 = code reply (status "100" starts a 60 s resend
 * countdown on the code button), 1 = one countdown tick, 2 = new-password reply (success returns
 * "forgetpwd"="forgetpwd" and closes the screen).
 */
class ForgetPwdBakHandler extends Handler {

	private final ForgetPwdActivity_bak owner;

	ForgetPwdBakHandler(ForgetPwdActivity_bak owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (owner.carInfo != null) {
				ToastUtils.show(owner, owner.carInfo.getMsg());
				if (owner.carInfo.getStatus().equals("100")) {
					owner.carIndex = 60;
					owner.getIdentifyButton.setClickable(false);
					owner.getIdentifyButton.setText("重新发送(" + owner.carIndex + "s)");
					sendMessageDelayed(obtainMessage(1), 1000);
				}
			} else {
				ToastUtils.show(owner, "获取验证码失败");
			}
			break;
		case 1:
			owner.carIndex--;
			owner.getIdentifyButton.setText("重新发送(" + owner.carIndex + "s)");
			if (owner.carIndex > 0) {
				sendMessageDelayed(obtainMessage(1), 1000);
			} else {
				owner.getIdentifyButton.setClickable(true);
				owner.getIdentifyButton.setText("获取验证码");
			}
			break;
		case 2:
			ToastUtils.dismissLoading();
			if (owner.selectedCarInfo != null) {
				ToastUtils.show(owner, owner.selectedCarInfo.getMsg());
				if (owner.selectedCarInfo.getStatus().equals("100")) {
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
