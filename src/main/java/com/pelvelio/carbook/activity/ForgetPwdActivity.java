/*
 * Resets a password in two steps on one screen. The first panel takes a phone number or email and
 * asks the server for a verification code. The reply comes back through mHandler message 0, which
 * on status "100" starts a 60-second resend countdown driven by message 1 re-posting itself once a
 * second. "Next step" only checks that the fields are filled and swaps to the second panel, where
 * two matching passwords are sent through updatePwd together with the contact and the code.
 * Message 2 handles that reply and, on success, returns RESULT_OK with a "forgetpwd" extra to the
 * caller.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 忘记密码
 *
 */
@SuppressLint("HandlerLeak")
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.forgetpwd_phonenum)
	private EditText mPhoneNum;
	@ViewInject(R.id.forgetpwd_getidentify)
	private Button btnGetCode;
	@ViewInject(R.id.forgetpwd_pwd)
	private EditText mPwd;
	@ViewInject(R.id.forgetpwd_surepwd)
	private EditText mSurePwd;
	@ViewInject(R.id.forgetpwd_nextstep)
	private Button btnNextStep;
	@ViewInject(R.id.forgetpwd_first)
	private LinearLayout linFirst;
	@ViewInject(R.id.forgetpwd_second)
	private LinearLayout linSecond;
	@ViewInject(R.id.forgetpwd_commit)
	private Button btnCommit;
	@ViewInject(R.id.forgetpwd_identify)
	private EditText mIdentify;
	
	/**
	 * True while the second panel is shown; doClick uses it to step back to the first panel
	 * instead of leaving.
	 */
	private boolean isCheck = false;
	protected NewCarInfo resultCode;
	protected NewCarInfo resultPwd;
	/**
	 * Seconds left before the code button is enabled again.
	 */
	protected int time;
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if(resultCode != null){
				// Server status "100" is treated as success; any other status just shows the
				// server's message.
				if(resultCode.getStatus().equals("100")){
					MUtils.toast(context, resultCode.getMsg());
					time=60;
					btnGetCode.setClickable(false);
					btnGetCode.setText("重新发送(" + time + "s)");
					Message message = mHandler.obtainMessage(1);
					mHandler.sendMessageDelayed(message, 1000);
				}else{
					MUtils.toast(context, resultCode.getMsg());
				}
			}else{
				MUtils.toast(context, "获取验证码失败");
			}
			
			break;
		case 1:
			// Example: starting at 60, each tick one second later lowers the count by one. The
			// tick that reaches 0 shows "0s" and then at once restores the button label and
			// clickability, so the button stays locked for 60 ticks.
			time--;
			btnGetCode.setText("重新发送("+ time + "s)");
			if (time > 0) {
				Message message = mHandler.obtainMessage(1);
				mHandler.sendMessageDelayed(message, 1000);
			}else {
			    btnGetCode.setClickable(true);
			    btnGetCode.setText("获取验证码");
			}
			break;
		case 2:
			MUtils.dismissProgressDialog();
			// A null result shows nothing beyond closing the dialog.
			if(resultPwd != null){
				if(resultPwd.getStatus().equals("100")){
					MUtils.toast(context, resultPwd.getMsg());
					Intent intent = new Intent();
					intent.putExtra("forgetpwd", "forgetpwd");
					setResult(RESULT_OK, intent);
					finish();
					context.overridePendingTransition(0, R.anim.leave_from_right);
				}else{
					MUtils.toast(context, resultPwd.getMsg());
				}
			}
			break;
		}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		ViewUtils.inject(context);
		
		btnNextStep.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnGetCode.setClickable(true);
	}
	
	public void doClick(View v) {
		if(isCheck){
			linFirst.setVisibility(View.VISIBLE);
			linSecond.setVisibility(View.GONE);
			isCheck = false;
		}else{
			// Leaving from the first panel still returns RESULT_OK, but with an empty extra, so
			// the caller can tell it apart from a completed reset.
			Intent intent = new Intent();
			intent.putExtra("forgetpwd", "");
			setResult(RESULT_OK, intent);
			finish();
			context.overridePendingTransition(0, R.anim.leave_from_right);
		}
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.forgetpwd_getidentify:
				if(TextUtils.isEmpty(mPhoneNum.getText().toString())){
					MUtils.toast(context, "请输入手机或邮箱");
					return;
				}else if(!MUtils.isMobileNO(mPhoneNum.getText().toString())&&!MUtils.isEmailNo(mPhoneNum.getText().toString())){
					MUtils.toast(context, "手机或邮箱格式不正确");
					return;
				}
				getIdentifyCode();

				break;
			case R.id.forgetpwd_nextstep:
				if(TextUtils.isEmpty(mPhoneNum.getText().toString())){
					MUtils.toast(context, "请获取验证码");
					return;
				}else if(TextUtils.isEmpty(mIdentify.getText().toString())){
					MUtils.toast(context, "请输入验证码");
					return;
				}
				// The code is not checked with the server here; it is sent along with the new
				// password in updatePwd.
				linFirst.setVisibility(View.GONE);
				linSecond.setVisibility(View.VISIBLE);
				isCheck = true;
				
				break;
			case R.id.forgetpwd_commit:
				
				if(TextUtils.isEmpty(mPwd.getText().toString())){
					MUtils.toast(context, "请输入密码");
					return;
				}else if(TextUtils.isEmpty(mSurePwd.getText().toString())){
					MUtils.toast(context, "请再次输入密码");
					return;
				}else if(!mPwd.getText().toString().equals(mSurePwd.getText().toString())){
					MUtils.toast(context, "两次密码不一致");
					return;
				}
				updatePwd();
				
				break;
			}
	}
	private void updatePwd() {
		if(HttpUtil.isNetworkAvailable(context)){
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				public void run() {
					resultPwd = service.updatePwd(mPhoneNum.getText().toString(),mPwd.getText().toString(),mIdentify.getText().toString());
					mHandler.sendEmptyMessage(2);
				}
			});
		}else{
			MUtils.toast(context, "无网络连接");
		}
	}

	private void getIdentifyCode() {
		if(HttpUtil.isNetworkAvailable(context)){
			// No progress dialog is shown for this request. The countdown starts only when message
			// 0 reports success.
			HttpUtil.execute(new Runnable() {
				public void run() {
					resultCode = service.getPwdIdentifyCode(mPhoneNum.getText().toString());
					mHandler.sendEmptyMessage(0);
				}
			});
		}else{
			MUtils.toast(context, "无网络连接");
		}
	}
	@Override
	protected void onDestroy() {
		// Closes any dialog still open from updatePwd when the activity is destroyed.
		MUtils.dismissProgressDialog();
		super.onDestroy();
	}
}
