/*
 * Password reset screen driven by a step counter. In step 1 the user fills in a phone number and a
 * code; the right-hand button sends a code request once the number passes the mobile check. The
 * commit button then moves to step 2, hiding the code layout and showing the password layout. In
 * step 2 the same commit button checks the two passwords. If they match and the network is up, it
 * shows a progress dialog and starts a submit task. The tasks and the handler are built with this
 * activity.
 */
package com.pelvelio.carbook.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarInfo;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class ForgetPwdActivityVol extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.register_commit)
	private Button commitButton;

	@ViewInject(R.id.ll_code)
	private LinearLayout codeLayout;
	@ViewInject(R.id.ll_pwd)
	private LinearLayout pwdLayout;
	@ViewInject(R.id.right)
	Button rightButton;
	@ViewInject(R.id.register_username)
	EditText usernameEdit;
	@ViewInject(R.id.register_pwd)
	EditText pwdEdit;
	@ViewInject(R.id.confirm_pwd)
	private EditText confirmPwdEdit;
	@ViewInject(R.id.register_identifycode)
	EditText identifyEdit;

	protected NewCarInfo codeReply;
	protected NewCarInfo resetReply;
	protected int secondsLeft;
	private boolean inSecondStep = false;

	Handler handler = new ForgetPwdVolHandler(this);
	/**
	 * Set to 1 in onCreate and moved to 2 by handleNext, which branches on it; nothing in this
	 * class sets it back to 1.
	 */
	private int step;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_vol);
		ViewUtils.inject(activity);
		// Starts the flow on the code-entry step before any click can reach handleNext.
		step = 1;
		commitButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setClickable(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	public void onDestroy() {
		ToastUtil.cancel();
		super.onDestroy();
	}

	public void doClick(View view) {
		if (inSecondStep) {
			codeLayout.setVisibility(View.VISIBLE);
			pwdLayout.setVisibility(View.GONE);
			inSecondStep = false;
		} else {
			Intent intent = new Intent();
			intent.putExtra("forgetpwd", "");
			setResult(RESULT_OK, intent);
			finish();
			activity.overridePendingTransition(0, R.anim.leave_from_right);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right:
				if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
					ToastUtil.show(activity, "请输入手机或邮箱");
				} else if (ToastUtil.isMobile(usernameEdit.getText().toString())) {
					requestIdentify();
				} else {
					ToastUtil.show(activity, "手机或邮箱格式不正确");
				}
				break;
			case R.id.register_commit:
				handleNext();
				break;
			default:
				break;
		}
	}

	private void handleNext()
	{
		// One button serves both steps, so the step value decides whether a press validates the
		// code page or submits the password.
		switch (step)
		{
			//第一步,输入手机号和验证码
			case 1:
				if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
					ToastUtil.show(activity, "请输入手机号");
				} else if (!ToastUtil.isMobile(usernameEdit.getText().toString())) {
					ToastUtil.show(activity, "手机或邮箱格式不正确");
				} else if (TextUtils.isEmpty(identifyEdit.getText().toString())) {
					ToastUtil.show(activity, "请输入验证码");
				} else {
					// The step changes as the layouts swap, so the next commit press runs the
					// password checks.
					step = 2;
					codeLayout.setVisibility(View.GONE);
					pwdLayout.setVisibility(View.VISIBLE);
				}
				break;

			//第二步,输入新的密码,并提交
			case 2:
				String pwd = pwdEdit.getText().toString();
				String pwd2 = confirmPwdEdit.getText().toString();
				// Either field empty gives the same prompt; for example "123" and "124" pass this
				// check and then fail the equals check below.
				if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
					ToastUtil.show(activity, "请输入密码");
				} else if (!pwd.equals(pwd2)) {
					ToastUtil.show(activity, "两次密码不一致");
				} else {
					submitPassword();
				}
				break;
		}
	}

	private void requestIdentify()
	{
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, "无网络连接");
			return;
		}
		NetworkUtils.execute(new ForgetPwdVolCodeTask(this));
	}

	private void submitPassword()
	{
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, "无网络连接");
			return;
		}
		// Uses the inherited showProgressDialog with the loading text resource, then hands the
		// submit task to NetworkUtils.
		showProgressDialog(getResources().getString(R.string.load_text));
		NetworkUtils.execute(new ForgetPwdVolSubmitTask(this));
	}
}
