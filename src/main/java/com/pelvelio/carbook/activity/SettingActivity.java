/*
 * Runs the settings screen, where avatar, cache clearing, logout and back are handled here. The
 * nickname, about, release-notes and advice rows only set a type code from 1 to 4 and open
 * SettingChildActivity with it. A new avatar goes from showTakePhotoDialog to onActivityResult to
 * addPics, which writes a shrunken JPEG and keeps it in imgByte. The send button later uploads
 * imgByte with an empty nickname through getUpdateNickPic, whose worker thread stores the reply in
 * info and then signals mHanlder on the main thread. currentPhotoPath must be set before the
 * camera returns, because onActivityResult reads it.
 */
package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.NewCarInfo;
import com.pelvelio.carbook.utils.ChosePicDialog;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.ImageLoderUtil;
import com.pelvelio.carbook.util.ImageUtils;
import com.pelvelio.carbook.utils.MUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.rl_setting_exit_login)
	private RelativeLayout exitLogin;

	@ViewInject(R.id.iv_setting_avatar)
	private ImageView ivAvatar;			//头像

	@ViewInject(R.id.rl_setting_nickname)
	private RelativeLayout rlNickname;	//昵称

	@ViewInject(R.id.rl_setting_avatar)
	private RelativeLayout rlAvatar;	//头像

	@ViewInject(R.id.rl_setting_about)
	private RelativeLayout rlAbout;		//关于我们

	@ViewInject(R.id.rl_setting_releasenotes)
	private RelativeLayout rlReleasenotes;	//版本说明

	@ViewInject(R.id.rl_setting_clear)
	private RelativeLayout rlClear;			//清除缓存

	@ViewInject(R.id.rl_setting_advice)
	private RelativeLayout rlAdvice;		//建议与投诉
	
	@ViewInject(R.id.top_back_btn_right)
	private ImageView ivSend;

    @ViewInject(R.id.ll_top_back_btn_left)
    private LinearLayout mBack;

    @ViewInject(R.id.top_title)
    private TextView mTitle;


	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
	 */
	private static final int CAMERA_REQUEST_CODE=0;
	private static final int IMAGE_REQUEST_CODE=1;
	/**
	 * Set in showTakePhotoDialog before the camera starts, and read back in onActivityResult to
	 * find the full-size photo.
	 */
	protected String currentPhotoPath;
	
	/**
	 * Written on the worker thread in getUpdateNickPic and read by mHanlder only after message 0
	 * is sent.
	 */
	private NewCarInfo info;
	private DisplayImageOptions mOption;
	private ImageLoader mLoader;
	/**
	 * Cache directory resolved in onCreate, which the clear-cache row deletes.
	 */
	private File files;
	/**
	 * Compressed avatar written by addPics. It stays null until a picture has been handled, so
	 * pressing send before that passes null as the image.
	 */
	private File imgByte;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must follow setContentView, so that the annotated fields can be found in the inflated
		// layout before initView uses them.
		ViewUtils.inject(context);
		mLoader = ImageLoader.getInstance();
		mOption = ImageLoderUtil.getHeadRoundedImageOptions();
		files=StorageUtils.getOwnCacheDirectory(this.context, "newcar/Cache");
		initView();
	}

	private void initView() {
        mTitle.setText("设置");
        mBack.setOnClickListener(this);
		rlAvatar.setOnClickListener(this);
		exitLogin.setOnClickListener(this);
		rlNickname.setOnClickListener(this);		
		rlAbout.setOnClickListener(this);
		rlReleasenotes.setOnClickListener(this);
		rlClear.setOnClickListener(this);
		rlAdvice.setOnClickListener(this);
		ivSend.setVisibility(View.VISIBLE);
		ivSend.setImageResource(R.drawable.comment_send);
		ivSend.setOnClickListener(this);
		
		//设置用户头像
		if (!TextUtils.isEmpty(getUserInfo.getAvatar())) {
			mLoader.displayImage(getUserInfo.getAvatar(),ivAvatar, mOption);
		}

	}

	@Override
	public void onClick(View v) {

		// A type of 0 means the click is handled here. Values 1 to 4 are passed to
		// SettingChildActivity to pick its panel; for example, the release-notes row sets 3.
		int type = 0;

		switch (v.getId()) {
		case R.id.rl_setting_avatar:
			type = 0;
			showTakePhotoDialog();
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
			type = 0;
			deleteFile(files);
			getFolderSize(files);
			MUtils.toast(context, "清除成功");
			// Clears the image loader's disk cache as well as the folder removed above.
			mLoader.clearDiscCache();
			break;
		case R.id.rl_setting_advice:
			type = 4;
			break;
		case R.id.rl_setting_exit_login:	//注销登录
			type = 0;
			getUserInfo.clear();			//注销删除本地数据
			startActivity(new Intent(this, MainAvtivityVerTwo.class));
			MUtils.toast(context, "注销成功");
			break;
        case R.id.ll_top_back_btn_left:
            type = 0;
            this.finish();
            // Called after finish so the leave_from_right animation plays as the screen closes.
            this.context.overridePendingTransition(
                    0, R.anim.leave_from_right);
            break;
        case R.id.top_back_btn_right:
            // Sends only the avatar. The empty nickname goes to the same request that
            // SettingChildActivity uses for nicknames.
            getUpdateNickPic("", imgByte);
            break;
		default:
			break;
		}
		if (type > 0) {
			Intent intent = new Intent(context, SettingChildActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * 删除文件
	 * @param dirFile
	 */
	public void deleteFile(File dirFile) {
		// Deletes only the direct children and then the folder itself. File.delete removes only
		// empty directories, so a child that is a non-empty folder stays, and then so does
		// dirFile.
		if (dirFile.exists()) {
			if (dirFile.isDirectory()) {
				String[] children = dirFile.list();
				for (int i = 0; i < children.length; i++) {
					new File(dirFile, children[i]).delete();
				}
			}
			dirFile.delete();
		}
	}
	
	/**
	 *  获取文件大小
	 * @param file
	 * @return
	 */
	private Long getFolderSize(File file) {

		// Sums file lengths recursively, and a missing path counts as 0. For example, two files of
		// 10 and 20 bytes plus a subfolder holding a 5-byte file give 35.
		if (file.exists()) {
			long size = 0;
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++)
			{
				if (fileList[i].isDirectory())
				{
					size = size + getFolderSize(fileList[i]);

				} else{
					size = size + fileList[i].length();
				}
			}
			return size;
		} else {
			return 0L;
		}
	}
	
	/**
	 * 发布设置昵称与头像
	 * @param nickname
	 * @param image
	 */
	public void getUpdateNickPic(final String nickname, final File image) {
		// Without a network the call does nothing and shows no message.
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					// Runs off the main thread. The reply is handed over through message 0 so that
					// the views are touched only on the main thread.
					info = service.updateNickPic(uid, nickname, image);
					mHanlder.sendEmptyMessage(0);
				}
			});
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 */
	Handler mHanlder = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The stored avatar is replaced only when the reply carries one. The loading
				// dialog is dismissed whether or not the reply is usable.
				if (info != null && info.getData() != null) {
					if (!TextUtils.isEmpty(info.getData().getAvatar())) {
						getUserInfo.setAvatar(info.getData().getAvatar());
					}
					MUtils.toast(context, info.getMsg());
				}
				MUtils.dismissProgressDialog();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 弹出拍照 本地照片选择框
	 */
	private void showTakePhotoDialog() {
		// List position 0 opens the camera and position 1 opens the gallery, as the switch in
		// confirm expects.
		String[] items = { "拍照", "从相册中选择" };
		ChosePicDialog.showListDialog(context, items,
				new ChosePicDialog.MyDialogItemClickPositonListener() {

					@Override
					public void confirm(int position) {
						switch (position) {
						case 0:
							Intent getImageByCamera = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							try {
								// The camera writes into the file given as EXTRA_OUTPUT, so its
								// path is saved first for onActivityResult to pass on to addPics.
								File f = ImageUtils
										.getTempImagePathFile("NewCar/userMsg/img");
								currentPhotoPath = f.getAbsolutePath();
								getImageByCamera.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(f));
								startActivityForResult(getImageByCamera,
										CAMERA_REQUEST_CODE);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case 1:
							// ACTION_PICK on external images returns a content Uri in data, which
							// ImageUtils.getPath turns into a file path.
							Intent i = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, IMAGE_REQUEST_CODE);
							break;
						}
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip all handling and go straight to the superclass.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				addPics(this.currentPhotoPath);
				break;
			case IMAGE_REQUEST_CODE:
				String path = null;
				if (data != null) {
					Uri originalUri = data.getData();
					path = ImageUtils.getPath(originalUri, this);
				}
				// A missing intent, a null path or an empty path all show the failure toast.
				if (path == null || path.equals("")) {
					MUtils.toast(this, "图片获取失败");
				} else {
					addPics(path);

				}
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void addPics(String path) {
		try {
			// A new temp file, separate from the camera output, receives the compressed copy.
			File compressFile = ImageUtils.getTempImagePathFile("NewCar/userMsg/img");
			Bitmap compressBitmap = ImageUtils.getSmallBitmap(path, 100, 100,
					false);
			FileOutputStream fos = new FileOutputStream(compressFile);
			// 图片旋转补丁
			int degree = ImageUtils.readPictureDegree(path);
			Bitmap newbitmap = ImageUtils.rotaingImageView(degree,
					compressBitmap);
			// Writes JPEG at quality 60 on the 0 to 100 scale. The bitmap is recycled right after,
			// so it must not be used again.
			newbitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			newbitmap.recycle();

			String newfile = "file://" + compressFile.getAbsolutePath();
			Log.e("newfile", newfile);
			mLoader.displayImage(newfile, ivAvatar,
					mOption);
			// Set only when every step above succeeds. An exception leaves the previous imgByte in
			// place.
			imgByte = new File(compressFile.getAbsolutePath());
			Log.i("test_i", "imgByte  " + imgByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
