/*
 * Shows one of four settings sub-pages in a single layout, chosen by the integer "type" extra:
 * nickname editing, about, release notes, or advice and complaints. onCreate injects the views,
 * reads the type, then initView hides the panels that page does not use and initListeners wires
 * the title-bar buttons. The right title-bar button submits the page. On the nickname page it
 * starts a background nickname update. On the advice page it checks the contact and advice text,
 * then sends both. Each request shows a loading indicator and starts only when the network is
 * available.
 */
package com.pelvelio.carbook.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 我的界面/设置/关于我们/子视图
 */
public class SettingChildActivity extends BaseActivity implements OnClickListener {

	/** 1 修改昵称，2 关于我们，3 版本说明，4 建议与投诉 **/
	private int pageType;

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backLayout;
	@ViewInject(R.id.top_title)
	private TextView titleView;
	@ViewInject(R.id.top_back_btn_right_text)
	private TextView rightText;

	NewCarInfo nicknameReply;
	@ViewInject(R.id.et_setting_nickname)
	private EditText nicknameEdit;

	@ViewInject(R.id.tv_setting_about)
	private TextView aboutText;

	@ViewInject(R.id.ll_setting_releasenotes)
	private RelativeLayout releaseNotesLayout;

	@ViewInject(R.id.ll_setting_advice)
	private LinearLayout adviceLayout;

	@ViewInject(R.id.et_setting_advice_num)
	private EditText adviceNumEdit;

	@ViewInject(R.id.et_setting_advice_content)
	private EditText adviceContentEdit;

	String adviceReply;
//	结果回调
	Handler handler = new SettingChildHandler(this);

	private void initListeners() {
		rightText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	/**
	 * Offline this does nothing and shows no message. Otherwise it shows the loading indicator and
	 * hands the nickname and the optional file to a background task built with this activity;
	 * onClick always passes null for the file.
	 */
	public void updateNickname(String nickname, File file) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showLoading(activity, R.string.load_text);
			NetworkUtils.runInBackground(new UpdateNicknameTask(this, nickname, file));
		}
	}

	/**
	 * Uses the same pattern as updateNickname, so an offline request is dropped without any
	 * message to the user.
	 */
	public void submitAdvice(String content) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showLoading(activity, R.string.load_text);
			NetworkUtils.runInBackground(new SubmitAdviceTask(this, content));
		}
	}

	/**
	 * Each case hides only the panels its page does not use. Any view a case leaves alone keeps
	 * its visibility from the layout, so on pages 2 and 3 the right button stays as laid out. A
	 * type outside 1 to 4 changes nothing.
	 */
	public void initView() {
		switch (pageType) {
		case 1:
			titleView.setText("修改昵称");
			rightText.setVisibility(View.VISIBLE);

			aboutText.setVisibility(View.GONE);
			releaseNotesLayout.setVisibility(View.GONE);
			adviceLayout.setVisibility(View.GONE);
			break;
		case 2:
			titleView.setText("关于我们");
			aboutText.setGravity(Gravity.LEFT);
			nicknameEdit.setVisibility(View.GONE);
			releaseNotesLayout.setVisibility(View.GONE);
			adviceLayout.setVisibility(View.GONE);
			break;
		// On the release notes page, releaseNotesLayout is the only content panel left showing.
		case 3:
			titleView.setText("版本说明");
			nicknameEdit.setVisibility(View.GONE);
			aboutText.setVisibility(View.GONE);
			adviceLayout.setVisibility(View.GONE);
			break;
		case 4:
			titleView.setText("建议与投诉");
			rightText.setVisibility(View.VISIBLE);
			rightText.setText("发送");

			nicknameEdit.setVisibility(View.GONE);
			aboutText.setVisibility(View.GONE);
			releaseNotesLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			// finish runs first, then the exit animation replaces the default transition.
			finish();
			activity.overridePendingTransition(0, R.anim.leave_from_right);
			break;

		case R.id.top_back_btn_right_text:
			// The nickname field is read on every page, but only page 1 uses its text.
			String content = nicknameEdit.getText().toString();
			if (pageType == 1) {
				if (!TextUtils.isEmpty(content)) {
					updateNickname(content,null);
					// The stored nickname changes right away, before the background update reports
					// back.
					userInfo.setNickname(content);
				} else {
					ToastUtil.showToast(activity, "昵称不能为空");
				}
			} else if (pageType == 4) {
				String contact = adviceNumEdit.getText().toString();
				String advice = adviceContentEdit.getText().toString();
				// Contact and advice are joined with no separator, so contact "13800" and advice
				// "slow" give "13800slow".
				StringBuffer sb = new StringBuffer();
				if (!TextUtils.isEmpty(contact)) {
					sb.append(contact);

				} else {
					ToastUtil.showToast(activity, "联系方式不能为空");
					// This break leaves the switch, so a missing contact stops before the content
					// is checked.
					break;
				}
				if (!TextUtils.isEmpty(advice)) {

				} else {
					ToastUtil.showToast(activity, "内容不能为空");
					break;
				}
				submitAdvice(sb.append(advice).toString());
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_child_activity);
		// Injection must come after setContentView so the annotated fields resolve against this
		// layout. It must also come before initView and initListeners, which both use those
		// fields.
		ViewUtils.inject(activity);
		// getExtras must not be null here. A missing "type" key gives 0, which falls to initView's
		// default branch.
		pageType = getIntent().getExtras().getInt("type");
		initView();
		initListeners();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume so Umeng can track the session.
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
