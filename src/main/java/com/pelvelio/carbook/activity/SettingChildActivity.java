/*
 * Shows one of four panels, chosen by the "type" extra that SettingActivity sends: 1 edits the
 * nickname, 2 shows the about text, 3 shows release notes and 4 shows an advice form. showContent
 * hides the panels that do not belong to the type. For types 1 and 4 the send button checks the
 * input and starts a worker request, whose result lands in info or jsonString. mHanlder then gets
 * message 0 or 1, shows a toast, dismisses the loading dialog and closes the screen.
 */
package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingChildActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.et_setting_nickname)
	private EditText etNickname;
	
	@ViewInject(R.id.tv_setting_about)
	private TextView tvAbout;
	
	@ViewInject(R.id.ll_setting_releasenotes)
	private RelativeLayout llReleasenotes;
	
	@ViewInject(R.id.ll_setting_advice)
	private LinearLayout llAdvice;
	
	@ViewInject(R.id.et_setting_advice_num)
	private EditText etAdviceNum;
	
	@ViewInject(R.id.et_setting_advice_content)
	private EditText etContent;
	
	@ViewInject(R.id.top_back_btn_right)
	private ImageView ivSend;

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;

    @ViewInject(R.id.top_title)
    private TextView mTitle;
	
	private int type;
	private String jsonString;
	private NewCarInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_child_activity);
		ViewUtils.inject(context);
		Intent intent = getIntent();
		// A type outside 1 to 4 matches no case in showContent, so every panel stays visible.
		type = intent.getExtras().getInt("type");
		showContent();
		initListener();
	}

	private void initListener() {
		ivSend.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	public void showContent() {
		switch (type) {
		case 1:
			mTitle.setText("修改昵称");
			ivSend.setVisibility(View.VISIBLE);
			ivSend.setImageResource(R.drawable.comment_send);
			tvAbout.setVisibility(View.GONE);
			llReleasenotes.setVisibility(View.GONE);
			llAdvice.setVisibility(View.GONE);
			break;
		case 2:
			mTitle.setText("关于我们");
			// Left-aligns the about text. It is the only panel left visible for type 2.
			tvAbout.setGravity(Gravity.LEFT);
			etNickname.setVisibility(View.GONE);
			llReleasenotes.setVisibility(View.GONE);
			llAdvice.setVisibility(View.GONE);
			break;
		// Type 3 never shows the send button, so this screen sends nothing.
		case 3:
			mTitle.setText("版本说明");
			etNickname.setVisibility(View.GONE);
			tvAbout.setVisibility(View.GONE);
			llAdvice.setVisibility(View.GONE);
			break;
		case 4:
			mTitle.setText("建议与投诉");
			ivSend.setVisibility(View.VISIBLE);
			ivSend.setImageResource(R.drawable.comment_send);
			etNickname.setVisibility(View.GONE);
			tvAbout.setVisibility(View.GONE);
			llReleasenotes.setVisibility(View.GONE);
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			context.overridePendingTransition(
	                0, R.anim.leave_from_right);
			break;
		case R.id.top_back_btn_right:
			// Read for every type, but used only when type is 1.
			String nickname = etNickname.getText().toString();
			if (type == 1) {			//修改昵称
				if (!TextUtils.isEmpty(nickname)) {
					// The local nickname is set by message 0, from the server's reply.
					getUpdateNickPic(nickname,null);
				} else {
					MUtils.toast(context, "昵称不能为空");
				}
			} else if (type == 4) {			//建议与投诉
				String num = etAdviceNum.getText().toString();
				String content = etContent.getText().toString();
				// Contact and content are joined with no separator. For example, "123" and "slow"
				// are sent as "123slow".
				StringBuffer sb = new StringBuffer();
				// break leaves the switch, so an empty field stops the request before it is sent.
				if (TextUtils.isEmpty(num)) {
					MUtils.toast(context, "联系方式不能为空");
					break;
				}
				sb.append(num);
				if (TextUtils.isEmpty(content)) {
					MUtils.toast(context, "内容不能为空");
					break;
				}
				sb.append(content);
				getSettingSuggestion(sb.toString());
			}
			break;
		}
	}
	
	public void getUpdateNickPic(final String nickname, final File image) {
		// Without a network neither request is sent and no message is shown.
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					info = service.updateNickPic(uid, nickname, image);
					mHanlder.sendEmptyMessage(0);
				}
			});
		}
	}
	
	public void getSettingSuggestion(final String suggestion) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					jsonString = service.getSettingSuggestion(uid, suggestion);
					mHanlder.sendEmptyMessage(1);
				}
			});
		}
	}
	
	Handler mHanlder = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			// A reply that comes after the screen is destroyed finds its helpers cleared.
			if (getUserInfo == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				if (info != null && info.getData() != null) {
					if (!TextUtils.isEmpty(info.getData().getNickname())) {
						getUserInfo.setNickname(info.getData().getNickname());
					}
					MUtils.toast(context, info.getMsg());
				}
				MUtils.dismissProgressDialog();
				break;
			case 1:
				// The reply must be a JSON object with a "msg" key. A parse error or a missing key
				// is caught and only printed, and the screen still closes.
				if (!TextUtils.isEmpty(jsonString)) {
					try {
						JSONObject obj = new JSONObject(jsonString);
						MUtils.toast(context, obj.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					MUtils.toast(context, R.string.load_data_null);
				}
				MUtils.dismissProgressDialog();
				break;
			}
			// Runs for any message, so the screen closes even when the reply was empty or
			// unreadable.
			finish();
			context.overridePendingTransition(
	                0, R.anim.leave_from_right);
		};
	};
}
