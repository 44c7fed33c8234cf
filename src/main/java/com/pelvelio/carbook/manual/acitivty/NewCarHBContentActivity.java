/*
 * Shows the new-car manual in three content tabs tagged "1", "2" and "3", each a NewCarHBFragment
 * kept in the support fragment manager under its tag. initViews opens tab "1", and the three tab
 * buttons call switchTab, which hides the current fragment, shows or adds the chosen one, and
 * seeds its back stack with the JSON cached under "json" in the "first" preferences. The top back
 * button steps through that back stack before it closes the screen. The share button opens a
 * dialog backed by ShareHelper, which is built over the QQ, WeChat and Weibo SDK objects created
 * in onCreate; their results come back through onActivityResult and onResponse.
 */
package com.pelvelio.carbook.manual.acitivty;

import android.app.Activity;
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
import com.pelvelio.carbook.util.DialogUtil;
import com.pelvelio.carbook.util.ShareHelper;
import com.pelvelio.carbook.util.TencentUiListener;
import com.pelvelio.carbook.activity.CommonActivity;
import com.pelvelio.carbook.activity.HighlightsActivity;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.pelvelio.carbook.manual.fragment.NewCarHBFragment;
import com.pelvelio.carbook.model.NewCarBackInfo;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * @类说明: 新车手册内容页
 * 
 */
