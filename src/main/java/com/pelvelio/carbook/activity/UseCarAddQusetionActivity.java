/*
 * Composes a question with a category, title, body and optional photos, and posts it to the
 * server. A radio group sets a category code, and grid taps open a camera-or-gallery dialog. Each
 * returned image is shrunk, turned upright and saved as a JPEG temp file; its URI goes into the
 * grid and its File goes into the upload list. The send button checks category, title and body in
 * that order, then runs the request through a worker that stores the reply in a field and signals
 * the handler. The handler shows the reply's message, resets the form and closes the screen.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.CommonLightAdapter;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class UseCarAddQusetionActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;

	@ViewInject(R.id.top_title)
	private TextView mTitle;

	@ViewInject(R.id.top_back_btn_right)
	private ImageView mSend;

	@ViewInject(R.id.rg_usecar_add_question_type)
	private RadioGroup rgType;

	@ViewInject(R.id.rb_usecar_add_question_baoyang)
	private RadioButton baoYang;

	@ViewInject(R.id.rb_usecar_add_question_shigu)
	private RadioButton shiGu;

	@ViewInject(R.id.rb_usecar_add_question_baoxian)
	private RadioButton baoXian;

	@ViewInject(R.id.rb_usecar_add_question_guzhang)
	private RadioButton guzhang;

	@ViewInject(R.id.et_usecar_add_question_biaoti)
	private EditText etBiaoti;

	@ViewInject(R.id.et_usecar_add_question_content)
	private EditText etContent;

	@ViewInject(R.id.gv_usecar_add_qestion_addimages)
	private GridView gv_addImags;

	private CommonLightAdapter adapter;

	/**
	 * Category code from the radio group, "1" to "4". It stays empty until a button is checked,
	 * and sending is refused while it is empty.
	 */
	private String type = "";
	private String content = "";
	/**
	 * Compressed JPEG files collected by addPics and passed as they are to the upload request.
	 */
	private List<File> files = new ArrayList<File>();
	/**
	 * Image URIs behind the grid. onCreate seeds it with the add-picture drawable URI, and a
	 * finished send resets it to that single entry.
	 */
	private List<String> list = new ArrayList<String>();

	private String jsonString;

	/**
	 * Runs on the main thread so the worker's result can touch views, and message 0 is its only
	 * case. The screen closes after any reply, even an empty or unparseable one.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!TextUtils.isEmpty(jsonString)) {

					JSONObject obj;
					try {
						// A reply without a "msg" string throws JSONException here, which skips
						// the toast and the form reset but still reaches finish below.
						obj = new JSONObject(jsonString);
						MUtils.toast(UseCarAddQusetionActivity.this,
								obj.getString("msg"));
						if (list != null) {
							list.clear();
							list.add(imageUri);
							adapter.notifyDataSetChanged();
						}
						etContent.setText("");
						etBiaoti.setText("");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				
				finish();
				context.overridePendingTransition(0, R.anim.leave_from_right);
				MUtils.dismissProgressDialog();

				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usecar_add_question);
		ViewUtils.inject(context);

		initView();
		mLoader = ImageLoader.getInstance();
		mOption = ImageLoderUtil.getImageOptions();
		imageUri = "drawable://" + R.drawable.tianjiatupian;
		list.add(imageUri);
		adapter = new CommonLightAdapter(this, list);
		gv_addImags.setAdapter(adapter);

	}

	private void initView() {

		mTitle.setText("发起提问");
		mBack.setOnClickListener(this);
		mSend.setVisibility(View.VISIBLE);
		mSend.setImageResource(R.drawable.comment_send);
		mSend.setOnClickListener(this);
		gv_addImags.setOnItemClickListener(this);
		rgType.setOnCheckedChangeListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:

			finish();
			context.overridePendingTransition(0, R.anim.leave_from_right);

			break;
		case R.id.top_back_btn_right:

			// The checks run category, then title, then body; the first empty one shows a toast
			// and stops, so nothing is sent.
			if (TextUtils.isEmpty(type)) {
				MUtils.toast(this, "类型不能为空");
				return;
			}
			String title = etBiaoti.getText().toString();
			if (TextUtils.isEmpty(title)) {
				MUtils.toast(this, "标题不能为空");
				return;
			}
			content = etContent.getText().toString();
			if (TextUtils.isEmpty(content)) {
				MUtils.toast(this, "内容不能为空");
				return;
			}
			sendQuestion(title, type, content, files);

			break;
		}
	}

	public void sendQuestion(final String title, final String type,
			final String content, final List<File> images) {
		// Without a network the method returns with no dialog and no request.
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				public void run() {
					// The reply is stored in jsonString before message 0 is sent, so the handler
					// reads the finished value.
					jsonString = service.getGuideSendQuestion(uid, mid, title,
							type, content, images);
					mHandler.sendEmptyMessage(0);
				}
			});
		}
	}

	private String imageUri;
	int num = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the picker when the grid holds a single entry or when its last cell is tapped;
		// other cells do nothing.
		if (list.size() == 1) {
			showTakePhotoDialog();
		}
		int index = list.size() - 1;
		if (position == index) {
			showTakePhotoDialog();
		}

	}

	private void showTakePhotoDialog() {
		String[] items = { "拍照", "从相册中选择" };
		ChosePicDialog.showListDialog(context, items,
				new ChosePicDialog.MyDialogItemClickPositonListener() {

					public void confirm(int position) {
						switch (position) {
						case 0:
							Intent getImageByCamera = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							try {

								// The camera writes into this file. Its path is kept in
								// currentPhotoPath because onActivityResult reads it from there
								// for the camera request.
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
							// A gallery pick returns a content URI in the result intent, which
							// onActivityResult turns into a file path.
							Intent i = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, IMAGE_REQUEST_CODE);
							break;

						default:
							break;
						}
					}

				});
	}

	protected String currentPhotoPath;
	private File imgByte;
	/**
	 * Request codes that onActivityResult switches on to tell camera shots from gallery picks.
	 */
	private static final int CAMERA_REQUEST_CODE = 0;
	private static final int IMAGE_REQUEST_CODE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results add nothing, and the superclass call still runs for every
		// result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				addPics(currentPhotoPath);
				break;
			case IMAGE_REQUEST_CODE:
				String path = null;
				if (data != null) {
					Uri originalUri = data.getData();
					path = ImageUtils.getPath(originalUri, this);
				}
				// A missing intent, an unresolved URI or an empty path all end in the failure
				// toast.
				if (path != null && !path.equals("")) {
					addPics(path);
				} else {
					MUtils.toast(this, "图片获取失败");
				}

				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void addPics(String path) {
		try {
			File compressFile = ImageUtils
					.getTempImagePathFile("NewCar/userMsg/img");
			Bitmap compressBitmap = ImageUtils.getSmallBitmap(path, 100, 100,
					false);
			FileOutputStream fos = new FileOutputStream(compressFile);
			// Correct the orientation from the photo's EXIF rotation
			int degree = ImageUtils.readPictureDegree(path);
			Bitmap newbitmap = ImageUtils
					.rotaingImageView(degree, compressBitmap);
			// Written as a quality-60 JPEG into the temp file. The bitmap is recycled right after,
			// so it must not be used again.
			newbitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			newbitmap.recycle();
			String newfile = "file://" + compressFile.getAbsolutePath();
			adapter.add(newfile);
			imgByte = new File(compressFile.getAbsolutePath());
			num++;
			files.add(imgByte);
			Log.e("imByte", imgByte + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private DisplayImageOptions mOption;
	private ImageLoader mLoader;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the buttons' states rather than checkedId; if none is checked, type keeps its last
		// value.
		if (baoYang.isChecked()) {
			type = "1";
		} else if (shiGu.isChecked()) {
			type = "2";
		} else if (baoXian.isChecked()) {
			type = "3";
		} else if (guzhang.isChecked()) {
			type = "4";
		}

	}
}
