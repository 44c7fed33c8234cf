/*
 * Lists consultation messages for the uid passed in the launching intent and lets the user send a
 * text message with an optional photo. Network calls run on HttpUtil workers that store the raw
 * reply in a field and post a message to mHandler, which parses it on the main thread. Message 0
 * rebuilds the list; message 1 shows the send result, resets the input and reloads the list. A
 * picked or captured photo is shrunk into a temp JPEG by addPics and held in imgByte until the
 * next send.
 */
package com.pelvelio.carbook.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.adapter.UseCarConsulAdapter;
import com.pelvelio.carbook.model.UseCar200008ConsultData;
import com.pelvelio.carbook.utils.ChosePicDialog;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.ImageLoderUtil;
import com.pelvelio.carbook.util.ImageUtils;
import com.pelvelio.carbook.util.RefreshTimeUtils;
import com.pelvelio.carbook.utils.MUtils;
import com.pelvelio.carbook.view.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UseCarConsult extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private static final String TAG = "UseCarConsult";
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	@ViewInject(R.id.top_title)
	private TextView mTitle;
	@ViewInject(R.id.lv_usecar_main)
	private XListView lv;
	@ViewInject(R.id.et_usecar_all_replays_huifu_content)
	private EditText etContent;
	@ViewInject(R.id.iv_usecar_all_replays_huifu_image)
	private ImageView selectImage;
	@ViewInject(R.id.iv_usecar_all_replays_huifu_send)
	private ImageView send;
	/**
	 * Starts false, so pull-to-load-more stays off until the first non-empty list arrives and
	 * message 0 turns it on.
	 */
	private boolean isMore = false;
	private ImageLoader mLoader;
	private DisplayImageOptions mOption;
	/**
	 * The two request codes tell the camera and gallery results apart in onActivityResult.
	 */
	private static final int CAMERA_REQUEST_CODE = 0x000;
	private static final int IMAGE_REQUEST_CODE = 0x001;
	private String jsonString;
	// The send's reply has its own field: a refresh can run at the same time.
	private String sendJsonString;
	private File imgByte;
	/**
	 * Set just before the camera starts, because onActivityResult finds the captured image only
	 * through this path.
	 */
	protected String currentPhotoPath;
	private String uid;
	private UseCarConsulAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usecar_consult);
		ViewUtils.inject(context);
		mLoader = ImageLoader.getInstance();
		mOption = ImageLoderUtil.getImageOptions();
		Intent intent = getIntent();
		// The uid extra is required: UseCarGuideActivity puts it there, and every fetch and send
		// uses it.
		uid = intent.getExtras().getString("uid");
		initView();
		getData(uid);
	}

	private void initView() {
		mTitle.setText("在线咨询");
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				context.overridePendingTransition(0, R.anim.leave_from_right);
			}
		});
		selectImage.setOnClickListener(this);
		send.setOnClickListener(this);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(isMore);
		// The label is read under the TAG key, the same key stopLoad saves the time under.
		lv.setRefreshTime(MUtils.getFriendlyTime(context, TAG));
	}

	/**
	 * With no network nothing is requested and no message is posted; otherwise the loading dialog
	 * stays up until message 0 dismisses it.
	 */
	public void getData(final String uid) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {

				@Override
				public void run() {
					jsonString = service.getGuideConsultList(uid);
					mHandler.sendEmptyMessage(0);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_usecar_all_replays_huifu_image:
			showTakePhotoDialog();
			break;
		case R.id.iv_usecar_all_replays_huifu_send:
			// Only non-empty text can be sent, so a photo alone is refused with a toast.
			String content = etContent.getText().toString();
			if (TextUtils.isEmpty(content)) {
				MUtils.toast(context, "内容不能为空");
			} else {
				sendMessage(content, imgByte);
			}
			break;
		default:
			break;
		}
	}

	public void sendMessage(final String content, final File imgByte) {
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {

				@Override
				public void run() {
					// imgByte is null until a photo has been picked; message 1 clears it after a send.
					sendJsonString = service.getAddConsult(uid, content, imgByte);
					mHandler.sendEmptyMessage(1);
				}
			});
		}
	}

	/**
	 * 拍照或从相册中选择
	 */
	private void showTakePhotoDialog() {
		final String[] items = { "拍照", "从相册中选择" };
		ChosePicDialog.showListDialog(context, items,
				new ChosePicDialog.MyDialogItemClickPositonListener() {
					@Override
					public void confirm(int position) {
						switch (position) {
						case 0:
							// The camera writes the full image into a fresh temp file; if creating
							// that file fails, the stack trace is printed and no camera starts.
							Intent getImageByCamera = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							try {
								File f = ImageUtils.getTempImagePathFile("NewCar/userMsg/img");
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
							// The gallery returns a content URI, which onActivityResult turns into
							// a file path.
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
		// A cancelled or failed picker is ignored, so any earlier photo stays selected.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				addPics(currentPhotoPath);
				break;
			case IMAGE_REQUEST_CODE:
				String path = null;
				if (data != null) {
					Uri originalUri = data.getData();
					path = ImageUtils.getPath(originalUri, UseCarConsult.this);
				}
				// A gallery result without data, or whose URI yields no file path, gives a toast
				// instead of a preview.
				if (path != null && !path.equals("")) {
					addPics(path);
				} else {
					MUtils.toast(UseCarConsult.this, "图片获取失败");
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
			File compressFile = ImageUtils.getTempImagePathFile("NewCar/userMsg/img");
			Bitmap compressBitmap = ImageUtils.getSmallBitmap(path, 100, 100,
					false);
			FileOutputStream fos = new FileOutputStream(compressFile);
			int degree = ImageUtils.readPictureDegree(path);
			Bitmap newbitmap = ImageUtils.rotaingImageView(degree,
					compressBitmap);
			newbitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			newbitmap.recycle();
			String newfile = "file://" + compressFile.getAbsolutePath();
			Log.e("newfile", newfile);
			mLoader.displayImage(newfile, selectImage, mOption);
			imgByte = new File(compressFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the screen is destroyed finds its helpers cleared.
			if (jsonInfo == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				List<UseCar200008ConsultData> consulList = TextUtils.isEmpty(jsonString) ? null
						: jsonInfo.getConsulList(jsonString);
				// On no reply, or an empty or unparsable list, the old adapter stays, but the refresh
				// indicators still stop.
				if (consulList != null && consulList.size()>0) {
					adapter = new UseCarConsulAdapter(context, consulList,getUserInfo);
					lv.setAdapter(adapter);
					// Scrolls to the last row: with 5 messages the selection is index 4.
					int count = adapter.getCount()-1;
					lv.setSelection(count);
					lv.setPullLoadEnable(true);//代表有咨询信息
					adapter.notifyDataSetChanged();
				}
				stopLoad();
				MUtils.dismissProgressDialog();
				break;
			case 1:
				// A failed send has no reply; the input is still cleared.
				if (sendJsonString != null) {
					try {
						JSONObject obj = new JSONObject(sendJsonString);
						MUtils.toast(context, obj.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				etContent.setText("");
				imgByte = null;
				selectImage.setImageResource(R.drawable.btn_pic);
				MUtils.dismissProgressDialog();
				// Reloaded once the reply is stored, so the new message is listed.
				getData(uid);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		lv.setRefreshTime(MUtils.getFriendlyTime(context, TAG));
		isMore = false;
		getData(uid);
	}

	@Override
	public void onLoadMore() {
		// There is no paging here: loading more fetches the whole list again and replaces the
		// adapter.
		getData(uid);
	}

	/**
	 * Stores the current time under TAG so the next refresh label can read it back, then ends both
	 * the refresh and load-more animations.
	 */
	public void stopLoad() {
		RefreshTimeUtils.saveRefreshTime(context, TAG);
		lv.stopRefresh();
		lv.stopLoadMore();
	}
}
