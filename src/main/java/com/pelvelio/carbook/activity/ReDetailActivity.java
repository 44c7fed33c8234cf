/*
 * Shows one car-reminder detail screen, either maintenance or insurance, chosen by the integer
 * "type" extra. onCreate starts a background fetch first, then inflates only the matching ViewStub
 * and binds its views. The fetched JSON string comes back through mHandler, which parses it into
 * mycarWarn and fills whichever set of views was inflated. Because the handler runs on the UI
 * thread after onCreate returns, type and the stub views are already set when the result arrives.
 * Row taps toggle hidden detail text or open a nearby-shop list.
 */
package com.pelvelio.carbook.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.model.NewCarWarn10009Data;
import com.pelvelio.carbook.model.NewCarWarnInsurance;
import com.pelvelio.carbook.model.NewCarWarnMaintain;
import com.pelvelio.carbook.utils.HttpUtil;
import com.pelvelio.carbook.utils.MUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ReDetailActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	@ViewInject(R.id.top_title)
	private TextView mTitle;
	//下面是保养提醒的控件
	 private TextView mDataTime,mLastdetail,mNextdata,mType;
	 private RelativeLayout rlMlastdetail,rlMcomments,rlMtype;
	 //下面是保险提醒的控件
	 private TextView iLastcompany,iLastdate,iNextdate;
	 /**
	  * Parsed reminder data; it stays null until the handler parses a non-empty response, and if
	  * parsing yields null the setters blank every field.
	  */
	 private NewCarWarn10009Data mycarWarn;
	 /**
	  * Raw response, written by the worker thread in getData and read on the UI thread in
	  * mHandler; it stays null when no network is available.
	  */
	 private String jsonString;
	 /**
	  * Screen mode from the intent: 0 is maintenance and 1 is insurance. It also decides which
	  * setter mHandler calls.
	  */
	 private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redetail);
		ViewUtils.inject(context);
		// The request starts before type is read, which works because the result is delivered
		// through the main-thread message queue and so is handled after onCreate finishes.
		getData();
		Intent intent=getIntent();
		// getInt yields 0 when the key is absent, which selects the maintenance layout.
		type=intent.getExtras().getInt("type");
		showContent(type);
		initview();
	}
	private void initview() {
		mBack.setOnClickListener(this);
		mTitle.setText("爱车提醒");
	}
	/**
	 * Only the chosen stub is inflated, so the other mode's view fields stay null; any other value
	 * inflates nothing and leaves only the title bar usable.
	 */
	public void showContent(int type){
			switch (type) {
			case 0:
				ViewStub mainTainStub = (ViewStub) findViewById(R.id.vs_mycar_maintain_warn);
				mainTainStub.inflate();
				// Binding must follow inflate(), since these ids exist only after the stub is
				// replaced by its layout.
				mInitView();;
				break;
			case 1:
				ViewStub insuranceStub = (ViewStub) findViewById(R.id.vs_mycar_insurance_warn);
				insuranceStub.inflate();
				iInitView();
				break;
			default:
				break;
			}
	}
	private void mInitView() {

		mDataTime=(TextView) findViewById(R.id.tv_mycar_maintain_warn_datetime);
		rlMlastdetail = (RelativeLayout) findViewById(R.id.rl_mycar_maintain_warn_lastdetail);
		mLastdetail = (TextView) findViewById(R.id.tv_mycar_maintain_warn_lastdetail);
		mNextdata = (TextView) findViewById(R.id.tv_mycar_maintain_warn_nextdate);
		rlMcomments = (RelativeLayout) findViewById(R.id.rl_mycar_maintain_warn_comments);
		rlMtype = (RelativeLayout) findViewById(R.id.rl_mycar_maintain_warn_type);
		mType = (TextView) findViewById(R.id.tv_mycar_maintain_warn_type);
		// These three rows exist only in the maintenance layout, so only mode 0 routes their
		// clicks to onClick.
		rlMlastdetail.setOnClickListener(this);
		rlMtype.setOnClickListener(this);
		rlMcomments.setOnClickListener(this);
	}
	private void iInitView() {
		iLastcompany = (TextView) findViewById(R.id.tv_mycar_insurance_warn_lastcompany);
		iLastdate = (TextView) findViewById(R.id.tv_mycar_insurance_warn_lastdate);
		iNextdate = (TextView) findViewById(R.id.tv_mycar_insurance_warn_nextdate);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			finish();
			context.overridePendingTransition(0, R.anim.leave_from_right);
			break;
		// Each tap flips the text between VISIBLE and GONE; a view that is INVISIBLE counts as not
		// GONE and becomes GONE.
		case R.id.rl_mycar_maintain_warn_lastdetail:
			if (mLastdetail.getVisibility() == View.GONE) {
				mLastdetail.setVisibility(View.VISIBLE);
			} else {
				mLastdetail.setVisibility(View.GONE);
			}
			break;
		case R.id.rl_mycar_maintain_warn_type:		
			if (mType.getVisibility()==View.GONE) {
				mType.setVisibility(View.VISIBLE);
			}else {
				mType.setVisibility(View.GONE);
			}
			break;
		// Opens the nearby-shop list, sliding it in from the right.
		case R.id.rl_mycar_maintain_warn_comments:
			Intent intent=new Intent(context,NearShopActivity.class);
			startActivity(intent);
			context.overridePendingTransition(R.anim.in_from_right, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 爱车提醒Handler,要获取网络数据在此Handler里面取操作
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null or empty response skips parsing and leaves the fields with their layout
				// text, but the loading dialog is still dismissed below.
				if (!TextUtils.isEmpty(jsonString)) {
					mycarWarn = jsonInfo.getMycarWarn(jsonString);
					switch (type) {
					case 0:
						mSetData();
						break;
					case 1:
						iSetData();
						break;
					default:
						break;
					}
					
				}
				// Each message 0 dismisses the dialog opened by showLoadDialog in getData.
				MUtils.dismissProgressDialog();
				break;
			}
		};
	};
	/**
	 * Fills the maintenance views; a missing value is shown as an empty string rather than left
	 * with the layout text.
	 */
	public void mSetData(){
		if (mycarWarn != null&&mycarWarn.maintain!=null) {
			NewCarWarnMaintain maintain=mycarWarn.maintain;
			if (!TextUtils.isEmpty(maintain.lastdate)) {
				mDataTime.setText(maintain.lastdate);
			}else{
				mDataTime.setText("");
			}
			if (!TextUtils.isEmpty(maintain.lastdetail)) {
				mLastdetail.setText(maintain.lastdetail);
			}else{
				mLastdetail.setText("");
			}
			// nextDate feeds the greeting; when the server sends none, the sentence uses a fixed
			// default date while the field itself stays blank.
			String nextDate = null;
			if (!TextUtils.isEmpty(maintain.nextdate)) {
				nextDate=maintain.nextdate;
				mNextdata.setText(maintain.nextdate);
			}else{
				nextDate="2015-01-01";
				mNextdata.setText("");
			}
			if (!TextUtils.isEmpty(mycarWarn.maintain.type)) {
				StringBuffer sb=new StringBuffer();
				sb.append("亲爱的"+getUserInfo.getNickname()+" 用户:\n");
				// Converts a hyphenated year-month-day string to Chinese form: the first hyphen
				// becomes 年, the next becomes 月, then 日 is appended, so Y-M-D becomes Y年M月D日.
				String expectdata=nextDate.replaceFirst("-", "年");
				String newtime=expectdata.replaceFirst("-", "月")+"日";
				sb.append("\n您的爱车下次保养最在"+newtime+"左右进行\n");
				String typeString="";
				// This local type is the server's maintenance code and shadows the screen-mode
				// field; it must parse as an integer. Codes 0 to 3 pick a message, and any other
				// code leaves the last line empty.
				int type=Integer.parseInt(mycarWarn.maintain.type);
				switch (type) {
				case 0:
					typeString="距离上次保养，您已超过6个月未保养";
					break;
				case 1:
					typeString="建议小保养";
					break;
				case 2:
					typeString="建议大保养";
					break;
				case 3:
					typeString="距离上次保养，您已超过1万公里未保养";
					break;
				default:
					break;
				}
				sb.append("\n"+typeString);
				mType.setText(sb.toString());
			}else{
				mType.setText("");
			}
			
		}else{
			mDataTime.setText("");
			mLastdetail.setText("");
			mNextdata.setText("");
			mType.setText("");
		}
	}
	
	/**
	 * Fills the insurance views, blanking each one whose value is missing, and all three if no
	 * insurance block was parsed.
	 */
	public void iSetData(){
		if (mycarWarn != null&&mycarWarn.insurance!=null) {
			NewCarWarnInsurance insurance=mycarWarn.insurance;
			if (!TextUtils.isEmpty(insurance.lastcompany)) {
				iLastcompany.setText(insurance.lastcompany);
			}else{
				iLastcompany.setText("");
			}
			if (!TextUtils.isEmpty(insurance.lastdate)) {	
				iLastdate.setText(insurance.lastdate);
			}else{
				iLastdate.setText("");
			}
			if (!TextUtils.isEmpty(insurance.nextdate)) {			
				iNextdate.setText(insurance.nextdate);
			}else{
				iNextdate.setText("");
			}
			
		}else{
			iLastcompany.setText("");
			iLastdate.setText("");
			iNextdate.setText("");
		}
	}
	

	/**
	 * 获取爱车提醒数据接口
	 */
	public void getData() {
		// Without network nothing is requested, no dialog is shown and no message reaches
		// mHandler, so the fields keep their layout text.
		if (HttpUtil.isNetworkAvailable(context)) {
			MUtils.showLoadDialog(context, R.string.load_text);
			HttpUtil.execute(new Runnable() {
				public void run() {
					// Runs on the executor thread; the result is stored in a field and only empty
					// message 0 is posted, so parsing and view updates happen on the UI thread.
					jsonString = service.newcarCommen(uid, mid);
					mHandler.sendEmptyMessage(0);
				}
			});
		}
	}


}
