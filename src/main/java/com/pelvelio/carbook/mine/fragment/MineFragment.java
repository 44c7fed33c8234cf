/*
 * Hosts the "mine" tab. It shows the user's avatar, nickname, car date and counts of collects,
 * questions and answers, and it opens the message, settings and per-category list screens.
 * onCreateView injects the views, sets up the image loader, wires the listeners and starts a
 * background user-info load built with this fragment. onResume reloads on each later return, and
 * justCreated skips the duplicate load on first show. refreshUserInfo fills the views from this
 * fragment's own userInfo field, which is separate from the base class's userInfo used for ids and
 * logout. The host activity must be MainAvtivityVerTwo, which is used to switch tabs.
 */
package com.pelvelio.carbook.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.home.activity.MessageActivity;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.import_or_baseinfo.MainAvtivityVerTwo;
import com.pelvelio.carbook.mine.activity.PersonalCQAActivity;
import com.pelvelio.carbook.mine.activity.SettingActivity;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.model.SettingUserInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的主视图
 *
 */
public class MineFragment extends BaseFragment implements OnClickListener {
	@ViewInject(R.id.iv_personal_main_avatar)
	private ImageView avatarImage;
	
	@ViewInject(R.id.ll_personal_collectlin)
	private LinearLayout collectsLayout;
	
	@ViewInject(R.id.tv_personal_collects)
	private TextView collectsText;
	
	@ViewInject(R.id.ll_personal_questionlin)
	private LinearLayout questionLayout;
	@ViewInject(R.id.tv_personal_questionlin)
	private TextView questionText;
	
	@ViewInject(R.id.ll_personal_answerlin)
	private LinearLayout answerLayout;
	@ViewInject(R.id.tv_personal_answerlin)
	private TextView answerText;
	@ViewInject(R.id.tv_personal_owners)
	private TextView nicknameText;
	@ViewInject(R.id.rl_legend)
	private RelativeLayout legendLayout;
	@ViewInject(R.id.tv_personal_shoppingtime)
	private TextView carDateText;
	@ViewInject(R.id.btn_loginout)
	private Button logoutButton;
	
	@ViewInject(R.id.iv_message)
	private ImageView messageButton;
	
	@ViewInject(R.id.iv_setting)
	private ImageView settingButton;
	
	private   boolean justCreated = false;

	String infoText;
	private View rootView;
	/**
	 * Set in onAttach. Used to switch the host's tab after the settings screen returns and on
	 * logout.
	 */
	private MainAvtivityVerTwo mainActivity;
	Context context;
	protected NewCarInfo personalReply;
	/**
	 * This shadows the base class's userInfo. Plain references in this class reach this field,
	 * while initUserIds and logout name super.userInfo.
	 */
	protected SettingUserInfo userInfo;

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo(){
		// Offline, a toast replaces the load and the views keep whatever they already showed.
		if (NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.showLoading(context, R.string.load_text);
			NetworkUtils.runInBackground(new LoadUserInfoTask(this));
		}else{
			ToastUtil.showToast(context, "无网络连接");
		}
	}
	
	
	/**
	 * 初始化监听器
	 */
	private void initListeners(){
		settingButton.setOnClickListener(this);
		// The setting icon is made visible and given its image here rather than in the layout.
		settingButton.setVisibility(View.VISIBLE);
		settingButton.setImageResource(R.drawable.shezhi);
		messageButton.setOnClickListener(this);
		
		collectsLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		answerLayout.setOnClickListener(this);
		legendLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	/**
	 * 初始化常量
	 */
	@Override
	public void initUserIds() {
		
		// uid and mid are base-class fields. Each falls back to an empty string when the stored
		// value is null or empty, so neither is ever left null.
		if (!TextUtils.isEmpty(super.userInfo.getUid())) {
			uid = super.userInfo.getUid();
		}else{
			uid="";
		}
		
		if (!TextUtils.isEmpty(super.userInfo.getMid())) {
			mid = super.userInfo.getMid();
		}else{
			mid = "";
		}
	}

	Handler handler = new MineHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_personal, container, false);
		ViewUtils.inject(this, rootView);
		context = getActivity();
		// imageLoader and imageOptions must be set before refreshUserInfo runs, because it uses
		// both to show the avatar.
		imageLoader=ImageLoader.getInstance();
		imageOptions=ImageOptionsUtils.getDisplayOptions();
		
		// This flag lets the first onResume() call skip reloading, because the load already started here.
		// Without it, user info would be fetched twice on first show.
		justCreated = true;
		initListeners();
		loadUserInfo();
		return rootView;
	}
	
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	/**
	 * With no user info, only the avatar is reset to the placeholder and the text views keep their
	 * earlier values. An empty avatar URL also gets the placeholder.
	 */
	protected void refreshUserInfo() {
		if (userInfo != null) {
			
			if (!TextUtils.isEmpty(userInfo.getAvatar())) {
				imageLoader.displayImage(userInfo.getAvatar(), avatarImage,imageOptions);
			}else{
				avatarImage.setImageResource(R.drawable.img_pic);
			}	
			
			StringBuilder sb = new StringBuilder();
			String carinfo = sb.append(userInfo.getBrand()).append(userInfo.getSeries()).append("\n").append(userInfo.getYear()).append("款  ").append(userInfo.getModel()).toString();
			
			collectsText.setText(userInfo.getCollects());
			questionText.setText(userInfo.getQuestions());
			answerText.setText(userInfo.getAnswers());
			nicknameText.setText(userInfo.getNickname());
			carDateText.setText(userInfo.getCardate());
			
		}else{
			avatarImage.setImageResource(R.drawable.img_pic);
		}
	}


	/**
	 * type selects the list screen: onClick passes 0 for collects, 1 for questions and 2 for
	 * answers. The enter animation is applied right after startActivity.
	 */
	public void openCqaPage(int type) {
		Intent intent = new Intent(context,PersonalCQAActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.in_from_right, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			String brand = data.getStringExtra("brand");
			String year = data.getStringExtra("year");
			String series = data.getStringExtra("series");
			String model = data.getStringExtra("model");

			break;
		// Request 2 (the settings screen) switches the main activity back to the first tab,
		// whatever the result code.
		case 2:
			mainActivity.checkTab(0);
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other kind of
		// activity.
		mainActivity = (MainAvtivityVerTwo) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_message:
			startActivity(new Intent(getActivity(), MessageActivity.class));
			break;
		case R.id.iv_setting:
			// Started with request code 2, which onActivityResult handles by switching back to the
			// first tab.
			startActivityForResult(new Intent(context,SettingActivity.class),2);
			 ((Activity) context).overridePendingTransition(R.anim.in_from_right, 0);
			break;
		
		case R.id.ll_personal_collectlin://收藏
			openCqaPage(0);
			
			break;
		case R.id.ll_personal_questionlin://提问
			openCqaPage(1);
			
			break;
		case R.id.ll_personal_answerlin://回答
			openCqaPage(2);
			break;
		case R.id.btn_loginout:
			// Only the base-class user info is cleared here; this fragment's own userInfo field is
			// left as it is.
			super.userInfo.clear();
			mainActivity.checkTab(0);
			
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (justCreated) {
			justCreated = false;
		}else{
			loadUserInfo();
		}
	}
}
