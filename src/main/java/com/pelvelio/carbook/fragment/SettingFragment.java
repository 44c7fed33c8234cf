/*
 * Settings screen that edits the user's nickname and gender on the server, clears the image cache,
 * flips a stored notification flag, opens child pages and logs the user out. onAttach stores the
 * host activity, which must be MainAvtivityVerTwo, and onCreateView prepares the keyboard manager,
 * cache directory and image loader before initViews finds the views, registers this fragment for
 * their clicks and requests the profile. onClick routes each tap by view id; edits go out through
 * HttpTask with a map from RequestParams.create, and their callbacks change userInfo and the shown
 * text only on success. The about and opinion rows share one path that starts SettingChildActivity
 * with a numeric type.
 */
package com.pelvelio.carbook.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.activity.MainAvtivityVerTwo;
import com.pelvelio.carbook.activity.SettingChildActivity;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.DialogUtils;
import com.pelvelio.carbook.util.PreferenceHelper;
import com.pelvelio.carbook.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;

public class SettingFragment extends BaseFragment {
	private Context context;
	/**
	 * Host activity from onAttach; logout finishes it after starting the login screen.
	 */
	private MainAvtivityVerTwo mainActivity;

	private View rootView;

	private RelativeLayout clearLayout, opinionLayout, aboutLayout, faceLayout, genderLayout,
			nickLayout;
	ImageView faceImage;
	private ImageView notifyToggle;
	private Button logoutButton;
	TextView nicknameText, genderText;

	/**
	 * Copy of the stored notify flag, read again from PreferenceHelper by both toggleNotify and
	 * refreshNotifyIcon before use.
	 */
	private boolean notifyEnabled;

	InputMethodManager inputMethodManager;

	/**
	 * Own cache directory under "newcar/Cache", set in onCreateView; the clear-cache row deletes
	 * from here.
	 */
	private File cacheDir;

	ImageLoader imageLoader;
	DisplayImageOptions options;

	protected String label;
	String pendingNickname;

	String cacheKey;

	/**
	 * Labels for the gender list; the chosen label itself is sent as sex, and only the first maps
	 * to gender 1 in userInfo.
	 */
	String genders[] = new String[] { "男", "女" };
	Dialog nicknameDialog;

	/**
	 * Request code "10011" with uid and the label; the label also goes to the callback so it can
	 * update userInfo and the shown text on success.
	 */
	private void updateGender(final String gender) {
		Map<String, String> params = RequestParams.create("10011");
		params.put("uid", userInfo.getUid());
		params.put("sex", gender);

		new HttpTask(params, genderCallback(gender)).executeOnExecutor(HttpTask.EXECUTOR);
	}

	/**
	 * Request code "10007" with uid. A non-empty nickname wins: it is sent as a field and the
	 * avatar is not attached. Only when nickname is null or empty does the avatar file go to
	 * HttpTask instead.
	 */
	final void updateProfile(String nickname, File avatar) {
		HttpTask task = null;

		Map<String, String> params = RequestParams.create("10007");
		params.put("uid", userInfo.getUid());

		if (nickname != null && !nickname.equals("")) {
			params.put("nickname", nickname);
			task = new HttpTask(params, avatarCallback(nickname, avatar));
		} else if (avatar != null) {
			task = new HttpTask(params, avatar, avatarCallback(nickname, avatar));
		}
		task.executeOnExecutor(HttpTask.EXECUTOR);
	}

	private ResponseCallback genderCallback(final String gender) {
		return new ResponseCallback() {

			@Override
			protected void onFinish(Map<String, String> paramMap) {
			}

			@Override
			protected void onFailure(int statusCode, String message) {
				// Failure shows the server message and leaves userInfo and the shown label as they
				// were.
				ToastUtil.show(context, message);
			}

			@Override
			protected void onSuccess(Map<String, String> paramMap) {
				// Any label other than the first gives 0, so the stored value follows the order of
				// genders.
				userInfo.setGender(gender.equals("男") ? 1 : 0);

				Toast.makeText(getActivity(), "用户信息修改成功", Toast.LENGTH_SHORT).show();
				genderText.setText(gender);
			}
		};
	}

