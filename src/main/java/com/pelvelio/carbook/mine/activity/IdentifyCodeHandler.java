package com.pelvelio.carbook.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.util.ToastUtil;

/**
 * Replies of a screen that sends a verification code, on the main thread: 0 = code reply (status
 * "100" starts a 60 s resend countdown on the code button), 1 = one countdown tick, 2 = the reply
 * to what the screen sent with the code. The replies, the button and the seconds left are the
 * screen's own fields, read through the subclass.
 */
public abstract class IdentifyCodeHandler extends Handler {

	/**
	 * The screen is kept for toasts and for closing it after a password reset or registration.
	 */
	private final Activity owner;

	protected IdentifyCodeHandler(Activity owner) {
		this.owner = owner;
	}

	/** The code reply; null when the request failed. */
	protected abstract NewCarInfo codeReply();

	protected abstract Button codeButton();

	protected abstract int secondsLeft();

	protected abstract void setSecondsLeft(int seconds);

	/** Message 2. */
	protected abstract void submitReplied();

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 获取验证码
			// A null reply means the request failed: only the failure toast shows, and the button
			// stays clickable.
			if (codeReply() != null) {
				ToastUtil.show(owner, codeReply().getMsg());
				// Any other status shows the server's message but starts no countdown, so a new
				// code can be asked for at once.
				if (codeReply().getStatus().equals("100")) {
					// The seconds are set before the label reads them, so the first label shows
					// 60s.
					setSecondsLeft(60);
					codeButton().setClickable(false);
					codeButton().setText("重新发送(" + secondsLeft() + "s)");
					// The tick is a message to this same handler, so case 1 runs about a second
					// later.
					sendMessageDelayed(obtainMessage(1), 1000);
				}
			} else {
				ToastUtil.show(owner, "获取验证码失败");
			}
			break;
		case 1: // 60s倒计时
			// Each tick takes one second off. The tick that reaches 0 posts no further tick and
			// makes the button clickable again, so 60 ticks end the countdown.
			setSecondsLeft(secondsLeft() - 1);
			codeButton().setText("重新发送(" + secondsLeft() + "s)");
			if (secondsLeft() > 0) {
				sendMessageDelayed(obtainMessage(1), 1000);
			} else {
				codeButton().setClickable(true);
				codeButton().setText("获取验证码");
			}
			break;
		case 2:
			submitReplied();
			break;
		}
	}

	/**
	 * New-password reply: the server's message is shown; success returns "forgetpwd"="forgetpwd"
	 * to the login screen and closes this one.
	 */
	protected final void passwordReset(NewCarInfo reply) {
		if (reply != null) {
			ToastUtil.show(owner, reply.getMsg());
			if (reply.getStatus().equals("100")) {
				Intent intent = new Intent();
				intent.putExtra("forgetpwd", "forgetpwd");
				owner.setResult(Activity.RESULT_OK, intent);
				owner.finish();
				owner.overridePendingTransition(0, R.anim.leave_from_right);
			}
		}
	}

	/**
	 * Register reply: success tells the login screen by broadcast and closes this one; otherwise
	 * the server's message is shown.
	 */
	protected final void registered(NewCarInfo reply) {
		if (reply != null) {
			if (reply.getStatus().equals("100")) {
				ToastUtil.showToast(owner, "注册成功");
				owner.sendBroadcast(new Intent("com.stg.guideapp.register"));
				owner.finish();
				owner.overridePendingTransition(0, R.anim.leave_from_right);
			} else {
				ToastUtil.showToast(owner, reply.getMsg());
			}
		}
	}
}
