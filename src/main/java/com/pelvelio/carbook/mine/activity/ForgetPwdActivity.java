/*
 * Two-step password reset screen. The first layout takes a phone number or email and a
 * verification code: the get-code button checks the address form and starts a code task, and next
 * step swaps to the second layout. There the user enters a new password twice, and commit checks
 * that both match, shows progress and starts a submit task. Each task and the handler are built
 * with this activity. doClick walks back one step or closes the screen with a result.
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
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.forgetpwd_nextstep)
	private Button nextStepButton;
	@ViewInject(R.id.forgetpwd_commit)
	private Button commitButton;
	@ViewInject(R.id.forgetpwd_getidentify)
	Button getIdentifyButton;

	@ViewInject(R.id.forgetpwd_first)
	private LinearLayout firstLayout;
	@ViewInject(R.id.forgetpwd_second)
	private LinearLayout secondLayout;
	@ViewInject(R.id.forgetpwd_phonenum)
	EditText phoneEdit;
	@ViewInject(R.id.forgetpwd_identify)
	EditText identifyEdit;
	@ViewInject(R.id.forgetpwd_pwd)
	EditText pwdEdit;
	@ViewInject(R.id.forgetpwd_surepwd)
	private EditText surePwdEdit;

	protected NewCarInfo codeReply;
	protected NewCarInfo resetReply;
	protected int secondsLeft;
	/**
	 * True while the second layout shows; doClick reads it to decide between stepping back and
	 * finishing.
	 */
	private boolean inSecondStep = false;

	Handler handler = new ForgetPwdHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		// Must follow setContentView so the annotated views can be found, and must precede the
		// listener calls, which would otherwise hit null fields.
		ViewUtils.inject(activity);
		nextStepButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		getIdentifyButton.setOnClickListener(this);
		getIdentifyButton.setClickable(true);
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
		// From the password page it returns to the first page and clears the flag instead of
		// leaving the screen.
		if (inSecondStep) {
			firstLayout.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.GONE);
			inSecondStep = false;
		} else {
			Intent intent = new Intent();
			// Sets the forgetpwd extra to an empty string and reports RESULT_OK before finishing.
			intent.putExtra("forgetpwd", "");
			setResult(RESULT_OK, intent);
			finish();
			activity.overridePendingTransition(0, R.anim.leave_from_right);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwd_getidentify:
			// Empty input gets its own message before the format is checked; input passing either
			// the mobile or the email test goes on to request a code.
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				ToastUtil.show(activity, "请输入手机或邮箱");
			} else if (ToastUtil.isMobile(phoneEdit.getText().toString())
					|| ToastUtil.isEmail(phoneEdit.getText().toString())) {
				requestIdentify();
			} else {
				ToastUtil.show(activity, "手机或邮箱格式不正确");
			}
			break;
		case R.id.forgetpwd_nextstep:
			// 第二页
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				ToastUtil.show(activity, "请获取验证码");
			} else if (TextUtils.isEmpty(identifyEdit.getText().toString())) {
				ToastUtil.show(activity, "请输入验证码");
			} else {
				firstLayout.setVisibility(View.GONE);
				secondLayout.setVisibility(View.VISIBLE);
				inSecondStep = true;
			}
			break;
		case R.id.forgetpwd_commit:
			if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
				ToastUtil.show(activity, "请输入密码");
			} else if (TextUtils.isEmpty(surePwdEdit.getText().toString())) {
				ToastUtil.show(activity, "请再次输入密码");
			} else if (!pwdEdit.getText().toString()
					.equals(surePwdEdit.getText().toString())) {
				ToastUtil.show(activity, "两次密码不一致");
			} else {
				submitPassword();
			}
			break;
		default:
			break;
		}
	}

	private void requestIdentify() {
		// With no network the user is told and no task starts.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, "无网络连接");
			return;
		}
		NetworkUtils.execute(new ForgetPwdCodeTask(this));
	}

	private void submitPassword() {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.show(activity, "无网络连接");
			return;
		}
		ToastUtil.showProgress(activity, R.string.load_text);
		NetworkUtils.execute(new ForgetPwdSubmitTask(this));
	}
}
