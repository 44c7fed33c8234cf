/*
 * Lets a signed-in user change the password. The submit button runs local checks and then sends
 * the old and new passwords, with the user's uid, in an asynchronous HttpTask whose reply goes to
 * PasswordCallback.
 */
package com.pelvelio.carbook.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

/**
 * 修改密码
 */
public class ChangePWDActivity extends BaseActivity {

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backLayout;
	
	@ViewInject(R.id.top_back_btn_right_text)
	private TextView rightText;
	
	@ViewInject(R.id.top_title)
	private TextView titleView;
	
	@ViewInject(R.id.et_oldpwd)
	private EditText oldPwdEdit;
	
	@ViewInject(R.id.et_newpwd)
	private EditText newPwdEdit;
	
	@ViewInject(R.id.et_confirmpwd)
	private EditText confirmPwdEdit;
	
	/**
	 * The request map starts from RequestParams.createParams with an operation code. The two
	 * passwords and the uid from the inherited userInfo are added to it, and the task runs on
	 * HttpTask.EXECUTOR.
	 */
	private void changePassword(String oldpwd,String newpwd) {
		Map<String, String> params = RequestParams.createParams("10020");
		params.put("newpass", newpwd);
		params.put("oldpass", oldpwd);
		params.put("uid", userInfo.getUid());
		HttpTask hTask = new HttpTask(params, new PasswordCallback(this));
		hTask.executeOnExecutor(HttpTask.EXECUTOR);
	}
	
	private void initViews() {
		backLayout.setOnClickListener(this);
		rightText.setOnClickListener(this);
		rightText.setVisibility(View.VISIBLE);
		titleView.setText("修改密码");
		rightText.setText("提交");
	}
	
	private void initData() {
		
	}
	
	/**
	 * Checking stops at the first rule that fails and toasts its message: empty old password,
	 * empty new password, empty confirmation, then a mismatch. The match uses String.equals, so it
	 * is exact and case-sensitive and spaces are not trimmed; for example a new value "abc" with a
	 * confirmation of "abc " is rejected.
	 */
	private void checkAndSubmit() {
		String oldpwd = oldPwdEdit.getText().toString();
		String newpwd = newPwdEdit.getText().toString();
		String confirmpwd = confirmPwdEdit.getText().toString();
		if (TextUtils.isEmpty(oldpwd)) {
			ToastUtil.show(this, "请输入原始密码");
		} else if (TextUtils.isEmpty(newpwd)) {
			ToastUtil.show(this, "请输入新密码");
		} else if (TextUtils.isEmpty(confirmpwd)) {
			ToastUtil.show(this, "请输入确认密码");
		} else if (!newpwd.equals(confirmpwd)) {
			ToastUtil.show(this, "两次输入的密码不一样");
		} else {
			changePassword(oldpwd,newpwd);
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			hideSoftInput(view);
			break;
		case R.id.top_back_btn_right_text:
			// hideSoftInput is called whether the checks pass or not.
			checkAndSubmit();
			hideSoftInput(view);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		ViewUtils.inject(this);
		initViews();
		initData();
	}
	
}
