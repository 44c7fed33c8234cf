/*
 * Comment form with two rating bars and a text field. onRatingChanged caches each bar's value in a
 * field. Send checks that the text is not empty, then posts the text and both ratings on the
 * HttpUtil worker to the things or the courses comment service, chosen by the "isThingsOrCourses"
 * extra. The reply is kept in result, and the handler shows its msg and closes the screen.
 */
package com.pelvelio.carbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：评论
 * 
 */
public class CommentActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener, View.OnClickListener{
	@ViewInject(R.id.top_title)
	private TextView mTitle;
	@ViewInject(R.id.tv_comment_model)
	private TextView tvModel;
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	@ViewInject(R.id.top_back_btn_right)
	private ImageView send;
	@ViewInject(R.id.ratb_star_app_content)
	private RatingBar starApp;//评分
	@ViewInject(R.id.ratb_star_2014)
	private RatingBar star2014;//超酷2014
	@ViewInject(R.id.et_comment_content1)
	private EditText sendContent;
	/**
	 * These stay 0 until the user moves a bar, so an untouched bar is sent as 0.
	 */
	private float starAppNum=0,star2014Num=0;//评论星星数
	private int type;
	private int id;//
	private String text,result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		ViewUtils.inject(this);
		initListener();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 for a missing key, which selects the things comment service.
		type = bundle.getInt("isThingsOrCourses");
		id=bundle.getInt("id");
		
	}
	private void initListener() {
		mTitle.setText("评论");
		if(!TextUtils.isEmpty(getUserInfo.getModel())){
			tvModel.setText(getUserInfo.getModel());
		}
		starApp.setOnRatingBarChangeListener(this);
		star2014.setOnRatingBarChangeListener(this);
		mBack.setOnClickListener(this);
		send.setVisibility(View.VISIBLE);
		send.setImageResource(R.drawable.comment_send);
		send.setOnClickListener(this);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://评论
				MUtils.dismissProgressDialog();
				try {
					JSONObject obj=new JSONObject(result);
					String status = obj.getString("status");
					String mMsg = obj.getString("msg");
					// The same toast appears whatever the status; status only picks between two
					// identical branches.
					if(status.equals("100")){
						MUtils.toast(CommentActivity.this, mMsg);
					}else{
						MUtils.toast(CommentActivity.this, mMsg);
					}	
				} catch (JSONException e) {
					// If the reply is not JSON no toast is shown, but the screen still closes
					// below.
					e.printStackTrace();
				}
				finish();
				context.overridePendingTransition(R.anim.leave_from_right, 0);
				break;
			}
		}

	};

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.ratb_star_app_content:// 评论星级
			starAppNum=rating;
		break;
		case R.id.ratb_star_2014:// 评论星级
			star2014Num=rating;
		break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:// 返回
			finish();
			context.overridePendingTransition(R.anim.leave_from_right,  0);
			break;
		case R.id.top_back_btn_right:// 发送
			text=sendContent.getText().toString();
			if(TextUtils.isEmpty(text)){
				MUtils.toast(context, "评论内容不能为空");
			}else{
				// The worker thread reads text and both ratings from fields, so they must be set
				// before this call.
				// The screen closes when the reply comes, in the handler.
				getData(type);
			}
			
			break;

		default:
			break;
		}

	}
	private void getData(final int type){
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);// 弹出对话框

			HttpUtil.execute(new Runnable() {
				@Override
				public void run() {
					// The type parameter chooses the call: 0 goes to getThingsComment, any other
					// value to getCoursecComment.
					if (type == 0) {
						result=   service.getThingsComment(uid,id ,starAppNum, star2014Num,text);
					} else {
						result=  service.getCoursecComment(uid, id,starAppNum, star2014Num,text);
					}
					// 发消息给handler去处理
					mHandler.sendEmptyMessage(0);
				}
			});// 开启线程获取数据

		} else {
			// With no network the screen stays open and the typed text is kept.
			MUtils.toast(context, "无网络连接");
		}
	}
	

}
