/*
 * Shows one usage-guide topic and its replies in a pull-to-refresh list, lets a signed-in user
 * post a reply with an optional picture, and toggles the topic as a favourite. Each request runs
 * on a worker through HttpUtil.execute, stores its raw reply in a field, then posts a message to
 * mHandler, which does every UI update on the main thread. Message 0 builds or extends the list, 1
 * clears the reply box and reloads the topic after a send, and 2 shows the collect result. A
 * picture comes from the camera or gallery through onActivityResult into addPics, whose compressed
 * copy sendComment later uploads.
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
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.adapter.UseCarLookAllReplysAdapter;
import com.pelvelio.carbook.model.UseCar20003Data;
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

import org.json.JSONException;
import org.json.JSONObject;

/*************************************************************************************
 * 
 * 用车指引--发表评论后的回帖列表
 * 	
 *************************************************************************************/
public class UseCarLookAllReplys extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener{

	private static final String TAG = "UseCarLookAllReplys";
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	@ViewInject(R.id.top_title)
	private TextView mTitle;
	@ViewInject(R.id.top_back_btn_right_text)
	private TextView tvCollects;//收藏按钮
	@ViewInject(R.id.lv_usecar_all_replays)
	private XListView lv;
	@ViewInject(R.id.et_usecar_all_replays_huifu_content)
	private EditText content;
	@ViewInject(R.id.iv_usecar_all_replays_huifu_image)
	private ImageView selectImage;//选择图片
	@ViewInject(R.id.iv_usecar_all_replays_huifu_send)
	private ImageView send;
	private UseCarLookAllReplysAdapter adapter;
	/**
	 * True when the last loaded page had at least ten replies; it also decides whether the next
	 * result is appended to the adapter or replaces it.
	 */
	private boolean isMore = false;
	private static int firstPageSize;
	private int page = 0;
	private boolean isShow = false;
	
