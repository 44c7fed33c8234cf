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

import com.e.a.b.d_2;
import com.e.a.b.g_2;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.c.ImageOptionsUtils;
import com.pelvelio.carbook.c.NetworkUtils;
import com.pelvelio.carbook.c.ToastUtil;
import com.pelvelio.carbook.home.activity.MessageActivity;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.import_or_baseinfo.MainAvtivityVerTwo;
import com.pelvelio.carbook.mine.activity.PersonalCQAActivity;
import com.pelvelio.carbook.mine.activity.SettingActivity;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.model.UserInfo;

/**
 * 我的主视图
 *
 */
public class MineFragment extends BaseFragment implements OnClickListener {
	@com.c.a.c.a.d(a = R.id.iv_personal_main_avatar)
	private ImageView avatarImage;
	
	@com.c.a.c.a.d(a = R.id.ll_personal_collectlin)
	private LinearLayout collectsLayout;
	
	@com.c.a.c.a.d(a = R.id.tv_personal_collects)
	private TextView collectsText;
	
	@com.c.a.c.a.d(a = R.id.ll_personal_questionlin)
	private LinearLayout questionLayout;
	@com.c.a.c.a.d(a = R.id.tv_personal_questionlin)
	private TextView questionText;
	
	@com.c.a.c.a.d(a = R.id.ll_personal_answerlin)
	private LinearLayout answerLayout;
	@com.c.a.c.a.d(a = R.id.tv_personal_answerlin)
	private TextView answerText;
	@com.c.a.c.a.d(a = R.id.tv_personal_owners)
	private TextView nicknameText;
	@com.c.a.c.a.d(a = R.id.rl_legend)
	private RelativeLayout legendLayout;
	@com.c.a.c.a.d(a = R.id.tv_personal_shoppingtime)
	private TextView carDateText;
	@com.c.a.c.a.d(a = R.id.btn_loginout)
	private Button logoutButton;
	
	@com.c.a.c.a.d(a = R.id.iv_message)
	private ImageView messageButton;
	
	@com.c.a.c.a.d(a = R.id.iv_setting)
	private ImageView settingButton;
	
	private   boolean justCreated = false;

	String infoText;
	private View rootView;
	private MainAvtivityVerTwo mainActivity;
	Context context;
	protected NewCarInfo carInfo;
	protected UserInfo userInfo;

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo(){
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
		
		// An empty or null session value becomes "", so uid and mid are never null after this
		// runs.
		if (!TextUtils.isEmpty(userSession.getUid())) {
			uid = userSession.getUid();
		}else{
			uid="";
		}
		
		if (!TextUtils.isEmpty(userSession.getMid())) {
			mid = userSession.getMid();
		}else{
			mid = "";
		}
	}

	Handler handler = new MineHandler(this);

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Injection needs the inflated root view, so it must come before initListeners touches any
		// field.
		rootView = inflater.inflate(R.layout.activity_personal, container, false);
		com.c.a.a_2.a(this, rootView);
		context = h();
		imageLoader=g_2.a();
		imageOptions=ImageOptionsUtils.getDisplayOptions();
		
		// This flag lets the first p() call skip reloading, because the load already started here.
		// Without it, user info would be fetched twice on first show.
		justCreated = true;
		initListeners();
		loadUserInfo();
		return rootView;
	}
	
	private g_2 imageLoader;
	private d_2 imageOptions;
	
	protected void refreshUserInfo() {
		if (userInfo != null) {
			
			if (!TextUtils.isEmpty(userInfo.getAvatar())) {
				imageLoader.a(userInfo.getAvatar(), avatarImage,imageOptions);
			}else{
				avatarImage.setImageResource(R.drawable.img_pic);
			}	
			
			StringBuilder sb = new StringBuilder();
			// The car summary is built but never shown. For example, brand "A", series "B", year
			// "2015" and model "C" give "AB\n2015款  C".
			String carinfo = sb.append(userInfo.getBrand()).append(userInfo.getSeries()).append("\n").append(userInfo.getYear()).append("款  ").append(userInfo.getModel()).toString();
			
			collectsText.setText(userInfo.getCollects());
			questionText.setText(userInfo.getQuestions());
			answerText.setText(userInfo.getAnswers());
			nicknameText.setText(userInfo.getNickname());
			carDateText.setText(userInfo.getCardate());
			
		}else{
			// With no user info, the avatar falls back to the placeholder and the text views keep
			// their old values.
			avatarImage.setImageResource(R.drawable.img_pic);
		}
	}


	public void openCqaPage(int type) {
		Intent intent = new Intent(context,PersonalCQAActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		// The "type" extra is 0 for collects, 1 for questions and 2 for answers, matching the
		// click cases below.
		a(intent);
		((Activity) context).overridePendingTransition(R.anim.in_from_right, 0);
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// For request 100 the extras are read, but nothing is done with them. data must be
		// non-null here, or the reads throw.
		case 100:
			String brand = data.getStringExtra("brand");
			String year = data.getStringExtra("year");
			String series = data.getStringExtra("series");
			String model = data.getStringExtra("model");

			break;
		// Result 1 switches the main activity back to the first tab, whatever the result code.
		case 1:
			mainActivity.selectTab(0);
			break;

		}
		super.a(requestCode, resultCode, data);
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
		// The host must be a MainAvtivityVerTwo, or this cast throws when the fragment attaches.
		mainActivity = (MainAvtivityVerTwo) activity;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}

	@Override
	public void d(Bundle outState) {
		super.d(outState);
	}

	@Override
	public void d(boolean isVisibleToUser) {
		super.d(isVisibleToUser);
	}

	@Override
	public void e() {
		super.e();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_message:
			a(new Intent(h(), MessageActivity.class));
			break;
		case R.id.iv_setting:
			a(new Intent(context,SettingActivity.class),2);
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
			// Logging out clears the session and returns to tab 0 without reloading this page.
			userSession.clear();
			mainActivity.selectTab(0);
			
			break;
		}
	}

	@Override
	public void p() {
		super.p();
		// Every later call reloads user info, so returning to the page refreshes the counts.
		if (justCreated) {
			justCreated = false;
		}else{
			loadUserInfo();
		}
	}
}
