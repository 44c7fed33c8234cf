/*
 * Runs password reset across two panels: the first takes a phone number or email address and a
 * verification code, and the second takes the new password twice. showingSecondStep records which
 * panel is visible; the next-step button sets it, and doClick reads it to go back one panel or to
 * finish with a result. The code request and the reset run as background tasks given this
 * activity, each only after a connectivity check.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class ForgetPwdActivity_bak extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.forgetpwd_pwd)
	EditText pwdEdit;
	@ViewInject(R.id.forgetpwd_surepwd)
	private EditText confirmPwdEdit;
	@ViewInject(R.id.forgetpwd_getidentify)
	Button getIdentifyButton;
	@ViewInject(R.id.forgetpwd_phonenum)
	EditText phoneEdit;
	@ViewInject(R.id.forgetpwd_first)
	private LinearLayout firstStepLayout;
	@ViewInject(R.id.forgetpwd_second)
	private LinearLayout secondStepLayout;
	@ViewInject(R.id.forgetpwd_nextstep)
	private Button nextStepButton;
	@ViewInject(R.id.forgetpwd_identify)
	EditText identifyEdit;
	@ViewInject(R.id.forgetpwd_commit)
	private Button commitButton;
	protected NewCarInfo codeReply;
	protected int secondsLeft;
	protected NewCarInfo resetReply;
	/**
	 * Set to true when the next-step checks pass; doClick resets it when it returns to the first
	 * panel.
	 */
	private boolean showingSecondStep = false;

	Handler handler = new ForgetPwdBakHandler(this);

	private void submitNewPassword() {
		if (NetworkUtils.isConnected(activity)) {
			// Progress is shown through ToastUtil and cleared by ToastUtil.cancel in onDestroy.
			ToastUtil.showProgress(activity, R.string.load_text);
			NetworkUtils.execute(new ResetPasswordTask(
					this));
		} else {
			ToastUtil.show(activity, "无网络连接");
		}
	}

	private void requestIdentifyCode() {
		if (NetworkUtils.isConnected(activity)) {
			NetworkUtils.execute(new GetIdentifyTask(this));
		} else {
			ToastUtil.show(activity, "无网络连接");
		}
	}

	/**
	 * From the second panel this goes back to the first; otherwise it finishes with RESULT_OK and
	 * a "forgetpwd" extra and plays the leave_from_right exit animation.
	 */
	public void doClick(View v) {
		if (showingSecondStep) {
			firstStepLayout.setVisibility(View.VISIBLE);
			secondStepLayout.setVisibility(View.GONE);
			showingSecondStep = false;
		} else {
			Intent intent  = new Intent();
			intent.putExtra("forgetpwd", "");
			setResult(RESULT_OK, intent);
			finish();
			hideSoftInput(v);
			activity.overridePendingTransition(0, R.anim.leave_from_right);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwd_nextstep:
			// Moving on needs only non-empty phone and code fields; neither value is sent to a
			// server at this point.
			if(TextUtils.isEmpty(phoneEdit.getText().toString())){
				ToastUtil.show(activity, "请获取验证码");
			}else if(TextUtils.isEmpty(identifyEdit.getText().toString())){
				ToastUtil.show(activity, "请输入验证码");
			}else{
				firstStepLayout.setVisibility(View.GONE);
				secondStepLayout.setVisibility(View.VISIBLE);
				showingSecondStep = true;
			}
			break;
		case R.id.forgetpwd_commit:
			// Checks run in order (empty password, empty confirmation, mismatch), and only the
			// first failing one shows a toast.
			if(TextUtils.isEmpty(pwdEdit.getText().toString())){
				ToastUtil.show(activity, "请输入密码");
			}else if(TextUtils.isEmpty(confirmPwdEdit.getText().toString())){
				ToastUtil.show(activity, "请再次输入密码");
			}else if(!pwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())){
				ToastUtil.show(activity, "两次密码不一致");
			}else{
				submitNewPassword();
			}
			break;
		case R.id.forgetpwd_getidentify:
			if(TextUtils.isEmpty(phoneEdit.getText().toString())){
				ToastUtil.show(activity, "请输入手机或邮箱");
			}else if(!ToastUtil.isMobile(phoneEdit.getText().toString())&&!ToastUtil.isEmail(phoneEdit.getText().toString())){
				ToastUtil.show(activity,"手机或邮箱格式不正确");
			}else{
				requestIdentifyCode();
			}
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		ViewUtils.inject(activity);
		nextStepButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		getIdentifyButton.setOnClickListener(this);
		// The button is made clickable explicitly so that it responds from the start.
		getIdentifyButton.setClickable(true);
	}
	public void onDestroy() {
		ToastUtil.cancel();
		super.onDestroy();
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