	/**
	 * Written by the worker in getTopicInfo and read only by message 0 on the main thread.
	 */
	private String jsonString;
	// The collect toggle's reply has its own field: the topic can load at the same time.
	private String collectJsonString;
	private String gid;//单条评论的Id
	private ImageLoader mLoader;
	private DisplayImageOptions mOption;
	/**
	 * Compressed picture to upload with the next reply; null means no picture, and message 1
	 * clears it after a send.
	 */
	private File imgByte;
	private static final int CAMERA_REQUEST_CODE = 0x00;
	private static final int IMAGE_REQUEST_CODE = 0x01;  //从相册选择图片
	/**
	 * Kept between starting the camera and onActivityResult, because the camera result is read
	 * from this file rather than from the returned Intent.
	 */
	protected String currentPhotoPath;
	private String iscollect;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usecar_look_all_replys);
		// Fills the @ViewInject fields, so it must follow setContentView and come before initView
		// uses those views.
		ViewUtils.inject(context);
		
		Intent intent = getIntent();
		// The starting Intent must carry extras with "gid"; that id is sent with every request on
		// this screen.
		gid = intent.getExtras().getString("gid");
		
		mLoader = ImageLoader.getInstance();
		mOption = ImageLoderUtil.getImageOptions();
		
		initView();
		getTopicInfo();//请求评论信息列表
	}

	private void initView() {
		mTitle.setText("用车指引");
		mBack.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
				context.overridePendingTransition(0, R.anim.leave_from_right);
			}
		});
		tvCollects.setVisibility(View.VISIBLE);
		tvCollects.setOnClickListener(this);
		lv.setXListViewListener(this);
		// Load-more stays off until a result of ten or more replies turns it on.
		lv.setPullLoadEnable(isMore);  //默认false 不允许加载更多
		lv.setRefreshTime(MUtils.getFriendlyTime(context, TAG));
		selectImage.setOnClickListener(this);
		send.setOnClickListener(this);
	}
	/**
	 * 装载评论列表
	 */
	public void getTopicInfo() {
		// Without a network nothing happens and no loading dialog appears.
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					jsonString=service.getGuideTopicInfo(uid,gid);
					mHandler.sendEmptyMessage(0);
				}
			});
		}
	}
	//更新列表
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// A reply that comes after the screen is destroyed finds its helpers cleared.
			if (jsonInfo == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				if (!TextUtils.isEmpty(jsonString)) {
					UseCar20003Data data = jsonInfo.getGuideAllReplysInfo(jsonString);
					if(data != null){
						iscollect = data.guide.iscollect;
						
						// Example: a first load with 12 replies builds a new adapter and sets
						// isMore; a load-more then appends. onRefresh clears isMore, so its result
						// replaces the adapter.
						if(isMore){
							if(adapter!=null){
								adapter.add(data);
								data.replys.size();
							}
						}else{
							adapter = new UseCarLookAllReplysAdapter(context, data);
							UseCarLookAllReplys.firstPageSize = data.replys.size();  //当前页长度
							lv.setAdapter(adapter);
						}
						
						//更新是否可以加载更多
						if(data != null && data.guide != null && data.replys != null && data.replys.size()>=10){
							isMore = true;
						}else{
							isMore = false;
							lv.setDivider(null);
						}
						lv.setPullLoadEnable(isMore);
					}
				}
				// Runs even when the reply is empty, so the refresh and load-more indicators
				// always stop.
				stopLoad();
				MUtils.dismissProgressDialog();
				break;
			case 1:
				MUtils.dismissProgressDialog();
				content.setText("");
				imgByte = null;
				selectImage.setImageResource(R.drawable.btn_pic);
				// The reload appends or rebuilds according to the current isMore, like any other
				// load.
				getTopicInfo();
				break;
			case 2:
				// The response is expected to be JSON with a "msg" field. If parsing fails, the
				// error is only logged, but the dialog is still dismissed; a failed request has none.
				if (collectJsonString != null) {
					try {
						JSONObject obj = new JSONObject(collectJsonString);
						MUtils.toast(context, obj.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				MUtils.dismissProgressDialog();
				break;
	  		default:
				break;
			}
		}

	};
	@Override
	public void onRefresh() {
		page = 1;
		lv.setRefreshTime(MUtils.getFriendlyTime(context, TAG));
		// Cleared so the refreshed result builds a fresh adapter instead of appending.
		isMore = false;
		getTopicInfo();
	}

	@Override
	public void onLoadMore() {
		page = page + 1;
		getTopicInfo();
	}

	public void stopLoad() {
		// Saved under TAG, the same key passed to getFriendlyTime when the time label is set.
		RefreshTimeUtils.saveRefreshTime(context, TAG);
		lv.stopRefresh();
		lv.stopLoadMore();		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn_right_text:
			// Collecting needs an account name; sending below checks the uid instead and opens
			// LoginActivity when it is empty.
			if(!TextUtils.isEmpty(getUserInfo.getAcount())){  //已登录状态
				getIsCollects();  //点击收藏
			}else{  //未登录状态
				MUtils.toast(context, "请先登录");
			}
			break;
			
		case R.id.iv_usecar_all_replays_huifu_image:  //回复时添加图片
			showTakePhotoDialog();
			break;
		case R.id.iv_usecar_all_replays_huifu_send:  //点击发送按钮
			if(TextUtils.isEmpty(getUserInfo.getUid())){
				startActivity(new Intent(context, LoginActivity.class));
				context.overridePendingTransition(R.anim.activity_open, 0);
			}else{
				String text = content.getText().toString();
				sendComment(text);
				// This only redraws the current rows; the new reply appears when message 1 reloads
				// the topic.
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}
	//提交评论
	private void sendComment(final String text) {
		if(HttpUtil.isNetworkAvailable(context)){
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					// imgByte is read on the worker thread. It may be null when no picture was
					// chosen. The reply is not read, so it leaves the topic's jsonString alone.
					service.getGuideReplys(getUserInfo.getUid(),gid,text,imgByte);
					mHandler.sendEmptyMessage(1);
				}
			});
		}
	}
	//点击收藏
	public void getIsCollects(){
		if(HttpUtil.isNetworkAvailable(context)){
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					collectJsonString=service.getUseCarCollects(uid,gid);	
					mHandler.sendEmptyMessage(2);
				}
			});
		}else {
			MUtils.toast(context, "无网络连接");
		}
	}
	
	/**
	 * 点击“添加图片”选择拍照还是从手机中添加
	 */
	private void showTakePhotoDialog() {
		// Index 0 opens the camera and 1 the gallery, matching the switch in confirm.
		final String[] items = new String[] { "拍照", "从相册中选择" };
		ChosePicDialog.showListDialog(context, items, new ChosePicDialog.MyDialogItemClickPositonListener() {

			@Override
			public void confirm(int position) {
				Intent i;
				switch (position) {
				case 0:
					i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					try {
						File f=ImageUtils.getTempImagePathFile("NewCar/userMsg/img");
						currentPhotoPath = f.getAbsolutePath();
						i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
						startActivityForResult(i, CAMERA_REQUEST_CODE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, IMAGE_REQUEST_CODE);
					break;
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or gallery leaves the chosen picture as it was.
		if (resultCode == RESULT_OK) { // 如果返回码是可以用的
			switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				addPics(currentPhotoPath);            
				break;

			case IMAGE_REQUEST_CODE:
				String path = null;
				if (data != null) {
					Uri originalUri = data.getData();
					// Converts the gallery's content Uri to a file path; a null or empty path
					// shows a failure toast.
					path = ImageUtils.getPath(originalUri, this);
				}
				if (path != null && !path.equals("")) {
					addPics(path);
				}else{
					MUtils.toast(UseCarLookAllReplys.this, "图片获取失败");
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes the picture with getSmallBitmap(path, 100, 100, false), rotates it by the angle
	 * readPictureDegree reports, writes it as JPEG quality 60 to a new temp file, shows that file
	 * in the picker button and keeps it as imgByte. On any exception imgByte keeps its previous
	 * value.
	 */
	private void addPics(String path) {
		try {
			//上传时用的图片
			File compressFile = ImageUtils.getTempImagePathFile("NewCar/userMsg/img");
			Bitmap compressBitmap = ImageUtils.getSmallBitmap(path, 100, 100, false);
			FileOutputStream fos=new FileOutputStream(compressFile);
			int degree = ImageUtils.readPictureDegree(path);  //判断图片是否旋转
			Bitmap newbitmap = ImageUtils.rotaingImageView(degree, compressBitmap);  //对图片进行旋转
			newbitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			// Safe to free here because the preview below is loaded from the written file, not
			// from this bitmap.
			newbitmap.recycle(); 

			String newfile = "file://" + compressFile.getAbsolutePath();
			Log.e("newfile", newfile);
			mLoader.displayImage(newfile, selectImage, mOption);
			imgByte = new File(compressFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
