/*
 * Shows the new-car handbook as three NewCarHBFragment pages, picked by the tags "1", "2" and "3",
 * with sharing to Weibo, WeChat, QQ and QZone. onCreate sets up the three share SDK clients, hands
 * them to ShareHelper, and reads the cached handbook JSON from the "first" preferences. initView
 * then adds the page for tag "1". Tab clicks go through change, which shows an existing page or
 * adds a new one and hides the last. It then resets that page's backList, seeding it with the
 * cached JSON. nowTag and mLastFragmentTag track the visible page. The back button walks that
 * page's backList before it finishes the screen.
 */
package com.pelvelio.carbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelio.carbook.R;
import com.pelvelio.carbook.fragment.NewCarHBFragment;
import com.pelvelio.carbook.model.NewCarBackInfo;
import com.pelvelio.carbook.util.TencentUiListener;
import com.pelvelio.carbook.utils.ChosePicDialog;
import com.pelvelio.carbook.util.ShareHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * @ClassName: NewCarHBContentActivity
 * @Description:新车手册内容，按车头、驾驶舱、外观切换显示
 */
public class NewCarHBContentActivity extends BaseActivity implements
		IWeiboHandler.Response, View.OnClickListener {

	private Tencent mTencent;
	/**
	 * The tag values are parsed with Integer.parseInt to get the fragment type, so they must stay
	 * numeric.
	 */
	public static final String CT = "1";
	public static final String JSC = "2";
	public static final String WG = "3";
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Public and static, so it is shared by every instance and readable from outside this class.
	 */
	public static boolean isChanger = false;

	@ViewInject(R.id.top_title)
	private TextView mTitle;
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout mBack;
	@ViewInject(R.id.top_back_btn_right)
	private ImageView mHome;
	@ViewInject(R.id.top_back_btn_right01)
	private ImageView mShare;
	@ViewInject(R.id.btn_chetou)
	private Button chetou;
	@ViewInject(R.id.btn_jiashichuang)
	private Button jiashichuang;
	@ViewInject(R.id.btn_waiguan)
	private Button waiguan;
	@ViewInject(R.id.iv_fragment_common)
	private ImageView common;
	@ViewInject(R.id.iv_fragment_highlights)
	private ImageView highlights;
	/**
	 * Keeps the state of the first tab between clicks. The other two tab flags are local to
	 * onClick and start false on each click.
	 */
	private boolean flagC = true;
	/**
	 * The tag of the page currently added or shown. change compares against it and hides the page
	 * it names.
	 */
	String mLastFragmentTag;
	private IWXAPI wxApi;

	private ShareHelper shareUtil;
	private SharedPreferences sp;
	/**
	 * The cached handbook JSON. An empty string, the default when nothing is stored, means no seed
	 * entry is added to a page's backList.
	 */
	private String newCarData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcarhb_content);
		ViewUtils.inject(context);
		mTencent = Tencent.createInstance(APP_ID, context);
		wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
		wxApi.registerApp(WX_APP_ID);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, APP_KEY);
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
		// A Weibo response is read from the launch intent only when the activity is being
		// recreated. Later responses arrive through onNewIntent.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		// mWeiboShareAPI must be created before this line, because ShareHelper receives it here.
		shareUtil = new ShareHelper(context, mWeiboShareAPI, mTencent, wxApi);
		sp = context.getSharedPreferences("first", Context.MODE_PRIVATE);
		newCarData = sp.getString("json", "");
		initView();

	}

	private void initView() {
		mTitle.setText("新车手册");
		mBack.setOnClickListener(this);
		mHome.setVisibility(View.VISIBLE);
		mShare.setVisibility(View.VISIBLE);
		mHome.setImageResource(R.drawable.home);
		mShare.setImageResource(R.drawable.fenxiang);
		mShare.setOnClickListener(this);
		chetou.setOnClickListener(this);
		jiashichuang.setOnClickListener(this);
		waiguan.setOnClickListener(this);
		mHome.setOnClickListener(this);
		common.setOnClickListener(this);
		highlights.setOnClickListener(this);
		// The first page is added with tag CT, which matches nowTag's starting value.
		addFragment(CT);
	}

	// 添加Fragment
	public void addFragment(String type) {
		// Nothing happens if the layout has no fragment container. In that case mLastFragmentTag
		// stays null.
		if (findViewById(R.id.fragment_container) != null) {
			// A tag that is not numeric throws NumberFormatException here.
			int typeByName = Integer.parseInt(type);
			NewCarHBFragment indexFragment = NewCarHBFragment
					.newInstance(typeByName);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, indexFragment, type)
					.addToBackStack(null).commit();
			// Records the added page so the next change call knows which page to hide.
			mLastFragmentTag = type;
		}

	}

	/**
	 * Starts as CT to match the page that initView adds. The tab cases in onClick update it before
	 * calling change, and the back button looks up the page by it.
	 */
	private String nowTag = CT;

	/**
	 * 当前fragment的Tag
	 * 
	 * @param nowTag
	 */
	private void change(String nowTag) {
		// The tag is parsed before the equality check, so a non-numeric tag fails even when it
		// equals the current page.
		int typeByName = Integer.parseInt(nowTag);
		// Clicking the tab that is already visible does nothing, so that page's backList and
		// history are kept.
		if (!nowTag.equals(mLastFragmentTag)) {
			NewCarHBFragment lastFragment = (NewCarHBFragment) getSupportFragmentManager()
					.findFragmentByTag(mLastFragmentTag);
			// A page added earlier is reused with show/hide, so it keeps its state instead of
			// being recreated.
			if (getSupportFragmentManager().findFragmentByTag(nowTag) != null) {
				NewCarHBFragment fragmentNow = (NewCarHBFragment) getSupportFragmentManager()
						.findFragmentByTag(nowTag);
				getSupportFragmentManager().beginTransaction().show(fragmentNow)
						.hide(lastFragment).commit();
				// The selected type is set on the class, not on the instance, so all pages see the
				// latest tab.
				NewCarHBFragment.setSelectType(typeByName);
				fragmentNow.onStart();
				if (fragmentNow != null) {
					// The page's navigation history is reset to at most one entry: the cached JSON
					// at index 0. This is why the back button closes the screen right after a tab
					// switch.
					fragmentNow.backList.clear();
					if (!TextUtils.isEmpty(newCarData)) {
						fragmentNow.backList.add(0, new NewCarBackInfo(0,
								newCarData, null));
					}
				}
			} else {
				// First visit to this tab: the new page is added under nowTag, put on the back
				// stack, and the previous page is hidden in the same transaction.
				NewCarHBFragment fragment = NewCarHBFragment
						.newInstance(typeByName);
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.fragment_container, fragment, nowTag)
						.addToBackStack(null).hide(lastFragment).commit();
				NewCarHBFragment.setSelectType(typeByName);
				if (fragment != null) {
					fragment.backList.clear();
					if (!TextUtils.isEmpty(newCarData)) {
						fragment.backList.add(0, new NewCarBackInfo(0,
								newCarData, null));
					}
				}
			}
			// Updated only when the page really changed.
			mLastFragmentTag = nowTag;
		}

	}

	public void onClick(View v) {
		boolean flagJ = false;
		boolean flagW = false;
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			// Back navigation uses nowTag's page. With more than one backList entry it steps back
			// inside the page; with one or none it finishes the screen. If no page has that tag,
			// nothing happens.
			NewCarHBFragment fragmentNow = (NewCarHBFragment) getSupportFragmentManager()
					.findFragmentByTag(nowTag);
			if (fragmentNow != null) {
				int backCount = fragmentNow.backList.size();
				if (backCount > 1) {
					fragmentNow.back();
				} else {
					finish();
					context.overridePendingTransition(R.anim.leave_from_left, 0);
				}
			}
			break;
		case R.id.btn_chetou:
			flagC = true;
			nowTag = CT;
			change(CT);
			break;
		case R.id.btn_jiashichuang:
			flagC = false;
			flagJ = true;
			nowTag = JSC;
			change(JSC);
			break;
		case R.id.btn_waiguan:
			flagC = false;
			flagW = true;
			nowTag = WG;
			change(WG);
			break;
		case R.id.top_back_btn_right01:
			// The dialog position picks the share target. Positions 0 to 4 map to Weibo, WeChat
			// friend (scene 0), WeChat Moments (scene 1), QQ and QZone; other positions do
			// nothing.
			ChosePicDialog.showGridViewDialog(context,
					new ChosePicDialog.MyDialogItemClickPositonListener() {

						public void confirm(int position) {

							switch (position) {
							case 0: // 新浪微博
								shareUtil.shareWeibo(NewCarHBContentActivity.this);
								break;
							case 1: // 微信好友
								shareUtil.wechatShare(0);
								break;
							case 2: // 微信朋友圈
								shareUtil.wechatShare(1);
								break;
							case 3: // QQ
								shareUtil.shareQQ(NewCarHBContentActivity.this);
								break;
							case 4: // QZone
								shareUtil.shareQzone(NewCarHBContentActivity.this);
								break;

							}

						}
					});
			break;
		case R.id.top_back_btn_right:
			// Opens the main screen and finishes this one, so it leaves the stack.
			Intent intent = new Intent(context, MainAvtivityVerTwo.class);
			startActivity(intent);
			finish();
			context.overridePendingTransition(R.anim.leave_from_left, 0);
			break;
		case R.id.iv_fragment_common:
			Intent commonIntent = new Intent(context, CommonActivity.class);
			Bundle bundle = new Bundle();
			// from=1 is the same extra that NewCarPictrueActivity sends when it opens
			// CommonActivity.
			bundle.putInt("from", 1);
			commonIntent.putExtras(bundle);
			startActivity(commonIntent);
			context.overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.iv_fragment_highlights:
			startActivity(new Intent(context, HighlightsActivity.class));
			context.overridePendingTransition(R.anim.activity_open, 0);
			break;
		}

		// The three button backgrounds are set again after every click, including clicks that are
		// not tab buttons. The blue image goes on a tab whose flag is true.
		if (flagC) {
			chetou.setBackgroundResource(R.drawable.chetou_blue);
		} else {
			chetou.setBackgroundResource(R.drawable.chetou);
		}

		if (flagJ) {
			jiashichuang.setBackgroundResource(R.drawable.jiashicang_blue);
		} else {
			jiashichuang.setBackgroundResource(R.drawable.jiashicang);
		}

		if (flagW) {
			waiguan.setBackgroundResource(R.drawable.waiguan_blue);
		} else {
			waiguan.setBackgroundResource(R.drawable.waiguan);
		}

	}

	/*****************************************
	 * * -------------QQ相关代码-----------------
	 *****************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The QQ SDK result is forwarded in every branch except 10104. Inside that branch
		// resultCode is already 10104, so the RESULT_OK test is never true and nothing is forwarded.
		if (resultCode == 10103) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		} else if (resultCode == 10104) {
			if (resultCode == RESULT_OK) {
				mTencent.onActivityResult(requestCode, resultCode, data);
				Tencent.handleResultData(data, new TencentUiListener());
			}
		} else {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/*****************************************
	 * -------------微博相关代码-----------------
	 *****************************************/

	private IWeiboShareAPI mWeiboShareAPI = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each of the three possible pages has its onDestroy called directly when its tag is
		// present in the fragment manager. Tabs never opened are skipped.
		NewCarHBFragment fragmentNow1 = (NewCarHBFragment) getSupportFragmentManager()
				.findFragmentByTag(CT);
		if (fragmentNow1 != null) {
			fragmentNow1.onDestroy();
		}
		NewCarHBFragment fragmentNow2 = (NewCarHBFragment) getSupportFragmentManager()
				.findFragmentByTag(JSC);
		if (fragmentNow2 != null) {
			fragmentNow2.onDestroy();
		}
		NewCarHBFragment fragmentNow3 = (NewCarHBFragment) getSupportFragmentManager()
				.findFragmentByTag(WG);
		if (fragmentNow3 != null) {
			fragmentNow3.onDestroy();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back-key press finishes the screen, skipping the backList walk that the
		// title-bar back button does. Repeat events and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Error codes other than 0, 1 and 2 show no toast. The failure toast adds the SDK's error
		// message.
		switch (baseResp.errCode) {
		case 0: // 分享成功
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_success,
					Toast.LENGTH_LONG).show();
			break;
		case 1: // 取消分享
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled,
					Toast.LENGTH_LONG).show();
			break;
		case 2: // 分享失败
			Toast.makeText(
					this,
					getString(R.string.weibosdk_demo_toast_share_failed)
							+ "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Gets Weibo share results while the activity is already running. onResponse then shows
		// the result toast.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

}