public class NewCarHBContentActivity extends BaseActivity implements
		View.OnClickListener, IWeiboHandler.Response {
	public static boolean sIsFirstEntry = false;
	
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backButton;
	@ViewInject(R.id.top_back_btn_right01)
	private ImageView shareButton;
	@ViewInject(R.id.top_back_btn_right)
	private ImageView homeButton;
	@ViewInject(R.id.top_title)
	private TextView titleView;
	@ViewInject(R.id.btn_chetou)
	private Button chetouButton;
	/**
	 * This flag keeps its value across clicks, unlike the other two selection flags in onClick,
	 * which are local and start false.
	 */
	private boolean isChetouSelected = true;
	@ViewInject(R.id.btn_jiashichuang)
	private Button jiashichuangButton;
	@ViewInject(R.id.btn_waiguan)
	private Button waiguanButton;
	@ViewInject(R.id.iv_fragment_common)
	private ImageView commonIcon;
	@ViewInject(R.id.iv_fragment_highlights)
	private ImageView highlightsIcon;
	/**
	 * Tag of the fragment currently shown; switchTab hides the fragment under this tag and does
	 * nothing when asked for the same tag.
	 */
	String currentTab;
	private SharedPreferences prefs;
	private String cachedJson;
	
	/**
	 * QQ、微信sdk对象
	 * **/
	private Tencent tencentApi;
	private IWXAPI wxApi;
	/** weibo sdk对象  */
    private IWeiboShareAPI weiboApi = null;
    ShareHelper shareHelper;
    /**
     * Tag whose fragment the top back button consults; each tab click sets it, and it starts as
     * "1" to match the tab that initViews opens.
     */
    private String selectedTab ="1";
	
    /**
     *	新车手册fragment数据切换
     *	@param tag新车手册内容选择项
     */
	private void switchTab(String tag) {
		// The tag is parsed before anything else, so a non-numeric tag throws
		// NumberFormatException.
		int type = Integer.parseInt(tag);
		if (!tag.equals(currentTab)) {
			NewCarHBFragment contentFragmentOld = (NewCarHBFragment) getSupportFragmentManager()
					.findFragmentByTag(currentTab);
			if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
				NewCarHBFragment contentFragmentNew = (NewCarHBFragment) getSupportFragmentManager().findFragmentByTag(
						tag);
				// Show and hide go into one transaction, so the old and new tabs switch together.
				getSupportFragmentManager().beginTransaction().show(contentFragmentNew)
						.hide(contentFragmentOld).commit();;
				// setSelectType is called on the class rather than on an instance, so the value is
				// shared by all three fragments; it is set before refreshContent.
				NewCarHBFragment.setSelectType(type);
				contentFragmentNew.refreshContent();
				if (contentFragmentNew != null) {
					// The fragment's back stack is emptied and, when JSON is cached, one entry
					// holding it is put at index 0 as the root of that tab's history.
					contentFragmentNew.backStack.clear();
					if (!TextUtils.isEmpty(cachedJson)) {
						NewCarBackInfo backInfo = new NewCarBackInfo(0,
								cachedJson, null);
						contentFragmentNew.backStack.add(0, backInfo);
					}
				}
			} else {
				NewCarHBFragment newFragment = NewCarHBFragment
						.newInstance(type);

				// The old fragment is hidden in the same transaction that adds the new one;
				// because commit is asynchronous, the back stack below is seeded before the
				// fragment is attached.
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragment_container, newFragment, tag)
						.addToBackStack(null).hide(contentFragmentOld)
						.commit();
				NewCarHBFragment.setSelectType(type);
				if (newFragment != null) {
					newFragment.backStack.clear();
					if (!TextUtils.isEmpty(cachedJson)) {
						NewCarBackInfo backInfo = new NewCarBackInfo(0,
								cachedJson, null);
						newFragment.backStack.add(0, backInfo);
					}
				}
			}
			// currentTab changes only after the switch, so the lookup of the old fragment above
			// uses the previous tag.
			currentTab = tag;
		}
	}

	/**
	 * 初始化界面，设置点击事件,默认车头
	 */
	private void initViews() {
		titleView.setText("新车手册");
		backButton.setOnClickListener(this);
		homeButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		homeButton.setImageResource(R.drawable.home);
		shareButton.setImageResource(R.drawable.fenxiang);
		shareButton.setOnClickListener(this);
		chetouButton.setOnClickListener(this);
		jiashichuangButton.setOnClickListener(this);
		waiguanButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		commonIcon.setOnClickListener(this);
		highlightsIcon.setOnClickListener(this);
		showTabFragment("1");
	}

	/**
	 * 添加并显示指定tag的fragment
	 */
	public void showTabFragment(String tag) {
		// Nothing is added when the layout has no fragment container, and currentTab then stays
		// unset; nor when the fragment manager has already restored the tag's fragment.
		if (findViewById(R.id.fragment_container) != null) {
			
			// A new instance is built on every call, but it is only added when no fragment with
			// this tag exists yet.
			NewCarHBFragment newFragment = NewCarHBFragment
					.newInstance(Integer.parseInt(tag));

			if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragment_container, newFragment, tag)
						.addToBackStack(null).commit();
			}
			currentTab = tag;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed on to the Tencent object; for request 10104 this happens only with
		// RESULT_OK, and the data is then also given to Tencent.handleResultData with a
		// TencentUiListener. Every other request code is forwarded the same way.
		switch (requestCode) {
		case 10103:
			tencentApi.onActivityResult(requestCode, resultCode, data);
			break;
		case 10104:
			if (resultCode == Activity.RESULT_OK) {
				tencentApi.onActivityResult(requestCode, resultCode, data);
				Tencent.handleResultData(data, new TencentUiListener());
			}
			break;
		default:
			tencentApi.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		boolean isJiashichuang = false;
		boolean isWaiguan = false;
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			// The top back button asks the selected tab's fragment: if its back stack holds more
			// than one entry it steps back one, otherwise the activity closes with the leave
			// animation; if no fragment has that tag, nothing happens. A stack holding only the
			// seeded JSON entry therefore closes the screen.
			NewCarHBFragment contentFragment = (NewCarHBFragment) getSupportFragmentManager()
					.findFragmentByTag(selectedTab);
			if (contentFragment != null) {
				if(contentFragment.backStack.size() >1){
					contentFragment.goBack();
				}else{
					finish();
					activity.overridePendingTransition(R.anim.leave_from_left, 0);
				}
			}
			break;
		case R.id.top_back_btn_right01:
			// ShareClickListener receives the option the user picks in the share dialog.
			DialogUtil.showShareDialog(activity, new ShareClickListener(this));
			break;
		case R.id.btn_chetou:
			isChetouSelected = true;
			selectedTab="1";
			switchTab("1");
			break;
		case R.id.btn_jiashichuang:
			isChetouSelected = false;
			selectedTab="2";
			isJiashichuang = true;
			switchTab("2");
			break;
		case R.id.btn_waiguan:
			isChetouSelected = false;
			selectedTab="3";
			isWaiguan = true;
			switchTab("3");
			break;
		case R.id.iv_fragment_common:
			Intent commonIntent = new Intent(activity, CommonActivity.class);
			Bundle commonBundle = new Bundle();
			// "from" = 1 is passed to CommonActivity in the extras bundle.
			commonBundle.putInt("from", 1);
			commonIntent.putExtras(commonBundle);
			startActivity(commonIntent);
			activity.overridePendingTransition(R.anim.activity_open,0);
			break;
		case R.id.iv_fragment_highlights:
			Intent highlightsIntent = new Intent(activity, HighlightsActivity.class);
			startActivity(highlightsIntent);
			activity.overridePendingTransition(R.anim.activity_open,0);
			break;
		default:
			break;
		}
		// The three tab backgrounds are redrawn after every click, using the blue drawable for the
		// selected tab: the first button follows isChetouSelected, and the other two follow their
		// local flags.
		if (isChetouSelected) {
			chetouButton.setBackgroundResource(R.drawable.chetou_blue);
		} else {
			chetouButton.setBackgroundResource(R.drawable.chetou);
		}
		if (isJiashichuang) {
			jiashichuangButton.setBackgroundResource(R.drawable.jiashicang_blue);
		} else {
			jiashichuangButton.setBackgroundResource(R.drawable.jiashicang);
		}
		if (isWaiguan) {
			waiguanButton.setBackgroundResource(R.drawable.waiguan_blue);
		} else {
			waiguanButton.setBackgroundResource(R.drawable.waiguan);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcarhb_content);
		ViewUtils.inject(activity);
			// The SDK objects are created before initViews, and ShareHelper is built from all
			// three of them.
			tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
			wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
			weiboApi.registerApp();
			// When the activity is recreated, the launch intent is checked for a Weibo response;
			// responses that arrive later come in through onNewIntent.
			if (savedInstanceState != null) {
				weiboApi.handleWeiboResponse(getIntent(), this);
			}
			shareHelper = new ShareHelper(activity, weiboApi, tencentApi, wxApi);
		prefs = activity.getSharedPreferences("first", Context.MODE_PRIVATE);		
		// The cached JSON is empty when nothing has been saved, and switchTab then leaves the back
		// stacks empty.
		cachedJson = prefs.getString("json", "");
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// releaseResources is called on each of the three tab fragments that was created.
		NewCarHBFragment contentFragment = (NewCarHBFragment) getSupportFragmentManager().findFragmentByTag("1");
		if(contentFragment!= null){
			contentFragment.releaseResources();
		}
		contentFragment = (NewCarHBFragment) getSupportFragmentManager().findFragmentByTag("2");
		if(contentFragment!= null){
			contentFragment.releaseResources();
		}
		contentFragment = (NewCarHBFragment) getSupportFragmentManager().findFragmentByTag("3");
		if(contentFragment!= null){
			contentFragment.releaseResources();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes the screen at once, without stepping through the fragment's
		// back stack as the top back button does.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		weiboApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Error code 0 shows the success toast, 1 the cancelled toast, and 2 the failure toast
		// with errMsg appended; any other code shows nothing.
		switch (baseResponse.errCode) {
        case 0:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            break;
        case 1:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResponse.errMsg, 
                    Toast.LENGTH_LONG).show();
            break;
    }
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The MobclickAgent onPause/onResume calls mark the period in which the screen is visible,
		// for Umeng analytics.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