	/**
	 * Success toasts and stores nickname in userInfo; failure shows nothing.
	 */
	private ResponseCallback avatarCallback(final String nickname, File avatar) {
		return new ResponseCallback() {

			@Override
			protected void onFinish(Map<String, String> paramMap) {
			}

			@Override
			protected void onFailure(int statusCode, String message) {
			}

			@Override
			protected void onSuccess(Map<String, String> paramMap) {
				Toast.makeText(getActivity(), "用户信息修改成功", Toast.LENGTH_SHORT).show();
				userInfo.setNickname(nickname);
			}
		};
	}

	/**
	 * Total size in bytes of every file under dir, recursing into subdirectories; a missing dir
	 * gives 0. E.g. a 10-byte a.txt plus a 5-byte sub/b.txt gives 15.
	 */
	private Long dirSize(File dir) {

		if (dir.exists()) {

			long result = 0;

			File[] fileList = dir.listFiles();

			for (int i = 0; i < fileList.length; i++) {

				// Recursive call if it's a directory

				if (fileList[i].isDirectory()) {

					result += dirSize(fileList[i]);
				} else {

					// Sum the file size in bytes

					result += fileList[i].length();
				}
			}

			return result; // return the file size

		}

		return (long) 0;
	}

	/**
	 * Needs rootView from onCreateView. setOnClickListener(this) compiles because BaseFragment is
	 * a View.OnClickListener, whose onClick this class overrides. Ends by showing the stored
	 * notify state and requesting the profile.
	 */
	private void initViews() {
		clearLayout = (RelativeLayout) rootView.findViewById(R.id.rl_setting_clear);
		opinionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_setting_opinion);
		aboutLayout = (RelativeLayout) rootView.findViewById(R.id.rl_setting_about);
		faceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_face);
		genderLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gender);
		nickLayout = (RelativeLayout) rootView.findViewById(R.id.rl_nick);
		faceImage = (ImageView) rootView.findViewById( R.id.iv_userface);
		nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
		genderText = (TextView) rootView.findViewById(R.id.tv_gender);

		logoutButton = (Button) rootView.findViewById(R.id.btn_logout);
		notifyToggle = (ImageView) rootView.findViewById(R.id.iv_notify_toggle);

		clearLayout.setOnClickListener(this);
		opinionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		faceLayout.setOnClickListener(this);
		nickLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		notifyToggle.setOnClickListener(this);

		refreshNotifyIcon();
		loadUserInfo();
	}

	/**
	 * Reads the stored flag, then stores its inverse and shows the icon for the new state: enabled
	 * turns into the close icon and false, disabled into the open icon and true.
	 */
	private void toggleNotify() {
		notifyEnabled = PreferenceHelper.getBoolean(getActivity(), PreferenceHelper.PREFS_NAME,
				PreferenceHelper.KEY_NOTIFY);
		Drawable d = null;

		if (notifyEnabled) {
			d = getResources().getDrawable(R.drawable.notify_close);
			notifyToggle.setImageDrawable(d);
			PreferenceHelper.putBoolean(getActivity(), PreferenceHelper.PREFS_NAME,
					PreferenceHelper.KEY_NOTIFY, false);
		} else {
			d = getResources().getDrawable(R.drawable.notify_open);
			notifyToggle.setImageDrawable(d);
			PreferenceHelper.putBoolean(getActivity(), PreferenceHelper.PREFS_NAME,
					PreferenceHelper.KEY_NOTIFY, true);
		}
	}

	/**
	 * Shows the icon for the stored flag without changing it; initViews calls it once.
	 */
	private void refreshNotifyIcon() {
		notifyEnabled = PreferenceHelper.getBoolean(getActivity(), PreferenceHelper.PREFS_NAME,
				PreferenceHelper.KEY_NOTIFY);
		if (notifyEnabled) {
			Drawable icon = getResources().getDrawable(R.drawable.notify_open);
			notifyToggle.setImageDrawable(icon);
		} else {
			Drawable icon = getResources().getDrawable(R.drawable.notify_close);
			notifyToggle.setImageDrawable(icon);
		}
	}

	private void showNicknameDialog() {
		nicknameDialog = new Dialog(getActivity(), R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View layout = inflater.inflate(R.layout.layout_input_dialog, null);

		nicknameDialog.setContentView(layout);

		TextView titleText = (TextView) layout.findViewById(R.id.tv_title);
		titleText.setText("昵称");
		// This local EditText shadows the nicknameText field, so inside this method the name means
		// the dialog input, not the profile label.
		final EditText nicknameText = (EditText) layout.findViewById(R.id.et);
		TextView confirmText = (TextView) layout.findViewById(R.id.tv_confirm);
		TextView cancelText = (TextView) layout.findViewById(R.id.tv_cancel);

		confirmText.setClickable(false);

		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String nickname = nicknameText.getText().toString();

				// Empty input keeps the dialog open; otherwise the nickname goes to updateProfile
				// with no avatar, the keyboard is hidden and the dialog closes before the reply
				// arrives.
				if (!TextUtils.isEmpty(nickname)) {
					updateProfile(nickname, null);
					inputMethodManager.hideSoftInputFromWindow(
							nicknameText.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					nicknameDialog.dismiss();
				} else {
					Toast.makeText(getActivity(), "亲，输入为空哟",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nicknameDialog.dismiss();
			}
		});
		nicknameDialog.setCanceledOnTouchOutside(false);
		nicknameDialog.show();
	}

	/**
	 * The callback index picks from genders, so list order and the mapping in genderCallback must
	 * stay aligned.
	 */
	private void showGenderDialog() {
		DialogUtils.showListDialog(getActivity(), genders,
				new DialogUtils.DialogClickListener() {
					@Override
					public void onClick(int index) {
						updateGender(genders[index]);
					}
				});
	}

	private void showAvatarDialog() {
		String avatorSets[] = new String[] { "拍照", "从相册中选择" };

		DialogUtils.showListDialog(context, avatorSets,
				new DialogUtils.DialogClickListener() {
					@Override
					public void onClick(int index) {
					}
				});
	}

	/**
	 * Request code "10004" with uid and mid, sent each time the view is built.
	 */
	private void loadUserInfo() {
		Map<String, String> params = RequestParams
				.create("10004");
		params.put("uid", userInfo.getUid());
		params.put("mid", userInfo.getMid());

		new HttpTask(params, userInfoCallback()).executeOnExecutor(HttpTask.EXECUTOR);
	}

	private ResponseCallback userInfoCallback() {
		return new ResponseCallback() {

			@Override
			protected void onFinish(Map<String, String> paramMap) {

			}

			@Override
			protected void onFailure(int statusCode, String message) {
			}

			@Override
			protected void onSuccess(Map<String, String> paramMap) {
			}
		};
	}

	/**
	 * Deletes only dir's direct children, then dir. File.delete returns false without throwing on
	 * a non-empty directory, so a nested folder, and then dir itself, stay in place with no error
	 * reported.
	 */
	public void clearCache(File dir) {
		if (dir.exists()) {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					new File(dir, children[i]).delete();
				}
			}
			dir.delete();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		mainActivity = (MainAvtivityVerTwo) activity;
		context = getActivity();

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		// Stays 0 unless a row that opens a child page sets it: 2 for about, 4 for opinion, passed
		// as the "type" extra.
		int index = 0;

		switch (view.getId()) {
		case R.id.rl_face:
			showAvatarDialog();
			break;
		case R.id.rl_nick:
			showNicknameDialog();
			break;
		case R.id.rl_gender:
			showGenderDialog();
			break;
		case R.id.rl_setting_clear:
			// Deletes the cache files, then clears the image loader's memory cache so decoded
			// bitmaps are dropped too; the toast shows whatever the delete results.
			clearCache(cacheDir);
			dirSize(cacheDir);
			ToastUtil.show(context, "清除成功");
			imageLoader.clearMemoryCache();
			break;
		case R.id.rl_setting_about:
			index = 2;
			break;
		case R.id.rl_setting_opinion:
			index = 4;
			break;
		case R.id.iv_notify_toggle:
			toggleNotify();
			break;
		case R.id.btn_logout:

			// Clears local user data and signs the analytics profile off before showing login,
			// then finishes the host activity.
			userInfo.clear();
			MobclickAgent.onProfileSignOff();
			ToastUtil.show(context, "注销成功");
			startActivity(new Intent(getActivity(), LoginActivity.class));
			mainActivity.finish();
			break;
		default:
			break;
		}

		if (index > 0) {
			Intent intent = new Intent(context, SettingChildActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", index);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's own params are dropped; explicit
		// MATCH_PARENT params are set instead.
		rootView = inflater.inflate(R.layout.fragment_setting, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(layoutParams);

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Must be set before any click, since the clear-cache row reads it.
		cacheDir = StorageUtils.getOwnCacheDirectory(getActivity(), "newcar/Cache");

		imageLoader = ImageLoader.getInstance();
		options = ImageOptionsUtils.getDisplayOptions();

		initViews();
		return rootView;
	}
}
