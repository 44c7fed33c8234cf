/*
 * Login screen. A login press checks that the name is non-empty and is a mobile number or email,
 * and that the password is non-empty. Then, with the network available, it shows a progress dialog
 * and starts a login task built with this activity. Register opens the registration screen; forgot
 * password opens ForgetPwdActivityVol for a result with request code 1. A broadcast receiver and a
 * handler, both built with this activity, live as long as the screen, with the receiver registered
 * in onCreate and unregistered in onDestroy.
 */
package com.pelvelio.carbook.mine.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.service.UserInfoService;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.PrefUtil;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarInfo;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.activity_login_newlogin)
	private Button loginButton;
	@ViewInject(R.id.activity_login_rigister)
	private TextView registerText;
	@ViewInject(R.id.activity_login_forgetpwd)
	private TextView forgetPwdText;
	@ViewInject(R.id.login_name)
	EditText nameEdit;
	@ViewInject(R.id.login_pwd)
	EditText pwdEdit;

	protected NewCarInfo loginReply;
	private boolean isFirstLaunch;

	BroadcastReceiver loginReceiver = new LoginReceiver(this);
	Handler handler = new LoginHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(activity);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		// httpHelper is not declared here, so this assigns a field inherited from BaseActivity.
		httpHelper = new UserInfoService();
		// Registered here and removed in onDestroy, so the receiver only hears this action while
		// the activity exists.
		IntentFilter filter = new IntentFilter("com.stg.guideapp.register");
		registerReceiver(loginReceiver, filter);
		// Reads the boolean stored under the splash key in the app's preference file.
		isFirstLaunch = PrefUtil.getBoolean(this, PrefUtil.PREF_NAME, "splash");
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
		if (loginReceiver != null)
			unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	public void doClick(View view) {
		finish();
		activity.overridePendingTransition(0, R.anim.activity_close);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Request code 1 is the forgot-password launch; ForgetPwdActivityVol's doClick
				// returns RESULT_OK with the forgetpwd extra set to an empty string.
				data.getStringExtra("forgetpwd").equals("forgetpwd");
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_login_newlogin:
			if (TextUtils.isEmpty(nameEdit.getText().toString())) {
				ToastUtil.show(activity, "请输入手机或邮箱");
			} else if (!ToastUtil.isMobile(nameEdit.getText().toString()) &&
					!ToastUtil.isEmail(nameEdit.getText().toString())) {
				ToastUtil.show(activity, "手机或邮箱格式不正确");
			} else if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
				ToastUtil.show(activity, "请输入密码");
			} else {
				login();
			}
			break;
		case R.id.activity_login_rigister:
			startActivity(new Intent(activity, RegisterActivityVol.class));
			activity.overridePendingTransition(R.anim.in_from_right, 0);
			break;
		case R.id.activity_login_forgetpwd:
			startActivityForResult(new Intent(activity, ForgetPwdActivityVol.class),
					1);
			activity.overridePendingTransition(R.anim.in_from_right, 0);
			break;
		default:
			break;
		}
	}

	private void login() {
		// With no network, a message shows and the method returns before any dialog opens.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, "无网络连接");
			return;
		}
		showProgressDialog("正在登陆。。");
		NetworkUtils.execute(new LoginTask(this));
	}
}
