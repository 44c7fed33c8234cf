/*
 * Builds the settings screen with four actions: clearing the image cache directory, opening the
 * advice page, opening the about page, and logging out. initViews finds the views and makes this
 * fragment their click listener. onClick runs the base class's handling, then dispatches by view
 * id. Clearing removes one level of files under cacheDir and empties the image loader's memory
 * cache. The two sub-pages are the same SettingChildActivity, told which page to show by the
 * "type" extra. The host must be MainAvtivityVerTwo, which logout finishes after starting the
 * login screen.
 */
package com.pelvelio.carbook.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseFragment;
import com.pelvelio.carbook.import_or_baseinfo.MainAvtivityVerTwo;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.mine.activity.SettingChildActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 我的界面/设置
 * 
 */
public class SettingFragment extends BaseFragment{

	private RelativeLayout clearLayout;
	private RelativeLayout opinionLayout;
	private RelativeLayout aboutLayout;
	private Button logoutButton;
	private View rootView;
	private Context context;
	private MainAvtivityVerTwo mainActivity;
	/**
	 * Set in onCreateView from Universal Image Loader's own-cache helper under "newcar/Cache". The
	 * clear action works on this directory.
	 */
	private File cacheDir;
	private ImageLoader imageLoader;

	private void initViews() {
		clearLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_setting_clear);
		opinionLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_setting_opinion);
		aboutLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_setting_about);
		logoutButton = (Button) rootView.findViewById(R.id.btn_logout);

		// Passing this needs BaseFragment to implement OnClickListener, since this class declares
		// no listener interface itself.
		clearLayout.setOnClickListener(this);
		opinionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	/**
	 * Sums file lengths recursively through subdirectories, and a missing directory counts as 0
	 * bytes. For example, files of 100 and 50 bytes plus a subfolder holding 25 bytes give 175.
	 */
	private Long getDirectorySize(File dir) {
		long size = 0;
		if (dir.exists()) {
			File[] fl = dir.listFiles();
			for (int i = 0; i < fl.length; i++) {
				if (fl[i].isDirectory()) {
					size = size + getDirectorySize(fl[i]);
				} else {
					size = size + fl[i].length();
				}
			}
		} else {
			return 0L;
		}
		return size;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_setting, null);

		cacheDir =StorageUtils.getOwnCacheDirectory(getActivity(), "newcar/Cache");
		imageLoader = ImageLoader.getInstance();

		initViews();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainAvtivityVerTwo) activity;
		context = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only one level is removed. File.delete leaves any non-empty subdirectory in place, and then
	 * the final delete of dir itself leaves it too.
	 */
	public void clearDirectory(File dir) {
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
	public void onClick(View v) {
		// The base class handles the click first, and this switch then adds the screen's own
		// actions.
		super.onClick(v);
		Intent intent = null;
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.rl_setting_clear:
			clearDirectory(cacheDir);
			Long size = getDirectorySize(cacheDir);
			// The success toast shows whether or not the deletes succeeded.
			ToastUtil.showToast(context, "清除成功");
			// The in-memory bitmap cache is emptied too, so images already shown are no longer
			// served from memory.
			imageLoader.clearMemoryCache();
			break;
		case R.id.rl_setting_opinion:
			intent = new Intent(context, SettingChildActivity.class);
			// Type 4 is the advice and complaints page in SettingChildActivity; the 2 below is the
			// about page.
			bundle.putInt("type", 4);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.rl_setting_about:
			intent = new Intent(context, SettingChildActivity.class);
			bundle.putInt("type", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_logout:
			// userInfo here is the base-class field. After it is cleared, the Umeng profile is
			// signed off, the login screen starts and the host activity finishes, so the user
			// lands on login.
			userInfo.clear();
			MobclickAgent.onProfileSignOff();
			ToastUtil.showToast(context, "注销成功");
			startActivity(new Intent(getActivity(), LoginActivity.class));
			mainActivity.finish();
			break;

		default:
			break;
		}

	}
}
