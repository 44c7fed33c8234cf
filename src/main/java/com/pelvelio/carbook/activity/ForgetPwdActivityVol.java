/*
 * Runs a two-stage password reset: the first stage checks the phone number and verification code
 * fields, and the second checks the new password pair and submits it. The step field holds the
 * current stage; it is set to 1 in onCreate and advanced by nextStep, which the commit button
 * calls. The code request and the reset each run as a background task through NetworkUtils.execute
 * and are given this activity. Each network call first checks connectivity and shows a toast when
 * offline.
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
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class ForgetPwdActivityVol extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.register_pwd)
	EditText pwdEdit;
	@ViewInject(R.id.confirm_pwd)
	private EditText confirmPwdEdit;
	@ViewInject(R.id.register_username)
	EditText usernameEdit;
	@ViewInject(R.id.register_commit)
	private Button commitButton;
	@ViewInject(R.id.ll_pwd)
	private LinearLayout pwdLayout;
	@ViewInject(R.id.tv_back)
	private TextView backText;
	protected NewCarInfo codeReply;
	protected int secondsLeft;
	protected NewCarInfo resetReply;
	@ViewInject(R.id.register_identifycode)
	EditText identifyCodeEdit;
	@ViewInject(R.id.ll_code)
	private LinearLayout codeLayout;
	/**
	 * 1 means phone and code entry, 2 means password entry; moving to 2 also swaps the visible
	 * layouts.
	 */
	private int step;
	private boolean showingPwdStep = false;

	@ViewInject(R.id.right)
	Button getCodeButton;

	Handler handler = new ForgetPwdHandler(this);

	/**
	 * Every branch in case 1 ends in break, so valid first-stage input only reveals the password
	 * layout, and submitting needs another tap in step 2. For example, an empty phone field shows
	 * a toast and step stays 1. The code is checked here only for being non-empty.
	 */
	private void nextStep() {
		switch (step) {
		case 1:
			if(TextUtils.isEmpty(usernameEdit.getText().toString())){
				ToastUtil.show(activity, "请输入手机号");
				break;
			}else if (!ToastUtil.isMobile(usernameEdit
					.getText().toString())) {
				ToastUtil.show(activity, "手机或邮箱格式不正确");
				break;
			}else if(TextUtils.isEmpty(identifyCodeEdit.getText().toString())){
				ToastUtil.show(activity, "请输入验证码");
				break;
			}else{
				step = 2;
				codeLayout.setVisibility(View.GONE);
				pwdLayout.setVisibility(View.VISIBLE);
				break;
			}
		case 2:
			String pwd = pwdEdit.getText().toString();
			String confirmPwd = confirmPwdEdit.getText().toString();
			if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)) {
				ToastUtil.show(activity, "请输入密码");
				break;
			}
			if (!pwd.equals(confirmPwd)) {
				ToastUtil.show(activity, "两次密码不一致");
				break;
			}

			submitNewPassword();
			break;
		}
	}

	/**
	 * The loading indicator is shown only after the connectivity check passes.
	 */
	private void submitNewPassword() {
		if (NetworkUtils.isConnected(activity)) {
			showLoading(getResources().getString(R.string.load_text));
			NetworkUtils.execute(new SubmitNewPasswordTask(
					this));
		} else {
			ToastUtil.show(activity, "无网络连接");
		}
	}
	/**
	 * Unlike submitNewPassword, no loading indicator is shown for the code request.
	 */
	private void requestIdentifyCode() {
		if (NetworkUtils.isConnected(activity)) {
			NetworkUtils.execute(new RequestIdentifyTask(
					this));
		} else {
			ToastUtil.show(activity, "无网络连接");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_commit:
			nextStep();
			break;
			
		case R.id.right:
			// A code is requested only after the number is non-empty and passes isMobile;
			// otherwise the matching toast is shown.
			if(TextUtils.isEmpty(usernameEdit.getText().toString())){
				ToastUtil.show(activity, "请输入手机或邮箱");
			}else if(!ToastUtil.isMobile(usernameEdit.getText().toString())){
				ToastUtil.show(activity,"手机或邮箱格式不正确");
			}else{
				requestIdentifyCode();
			}
			break;
		case R.id.tv_back:
			if (showingPwdStep) {
				codeLayout.setVisibility(View.VISIBLE);
				pwdLayout.setVisibility(View.GONE);
				showingPwdStep = false;
			}else{
				// Leaving returns RESULT_OK with a "forgetpwd" extra to the caller and plays the
				// leave_from_right exit animation.
				Intent intent  = new Intent();
				intent.putExtra("forgetpwd", "");
				setResult(RESULT_OK, intent);
				finish();
				hideSoftInput(v);
				activity.overridePendingTransition(0, R.anim.leave_from_right);
			}
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_vol);
		ViewUtils.inject(activity);
		// step is set before the listeners are attached, so the first commit click validates stage
		// one.
		step = 1;
		commitButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		getCodeButton.setClickable(true);
		backText.setOnClickListener(this);
	}
	public void onDestroy() {
		// Pending toasts are cancelled before the activity is torn down.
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
