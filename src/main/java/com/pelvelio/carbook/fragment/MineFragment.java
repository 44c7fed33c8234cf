/*
 * Personal page for the signed-in user. It inflates the profile layout, lets xUtils fill the
 * @ViewInject fields, routes their clicks to onClick and asks the server for user details on every
 * resume. Clicks either open other activities or show dialogs for avatar source, nickname and
 * gender, handled by listener classes that receive this fragment. An avatar moves from
 * handleImageResult through compressAndUpload, which writes a compressed JPEG and hands it to
 * updateProfile with an empty nickname. Each request runs through HttpTask on USER_EXECUTOR with a
 * callback that holds this fragment.
 */
package com.pelvelio.carbook.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.activity.ChangePWDActivity;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.activity.MainAvtivityVerTwo;
import com.pelvelio.carbook.activity.MessageActivity;
import com.pelvelio.carbook.activity.MyAnswerActivity;
import com.pelvelio.carbook.activity.MyCollectionActivity;
import com.pelvelio.carbook.mine.activity.PersonalCQAActivity;
import com.pelvelio.carbook.activity.SettingActivity;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.DialogUtils;
import com.pelvelio.carbook.util.ImageUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	private View rootView;
	private Context context;
	/**
	 * Set in onAttach, and on logout it is used to finish the host activity.
	 */
	private MainAvtivityVerTwo mainActivity;



	/**
	 * 输入法管理器
	 */
	InputMethodManager inputMethodManager;
	String nickname;
	String imageUri;

	private File imageFile;
	String savedPath;
	/**
	 * 昵称输入弹出层
	 */
	Dialog inputDialog;
	/**
	 * 拍照的filePath
	 */
	protected String picPath;
	/**
	 * 顶部的消息按钮
	 */
	@ViewInject(R.id.iv_message)
	private ImageView messageImg;

	/**
	 * 顶部设置按钮
	 */
	@ViewInject(R.id.iv_setting)
	private ImageView settingImg;
	/**
	 * 头像
	 */
	@ViewInject(R.id.iv_personal_main_avatar)
	ImageView avatarImg;

	/**
	 * 点击我的收藏
	 */
	@ViewInject(R.id.ll_personal_collectlin)
	private LinearLayout ll_2_myCollect;
	/**
	 * 收藏的数量
	 */
	@ViewInject(R.id.tv_personal_collects)
	TextView tv_collectCountText;
	/**
	 * 点击我的提问
	 */
	@ViewInject(R.id.ll_personal_questionlin)
	private LinearLayout ll_2_myQuestion;

	/**
	 * 提问的数量
	 */
	@ViewInject(R.id.tv_personal_questionlin)
	TextView tv_questionCountText;
	/**
	 * 点击我的解答
	 */
	@ViewInject(R.id.ll_personal_answerlin)
	private LinearLayout ll_2_myAnswer;

	/**
	 * 回答的数量
	 */
	@ViewInject(R.id.tv_personal_answerlin)
	TextView tv_answerCountText;

	/**
	 * 修改头像
	 */
	@ViewInject(R.id.rl_face)
	private RelativeLayout rl_modifyFace;
	/**
	 * 昵称
	 */
	@ViewInject(R.id.rl_nick)
	private RelativeLayout rl_modifyNick;
	/**
	 * 性别
	 */
	@ViewInject(R.id.rl_gender)
	private RelativeLayout rl_genderSelect;

	/**
	 * 密码修改
	 */
	@ViewInject(R.id.rl_pwd)
	private RelativeLayout rl_modifyPwd;

	/**
	 * 用户头像
	 */
	@ViewInject(R.id.iv_userface)
	ImageView iv_userFace;

	/**
	 * 用户昵称
	 */
	@ViewInject(R.id.tv_nickname)
	TextView tv_nicknameText;

	/**
	 * 用户性别
	 */
	@ViewInject(R.id.tv_gender)
	TextView tv_genderText;

	/**
	 * 用户手机号
	 */
	@ViewInject(R.id.tv_phone)
	TextView tv_phoneText;
	/**
	 * 用户关注的品牌系列
	 */
	@ViewInject(R.id.tv_personal_main_brand_series)
	TextView tv_brandSeriesText;
	/**
	 * 退出登录
	 */
	@ViewInject(R.id.btn_loginout)
	private Button btn_logOut;

	private boolean viewCreated = false;
	/**
	 * 性别列表
	 */
	String[] genders = {"男","女"};
	
	
	/**
	 * 更新用戶性别
	 * @param gender
	 */
	final void updateGender(String gender) {
		// Sends service code "10011" with the uid and the chosen gender, and GenderUpdateCallback
		// receives the same gender value.
		Map<String, String> paramsMap = RequestParams
				.build("10011");
		paramsMap.put("uid", userInfo.getUid());
		paramsMap.put("sex", gender);
		new HttpTask(paramsMap, createGenderCallback(gender))
				.executeOnExecutor(HttpTask.USER_EXECUTOR, new String[0]);
	}
	/**
	 * 更新头像和昵称
	 * @param nickname
	 * @param imageFile
	 */
	final void updateProfile(String nickname, File imageFile) {
		// The nickname decides what is sent. A null or empty nickname with a file sends the file
		// with only the uid, and a null or empty nickname without a file sends nothing. A
		// non-empty nickname is sent without the file. compressAndUpload passes "" and a file, so
		// avatar uploads take the first branch.
		Map<String, String> paramsMap = RequestParams
				.build("10007");
		paramsMap.put("uid", userInfo.getUid());
		if (nickname == null || nickname.equals("")) {
			if (imageFile != null) {
				new HttpTask(paramsMap, imageFile, createProfileCallback(nickname, imageFile)).executeOnExecutor(
						HttpTask.USER_EXECUTOR, new String[0]);
			}
		} else {
			paramsMap.put("nickname", nickname);
			new HttpTask(paramsMap, createProfileCallback(nickname, imageFile))
					.executeOnExecutor(HttpTask.USER_EXECUTOR, new String[0]);}
	}
	
	private ResponseCallback createGenderCallback(final String gender) {
		return new GenderUpdateCallback(this,gender);
	}
	private ResponseCallback createProfileCallback(final String nickname, final File imageFile) {
		return new ProfileUpdateCallback(this,nickname);
	}

	/**
	 * 为控件设置监听器
	 */
	private void bindClickListeners() {
		// Besides wiring every listed view to onClick, only the setting icon is also made visible
		// here.
		settingImg.setOnClickListener(this);
		settingImg.setVisibility(View.VISIBLE);
		messageImg.setOnClickListener(this);
		ll_2_myCollect.setOnClickListener(this);
		ll_2_myQuestion.setOnClickListener(this);
		ll_2_myAnswer.setOnClickListener(this);
		btn_logOut.setOnClickListener(this);
		rl_modifyFace.setOnClickListener(this);
		rl_modifyNick.setOnClickListener(this);
		rl_genderSelect.setOnClickListener(this);
		rl_modifyPwd.setOnClickListener(this);
	}

	/**
	 * 请求服务器，通过uid mid来获取用户详细信息
	 */
	private void loadUserInfo() {
		// Service code "10004" with uid and mid; onResume calls this, so the request repeats each
		// time the page comes back to the front.
		Map<String, String> paramsMap = RequestParams
				.build("10004");
		paramsMap.put("uid", userInfo.getUid());
		paramsMap.put("mid", userInfo.getMid());
		new HttpTask(paramsMap, createUserInfoCallback())
				.executeOnExecutor(HttpTask.USER_EXECUTOR, new String[0]);
	}

	/**
	 * 压缩图片，并请求服务器，将图片保存在服务器上
	 * 
	 * @param picpath
	 */
	private void compressAndUpload(String picpath) {
		try {
			// ImageUtils.createFile supplies the output file, and the JPEG is streamed straight
			// into it.
			File dir = ImageUtils.createFile("NewCar/userMsg/img");
			Bitmap bitmap = ImageUtils.decodeBitmap(picpath, 640, 853, false);
			FileOutputStream out = new FileOutputStream(dir);
			// The orientation is read from the source file and applied to the pixels before
			// compressing, because Bitmap.compress writes no EXIF data and the rotation would
			// otherwise be lost.
			bitmap = ImageUtils.applyOrientation(ImageUtils.readOrientation(picpath), bitmap);
			// Uses JPEG quality 60, and the bitmap is recycled right after writing, so it must not
			// be used again.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
			bitmap.recycle();
			imageUri = "file://" + dir.getAbsolutePath();
			imageFile = new File(dir.getAbsolutePath());
			updateProfile("", imageFile);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ResponseCallback createUserInfoCallback() {
		return new UserInfoCallback(this);
	}

	private void showNicknameDialog() {
		inputDialog = new Dialog(getActivity(), R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(R.layout.layout_input_dialog, null);
		inputDialog.setContentView(v);
		final EditText et = (EditText) v.findViewById(R.id.et);
		TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
		TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
		//如果editText为空,则确定不可点击
		tv_confirm.setClickable(false);
		// The confirm listener receives the EditText to read the text. Touching outside does not
		// close the dialog, so it closes through the two listeners or the back key.
		tv_confirm.setOnClickListener(new NicknameConfirmListener(this, et));
		tv_cancel.setOnClickListener(new DialogCancelListener(this));
		inputDialog.setCanceledOnTouchOutside(false);
		inputDialog.show();
	}

	private void showPhotoPicker() {
		String[] items = new String[] { "拍照", "从相册中选择" };
		// Uses context, which is only set in onCreateView, so this must run after the view exists;
		// PhotoSourceListener handles the tapped choice.
		DialogUtils.showListDialog(context, items, new PhotoSourceListener(this));
	}

	/**
	 * 选择性别
	 */
	private void showGenderPicker() {
		// 弹出框选择性别
		DialogUtils.showListDialog(getActivity(), genders, new GenderSelectListener(this));
		
		
	}

	/**
	 * 处理拍照或从相册中选择的图片
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param picPath
	 */
	public void handleImageResult(int requestCode, int resultCode, String picPath) {
		// Request code 1001 compresses the picPath field and ignores the parameter, while 1002
		// uses the parameter and shows a toast if it is null or empty. resultCode and any other
		// request code are not acted on.
		switch (requestCode) {
		case 1001:
			
			compressAndUpload(this.picPath);
			break;
		case 1002:
			if (picPath == null || picPath.equals("")) {
				
				ToastUtil.showToast(getActivity(), "图片获取失败");
				
			} else
				
				compressAndUpload(picPath);
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainAvtivityVerTwo)activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_message:
			Intent intent = new Intent(getActivity(), MessageActivity.class);
			
			startActivity(intent);
			
			break;
		case R.id.iv_setting:
			
			Intent settingIntent = new Intent(context, SettingActivity.class);
			
			startActivity(settingIntent);
			((Activity)context).overridePendingTransition(R.anim.in_from_right, 0);
			break;
		case R.id.ll_personal_collectlin:
			Intent intentCollect = new Intent(getActivity(),
					MyCollectionActivity.class);
			
			startActivity(intentCollect);
			break;
		case R.id.ll_personal_questionlin:
			Intent intentMyQues = new Intent(getActivity(),
					PersonalCQAActivity.class);
			// the questions tab of the personal lists
			intentMyQues.putExtra("type", 1);
			
			startActivity(intentMyQues);
			break;
		case R.id.ll_personal_answerlin:
			Intent intentAnswerCity = new Intent(getActivity(),
					MyAnswerActivity.class);
			
			startActivity(intentAnswerCity);
			break;
		case R.id.rl_face:
			showPhotoPicker();
			break;
		case R.id.rl_nick:
			showNicknameDialog();
			break;
		case R.id.rl_gender:
			showGenderPicker();
			break;
		case R.id.rl_pwd:
			Intent intentModifyPwd = new Intent(context,
					ChangePWDActivity.class);
			
			startActivity(intentModifyPwd);
			break;
		case R.id.btn_loginout:
			// Local user data is cleared and the analytics profile signed off before the login
			// screen starts. The host activity is then finished, so it leaves the back stack.
			userInfo.clear();
			MobclickAgent.onProfileSignOff();
			// 退出登录的友盟统计
			
			ToastUtil.showToast(context, "注销成功");
			Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
			
			startActivity(loginIntent);
					mainActivity.finish();
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/*
		 * 引入个人中心界面并且为控件绑定注解
		 */
		rootView = inflater.inflate(R.layout.activity_personal, container, false);

		// Injection must follow inflation directly, because bindClickListeners and every
		// @ViewInject field depend on it; viewCreated marks that this point was reached.
		ViewUtils.inject(this, rootView);
		context = getActivity();
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsUtils.getAvatarOptions();
		viewCreated = true;

		bindClickListeners();

		return  rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh user info request goes out on every resume, including when the user returns from
		// an activity started by this page.
		loadUserInfo();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

}
