/*
 * Settings screen that connects its rows to actions. The nickname, about, release-notes and advice
 * rows open SettingChildActivity with an integer type extra. Changing the avatar runs through
 * several calls: showAvatarPicker offers camera or gallery, and the result arrives in
 * onActivityResult. saveAvatar then writes a small JPEG into the cache, previews it and stores it
 * in avatarFile. The top-right send icon passes avatarFile to uploadAvatar, which queues an
 * AvatarUploadTask through NetworkUtils.runAsync. Clearing the cache deletes the image loader's
 * cache directory and its memory cache, and logging out clears userInfo and finishes with result
 * code 102.
 */
package com.pelvelio.carbook.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.util.DialogUtil;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.ImageUtils;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

	// top title && right btn
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backLayout;
	@ViewInject(R.id.top_title)
	private TextView titleText;
	@ViewInject(R.id.top_back_btn_right)
	private ImageView rightImage;

	@ViewInject(R.id.tv_logout)
	private TextView logoutText;

	// setting
	@ViewInject(R.id.rl_setting_avatar)
	private RelativeLayout avatarLayout;
	@ViewInject(R.id.iv_setting_avatar)
	private ImageView avatarImage;
	@ViewInject(R.id.rl_setting_nickname)
	private RelativeLayout nicknameLayout;
	@ViewInject(R.id.rl_setting_about)
	private RelativeLayout aboutLayout;
	@ViewInject(R.id.rl_setting_releasenotes)
	private RelativeLayout releaseNotesLayout;
	@ViewInject(R.id.rl_setting_clear)
	private RelativeLayout clearCacheLayout;
	@ViewInject(R.id.rl_setting_advice)
	private RelativeLayout adviceLayout;

	// 图片预览
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	protected String imagePath;
	/**
	 * Holds the last avatar written by saveAvatar. It is null until one is saved, and it is what
	 * the send icon uploads.
	 */
	private File avatarFile;
	NewCarInfo avatarReply;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(activity);
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsUtils.getAvatarOptions();
		// cacheDir must be set before any clear-cache click, because clearDirectory and
		// getDirectorySize both work on it.
		cacheDir = StorageUtils.getOwnCacheDirectory(activity, "newcar/Cache");
		initView();
	}


	private File cacheDir;

	/**
	 * Sums file lengths recursively. For example, a folder holding a 10-byte file and a subfolder
	 * with a 5-byte file gives 15. A path that does not exist gives 0.
	 */
	private Long getDirectorySize(File f) {
		long size = 0;
		if (f.exists()) {
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getDirectorySize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
			return size;
		} else
			return 0L;

	}

	private void saveAvatar(String imagePath) {
		try {
			File file = ImageUtils.getCacheFile("NewCar/userMsg/img");
			// A 100 by 100 target keeps the avatar file small.
			Bitmap newBitmap = ImageUtils.loadScaledBitmap(imagePath, 100, 100, false);
			FileOutputStream fos = new FileOutputStream(file);
			// Rotates by the angle read from the source file before compressing, so the preview
			// and the cached JPEG share the same orientation.
			newBitmap = ImageUtils.rotaingImageView(ImageUtils.readPictureDegree(imagePath), newBitmap);
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			newBitmap.recycle();
			String imagePathFinal = "file://" + file.getAbsolutePath();
			Log.e("newfile", imagePathFinal);
			imageLoader.displayImage(imagePathFinal, avatarImage, displayOptions);
			// avatarFile is set only after the preview call. On any exception it keeps its
			// previous value and the error is only printed.
			avatarFile = new File(file.getAbsolutePath());
			Log.i("test_i", "imgByte  " + avatarFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		titleText.setText("设置");
		backLayout.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		logoutText.setOnClickListener(this);

		nicknameLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		releaseNotesLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		adviceLayout.setOnClickListener(this);

		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.comment_send);
		rightImage.setOnClickListener(this);

		// Loading is skipped when the stored avatar is null or empty, leaving the layout's own
		// image in place.
		if (!TextUtils.isEmpty(userInfo.getAvatar())) {
			imageLoader.displayImage(userInfo.getAvatar(), avatarImage, displayOptions);
		}
	}


	/***
	 * 弹出更换头像的dialog
	 */
	private void showAvatarPicker() {
		// Position 0 is the camera option and position 1 is the gallery option, matching request
		// codes 0 and 1 in onActivityResult.
		String[] items = new String[] { "拍照", "从相册中选择" };
		DialogUtil.showListDialog(activity, items, new AvatarPickerListener(this));
	}


	/**
	 * 删除文件夹及其下的文件
	 */
	public void clearDirectory(File directory) {
		if (directory.exists()) {// 判断文件是否存在
			if (directory.isDirectory()) {// 判断是否是目录
				String[] filePaths = directory.list();// 目录下所有的文件名
				// 遍历目录下所有的文件并删除
				for (int i = 0; i < filePaths.length; i++) {
					// File.delete returns false instead of throwing, so an entry that cannot be
					// removed is left in place without any error.
					new File(directory, filePaths[i]).delete();// 删除每个文件
				}
			}
			directory.delete();// 删除目录本身
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					//将图片转换为bitmap后写入缓存文件
					saveAvatar(imagePath);
					break;
				// 从相册返回
				case 1:
					String path = null;
					// Gallery result: a missing Intent, or a null or empty resolved path, shows
					// the failure toast instead of saving.
					if (data != null) {
						path = ImageUtils.getPathFromUri(data.getData(), this);
					}
					if (path != null && !path.equals("")) {
						saveAvatar(path);
					} else {
						ToastUtil.showToast(this, "图片获取失败");
					}
					break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 更换用户头像
	 */
	public void uploadAvatar(final String filePath, final File avatar) {
		// Without a network the method returns silently, with no toast and no loading overlay.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtil.showLoading(activity, R.string.load_text);
			// The task gets this activity plus the path string and the file. From the send icon
			// the path is an empty string, and the file is whatever saveAvatar last stored, or
			// null if nothing was saved yet.
			NetworkUtils.runAsync(new AvatarUploadTask(this, filePath, avatar));
		}
	}


	Handler handler = new SettingHandler(this);

	@Override
	public void onClick(View v) {
		// type stays 0 for rows fully handled inside the switch. Rows that set 1 to 4 fall through
		// to the SettingChildActivity launch below.
		int type = 0;
		switch (v.getId()) {

        /* 返回 */
		case R.id.ll_top_back_btn_left:
			finish();
			// Finishes with no enter animation and the leave_from_right exit animation.
			activity.overridePendingTransition(0, R.anim.leave_from_right);
			break;

		case R.id.rl_setting_avatar:
                showAvatarPicker();
			break;

		case R.id.rl_setting_nickname:
			type = 1;
			break;

		case R.id.rl_setting_about:
			type = 2;
			break;

		case R.id.rl_setting_releasenotes:
			type = 3;
			break;

		case R.id.rl_setting_clear:
			// The directory is deleted first, and the image loader's memory cache is cleared
			// afterwards.
			clearDirectory(cacheDir);
			getDirectorySize(cacheDir);
			ToastUtil.showToast(activity, "清除成功");
			// After the disk cache directory is deleted, the image loader's cache is cleared
			// through clearMemoryCache() as well.
			imageLoader.clearMemoryCache();
			break;

		case R.id.rl_setting_advice:
			type = 4;
			break;

		case R.id.tv_logout:
			// Clears the stored user data, then sets result code 102 before finishing so the
			// calling screen receives it.
			userInfo.clear();
			ToastUtil.showToast(activity, "注销成功");
			setResult(102);
			finish();
			break;

		case R.id.top_back_btn_right:
			// Uploads whatever avatarFile currently holds, with an empty path string.
			uploadAvatar("", avatarFile);
			break;

		default:
			break;
		}
		if (type > 0) {
			// Example: tapping the about row sets type 2, so SettingChildActivity starts with the
			// extra "type" equal to 2.
			Intent intent = new Intent(activity, SettingChildActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking pairs this call with the one in onResume, each made after the
		// superclass call.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
