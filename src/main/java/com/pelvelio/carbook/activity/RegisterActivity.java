/*
 * Runs a sign-up screen that checks the entered phone number or email, password, nickname, car
 * purchase date and mileage, then sends them with an optional compressed photo. The
 * verification-code request and the register request each run on a HttpUtil worker thread. Each
 * worker stores its reply in a field and posts a message to mHandler, which shows the result on
 * the main thread. Date fields are filled by a shared DatePickerDialog, which uses the type field
 * to know which view to update. Photos come from the camera or the gallery through
 * onActivityResult. addPics then shrinks and rotates the photo and keeps the resulting file in
 * imgByte.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * 注册界面
 * 
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.register_buycartime)
	private TextView mCarTime;
	@ViewInject(R.id.right)
	private Button btnGetCode;
	
	@ViewInject(R.id.register_username)
	private EditText mName;
	@ViewInject(R.id.register_identifycode)
	private EditText mIdentifyCode;
	@ViewInject(R.id.register_pwd)
	private EditText mPwd;
	@ViewInject(R.id.register_surepwd)
	private EditText mSurePwd;
	@ViewInject(R.id.register_nickname)
	private EditText mNickName;
	@ViewInject(R.id.register_currentmileage)
	private EditText mCurrentMileage;
	@ViewInject(R.id.regidster_takephoto)
	private ImageView mTakePhoto;
	@ViewInject(R.id.register_commit)
	private Button btnCommit;
	@ViewInject(R.id.register_last_maintain_time)
	private TextView tvMTime;
	@ViewInject(R.id.register_last_insurance_time)
	private TextView tvITime;
	@ViewInject(R.id.register_last_interval_time)
	private EditText etInterval;
	private TextView tvTime;
	/**
	 * Seconds left before another code can be requested. Only mHandler changes it: it is set to 60
	 * when a code is sent and counts down to 0.
	 */
	private int time; // 获取验证码重新获取时长
	protected NewCarInfo userInfo;

	private ImageLoader mLoader;
	private DisplayImageOptions mOption;
	protected NewCarInfo identifyCodeReply;
	/**
	 * Compressed photo file sent with the register request. It stays null until addPics succeeds,
	 * so registering without a photo passes null.
	 */
	private File imgByte;

	/**
	 * Runs on the main looper: worker threads store identifyCodeReply or userInfo and then post
	 * what=0 or what=2, so all UI updates and the countdown happen here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: // 获取验证码
				if (identifyCodeReply != null) {
					// Status "100" marks success. In both branches the server's message is shown,
					// but only success starts the countdown.
					if (!identifyCodeReply.getStatus().equals("100")) {
						MUtils.toast(context, identifyCodeReply.getMsg());
					} else {
						MUtils.toast(context, identifyCodeReply.getMsg());
						time = 60;
						btnGetCode.setText("重新发送(" + time + "s)");
						// Starts a chain of what=1 messages, each posted one second after the
						// last, so the button label counts 60, 59, … down to 0.
						msg = mHandler.obtainMessage(1);
						mHandler.sendMessageDelayed(msg, 1000);
					}
				} else {
					MUtils.toast(context, "获取验证码失败");
				}
				break;
			case 1: // 60s倒计时
				time--;
				btnGetCode.setText("重新发送(" + time + "s)");
				// Re-posts only while time is positive. At 0 the chain stops and the label returns
				// to its starting text.
				if (time > 0) {
					msg = mHandler.obtainMessage(1);
					mHandler.sendMessageDelayed(msg, 1000);
				} else {
					btnGetCode.setText("获取验证码");
				}
				break;
			case 2: // 注册
				// Closes the loading dialog opened in userRegister before the reply is handled. If
				// the reply is null, no message is shown.
				MUtils.dismissProgressDialog();
				if (userInfo != null) {
					if (userInfo.getStatus().equals("100")) {
						MUtils.toast(context, "注册成功");
						finish();
						context.overridePendingTransition(0, R.anim.leave_from_right);
					} else {
						MUtils.toast(context, userInfo.getMsg());
					}
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Fills every @ViewInject field. This must run after setContentView and before the
		// listeners below are attached, or those fields are still null.
		ViewUtils.inject(context);
		tvTime = new TextView(context);
		mLoader = ImageLoader.getInstance();
		mOption = ImageLoderUtil.getHeadRoundedImageOptions2();
		btnCommit.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		mTakePhoto.setOnClickListener(this);
		mCarTime.setOnClickListener(this);
		tvITime.setOnClickListener(this);
		tvMTime.setOnClickListener(this);
	}

	public void doClick(View v) {
		finish();
		context.overridePendingTransition(0, R.anim.leave_from_right);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right:
			if (TextUtils.isEmpty(mName.getText().toString())) {
				MUtils.toast(context, "请输入手机或邮箱");
				return;
			}
			// The input passes if it is either a valid mobile number or a valid email. It is
			// rejected only when both checks fail.
			if (!MUtils.isMobileNO(mName.getText().toString()) && !MUtils.isEmailNo(mName.getText().toString())) {
				MUtils.toast(context, "手机或邮箱格式不正确");
				return;
			}
			getIdentifyCode();
			break;
		case R.id.register_buycartime: // 时间选择 (购车时间、保养时间、保险到期时间)
			// type must be set before the dialog opens, because onDateSetListener reads it later
			// to pick which view receives the chosen date.
			type = CAR_TIME;
			showDialog(2);
			mCarTime.setText(tvTime.getText().toString());
			break;
		case R.id.register_last_maintain_time:
			type = LAST_M_TIME;
			showDialog(2);
			break;
		case R.id.register_last_insurance_time:
			type = LAST_I_TIME;
			showDialog(2);
			tvITime.setTextColor(getResources().getColor(R.color.black));
			tvITime.setText(tvTime.getText().toString());
			break;
		case R.id.regidster_takephoto:// 添加照片
			showTakePhotoDialog();
			break;
		case R.id.register_commit: // 注册按钮事件
			// The checks run in order and stop at the first failure, so only one toast appears.
			// The maintenance date, insurance date and interval fields are not checked.
			if (TextUtils.isEmpty(mName.getText().toString())) {
				MUtils.toast(context, "请输入手机或邮箱");
				return;
			}
			if (!MUtils.isMobileNO(mName.getText().toString()) && !MUtils.isEmailNo(mName.getText().toString())) {
				MUtils.toast(context, "手机或邮箱格式不正确");
				return;
			}
			if (TextUtils.isEmpty(mIdentifyCode.getText().toString())) {
				MUtils.toast(context, "请输入验证码");
				return;
			}
			if (TextUtils.isEmpty(mPwd.getText().toString())) {
				MUtils.toast(context, "请输入密码");
				return;
			}
			if (!mPwd.getText().toString().equals(mSurePwd.getText().toString())) {
				MUtils.toast(context, "两次密码不一致");
				return;
			}
			if (TextUtils.isEmpty(mNickName.getText().toString())) {
				MUtils.toast(context, "请输入昵称");
				return;
			}
			if (TextUtils.isEmpty(mCarTime.getText().toString())) {
				MUtils.toast(context, "请输入购车时间");
				return;
			}
			if (TextUtils.isEmpty(mCurrentMileage.getText().toString())) {
				MUtils.toast(context, "请输入当前里程数");
				return;
			}
			// Resets the code button label before the register request is sent.
			btnGetCode.setText("获取验证码");
			userRegister();
			break;
		}
	}

	/**
	 * Which date field the next picked date goes to: CAR_TIME, LAST_M_TIME or LAST_I_TIME. It is
	 * set in onClick and read in onDateSetListener.
	 */
	private int type;

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			String time = "";
			// DatePicker months start at zero, so one is added. The month and day are padded to
			// two digits. For example, month index 2 and day 5 give "-03-05".
			int _month = monthOfYear + 1;
			if (dayOfMonth < 10) {
				if (_month < 10) {
					time = year + "-" + "0" + _month + "-" + "0" + dayOfMonth;
				} else {
					time = year + "-" + _month + "-" + "0" + dayOfMonth;
				}
			} else {
				if (_month < 10) {
					time = year + "-" + "0" + _month + "-" + dayOfMonth;
				} else {
					time = year + "-" + _month + "-" + dayOfMonth;
				}
			}
			switch (type) {
			case CAR_TIME:
				mCarTime.setText(time);
				break;
			case LAST_M_TIME:
				tvMTime.setTextColor(Color.BLACK);
				tvMTime.setText(time);
				break;
			case LAST_I_TIME:
				tvITime.setText(time);
				break;
			}
		}

	};

	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar calendar = Calendar.getInstance();

		int curyear = calendar.get(Calendar.YEAR);
		int curmonth = calendar.get(Calendar.MONTH);
		int curday = calendar.get(Calendar.DAY_OF_MONTH);
		Dialog dialog = null;
		switch (id) {
		case 2:
			dialog = new DatePickerDialog(RegisterActivity.this, onDateSetListener, curyear, curmonth, curday);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 获取验证码
	 */
	private void getIdentifyCode() {
		if (HttpUtil.isNetworkAvailable(context)) {
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					// Runs on the worker thread. The result is stored in the field first, and only
					// then is message 0 sent, so the handler reads the finished reply.
					identifyCodeReply = service.getIdentifyCode(mName.getText().toString());
					mHandler.sendEmptyMessage(0);
				}
			});
		} else {
			MUtils.toast(context, "无网络连接");
		}
	}

	/**
	 * 用户注册
	 */
	private void userRegister() {
		if (HttpUtil.isNetworkAvailable(context)) {
			// The progress dialog stays open until message 2 arrives, or until onDestroy closes
			// it.
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					// The request sends the account, nickname, password, code, purchase date,
					// mileage and photo file in that order.
					userInfo = service.userRegister(mName.getText().toString(), mNickName.getText().toString(),
							mPwd.getText().toString(), mIdentifyCode.getText().toString(), mCarTime.getText().toString(), mCurrentMileage.getText()
									.toString(), imgByte);
					mHandler.sendEmptyMessage(2);
				}
			});
		} else {
			MUtils.toast(context, "无网络连接");
		}
	}

	private void showTakePhotoDialog() {
		final String[] items = { "拍照", "从相册中选择" };
		ChosePicDialog.showListDialog(context, items,
				new ChosePicDialog.MyDialogItemClickPositonListener() {

					@Override
					public void confirm(int position) {
						switch (position) {
						case 0: // 拍照获取图片
							Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
							// 调用系统的照相功能
							try {
								// Remembers the target file path in currentPhotoPath. The camera
								// result carries no path of its own, so onActivityResult uses this
								// field instead.
								File f = ImageUtils.getTempImagePathFile("NewCar/userMsg/img");
								currentPhotoPath = f.getAbsolutePath();
								Log.e("path", currentPhotoPath.toString());
								getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
								startActivityForResult(getImageByCamera, CAMERA_REQUEST_CODE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 1: // 从相册选择图片
							// The gallery returns a content URI in the result Intent.
							// onActivityResult turns that URI into a file path.
							Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, IMAGE_REQUEST_CODE);
							break;
						}
					}
				});
	}

	// 拍照返回地址
	protected String currentPhotoPath;
	/**
	 * These request codes tell the two photo sources apart in onActivityResult.
	 */
	private static final int IMAGE_REQUEST_CODE = 1;
	private static final int CAMERA_REQUEST_CODE = 0;
	/**
	 * These values are stored in type and used as case labels in onDateSetListener.
	 */
	private static final int CAR_TIME = 2;
	private static final int LAST_M_TIME = 3; // 保养
	private static final int LAST_I_TIME = 4; // 保险
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored. The super call below still runs for every
		// result.
		if (resultCode == RESULT_OK) {
			String path = null;
			switch (requestCode) {
			case CAMERA_REQUEST_CODE: // 拍照图片处理
				addPics(currentPhotoPath);
				break;
			case IMAGE_REQUEST_CODE:
				if (data != null) {
					Uri originalUri = data.getData(); // 获得图片的原始路径
					path = ImageUtils.getPath(originalUri, this); // 将图片URI转换成真实路径
				}
				// An empty or null path, for example from a missing Intent or an unresolved URI,
				// shows a failure toast instead of a preview.
				if (path != null && !path.equals("")) {
					addPics(path);
				} else {
					MUtils.toast(this, "图片获取失败");
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void addPics(String path) {
		try {
			File compressFile = ImageUtils.getTempImagePathFile("NewCar/userMsg/img");
			// Decodes a smaller copy of the source with 640 and 853 passed as size limits. It then
			// turns the copy by the rotation degree read from the source file and saves it as JPEG
			// at quality 60 into a new temp file.
			Bitmap compressBitmap = ImageUtils.getSmallBitmap(path, 640, 853,false);
			FileOutputStream fos = new FileOutputStream(compressFile);

			int degree = ImageUtils.readPictureDegree(path);
			Bitmap newbitmap = ImageUtils.rotaingImageView(degree, compressBitmap);
			newbitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			newbitmap.recycle();
			String newfile = "file://" + compressFile.getAbsolutePath();
			Log.e("newfile", newfile);
			mLoader.displayImage(newfile, mTakePhoto, mOption);
			// imgByte changes only after every earlier step succeeds. If an exception occurs, the
			// previous photo file stays the one that is uploaded.
			imgByte = new File(compressFile.getAbsolutePath());
			Log.e("imByte", "" + imgByte);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Closes any open loading dialog so it does not outlive this Activity when the screen is
		// destroyed during registration.
		MUtils.dismissProgressDialog();
		super.onDestroy();
	}

}
