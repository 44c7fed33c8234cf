/*
 * Shows the web page named in the launching intent and, when a logged-in user acts, posts a reply,
 * adds or removes a favorite, shares, or opens the full comment list. An integer category from the
 * extras, 1 to 3, picks the request codes and the id parameter name (tid, cid or gid) for each
 * call. onCreate injects the views, then runs initServices before initViews, because initViews
 * reads the resources and share clients set there. Network work runs off the UI thread, through
 * HttpTask on HttpTask.EXECUTOR or through NetworkUtils.execute, and each callback or task object
 * is given this activity.
 */
package com.pelvelio.carbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvelio.carbook.R;
import com.pelvelio.carbook.mine.activity.LoginActivity;
import com.pelvelio.carbook.net.HttpTask;
import com.pelvelio.carbook.net.RequestParams;
import com.pelvelio.carbook.net.ResponseCallback;
import com.pelvelio.carbook.util.ApiUrls;
import com.pelvelio.carbook.util.ImageOptionsUtils;
import com.pelvelio.carbook.util.DialogUtil;
import com.pelvelio.carbook.util.ImageUtils;
import com.pelvelio.carbook.util.NetworkUtils;
import com.pelvelio.carbook.util.ShareHelper;
import com.pelvelio.carbook.util.ToastUtil;
import com.pelvelio.carbook.import_or_baseinfo.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;

/**
 * Implements TextWatcher so that typing in the reply field swaps the share panel for the send
 * button.
 */
public class DetailsActivity extends BaseActivity implements TextWatcher {
	private InputMethodManager inputMethodManager;
	private IWXAPI wxApi;
	private Tencent tencent;
	private IWeiboShareAPI weiboApi;
	private Resources resources;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;

	@ViewInject(R.id.top_title)
	private TextView titleText;
	@ViewInject(R.id.ll_top_back_btn_left)
	private LinearLayout backLayout;
	@ViewInject(R.id.top_back_btn_right_text)
	TextView commentCountText;

	@ViewInject(R.id.wb_details)
	WebView detailsWebView;
	@ViewInject(R.id.et_usecar_all_replays_huifu_content)
	EditText replyEditText;
	@ViewInject(R.id.iv_usecar_all_replays_huifu_send)
	private TextView sendButton;

	@ViewInject(R.id.ll_share)
	private LinearLayout shareLayout;
	@ViewInject(R.id.iv_share)
	ImageView shareButton;

	@ViewInject(R.id.iv_collect)
	ImageView collectButton;

	File cacheFile;

	/**
	 * Read from the extras; 1, 2 and 3 select endpoints, and any other value leaves the request
	 * params null.
	 */
	int category;
	String title;
	String shareTitle;
	String shareContent;
	int itemId;
	String favoriteState = "0";
	/**
	 * Gates the reply-count label: at zero or below a toast is shown instead of opening the
	 * comment list.
	 */
	int commentCount;
	String pageUrl;
	ShareHelper shareHelper;

	Handler handler = new DetailsHandler(this);

	/**
	 * Each call builds a new task with a new callback, so replies and collect toggles never share
	 * a callback object.
	 */
	private void sendReplyRequest(Map<String, String> params) {
		new HttpTask(params, createReplyCallback())
				.executeOnExecutor(HttpTask.EXECUTOR);
	}

	private void sendCollectRequest(Map<String, String> params) {
		new HttpTask(params, createCollectCallback()).executeOnExecutor(
				HttpTask.EXECUTOR);
	}

	private void initServices() {
		// Everything set here is needed by initViews, which reads resources for the title, so this
		// method must run first.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptionsUtils.getDisplayOptions();
		resources = getResources();
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		// ShareHelper is built from all three share clients, so they are created and registered
		// above before it.
		shareHelper = new ShareHelper(activity, weiboApi, tencent, wxApi);
	}

	private void initViews() {
		backLayout.setOnClickListener(this);
		commentCountText.setOnClickListener(this);
		// The reply-count label starts visible with a zero-reply text.
		commentCountText.setVisibility(View.VISIBLE);
		commentCountText.setText("0条回复");
		sendButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// SINGLE_COLUMN lays the page content out in one column.
		detailsWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		titleText.setText(resources.getString(R.string.details_title));

		// The intent must carry extras; getInt returns 0 when the category key is missing, and 0
		// matches no category case.
		Bundle bundle = this.getIntent().getExtras();
		category = bundle.getInt(ApiUrls.KEY_CATEGORY);
		String id = bundle.getString("id");
		pageUrl = bundle.getString("url");
		// The client is set before loadUrl so that the first page load already goes through it.
		detailsWebView.setWebViewClient(new DetailsWebViewClient(this));
		if (!TextUtils.isEmpty(pageUrl)) {
			detailsWebView.loadUrl(pageUrl);
		}
		replyEditText.addTextChangedListener(this);
		// The id arrives as a string and is parsed; a non-numeric value throws
		// NumberFormatException. With no id, itemId stays 0 and no details are loaded.
		if (id != null) {
			itemId = Integer.parseInt(id);
			loadDetails(itemId, category);
		}
	}

	/**
	 * A favoriteState of "0" picks the add request; any other value picks the remove request.
	 * Until the details load sets it, favoriteState is "0", as for a reply without iscollect. For a
	 * category outside 1 to 3, params stays null and is passed on as is.
	 */
	private void toggleCollect() {
		showLoading(getResources().getString(R.string.load_text));

		Map<String, String> params = null;
		if (favoriteState.equals("0")) {
			switch (category) {
			case 1:
				params = RequestParams.create("30008");
				params.put("uid", userInfo.getUid());
				params.put("tid", String.valueOf(itemId));
				break;
			case 2:
				params = RequestParams.create("30013");
				params.put("uid", userInfo.getUid());
				params.put("cid", String.valueOf(itemId));
				break;
			case 3:
				params = RequestParams.create("20006");
				params.put("uid", userInfo.getUid());
				params.put("gid", String.valueOf(itemId));
				break;
			}
		} else {
			switch (category) {
			case 1:
				params = RequestParams.create("30009");
				params.put("uid", userInfo.getUid());
				params.put("tid", String.valueOf(itemId));
				break;
			case 2:
				params = RequestParams.create("30014");
				params.put("uid", userInfo.getUid());
				params.put("cid", String.valueOf(itemId));
				break;
			case 3:
				params = RequestParams.create("20006");
				params.put("uid", userInfo.getUid());
				params.put("gid", String.valueOf(itemId));
				break;
			}
		}
		sendCollectRequest(params);
	}

	private void share() {
		DialogUtil.showShareDialog(activity, new ShareCallback(this));
	}

	private ResponseCallback createReplyCallback() {
		return new ReplyCallback(this);
	}

	private ResponseCallback createCollectCallback() {
		return new CollectCallback(this);
	}

	/**
	 * Checks connectivity first; when offline it shows a toast and sends no request.
	 */
	public void loadDetails(int id, int category) {
		if (NetworkUtils.isConnected(activity)) {
			NetworkUtils
					.execute(new LoadDetailsTask(this, category, id));
		} else {
			ToastUtil.show(activity, "无网络连接");
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Only request code 1 is handled: the picked image URI is resolved to a file path, and a null
	 * or empty path shows a failure toast.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				String imagePath = null;
				if (data != null) {
					Uri originalUri = data.getData();
					imagePath = ImageUtils.getPath(originalUri, activity);
				}

				if ((imagePath != null) && !(imagePath.equals(""))) {
				} else {
					ToastUtil.show(activity, "图片获取失败");
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		// super.onClick runs first, so BaseActivity's click handling happens before the cases
		// below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_top_back_btn_left:
			// Back steps through the WebView history before closing the screen, as onKeyDown does
			// for the hardware key.
			if (detailsWebView.canGoBack()) {
				detailsWebView.goBack();
			} else {
				finish();
			}

			hideSoftInput(v);
			break;
		case R.id.top_back_btn_right_text:
			// For example, with commentCount 0 the user sees a no-replies toast and no new screen
			// opens.
			if (commentCount <= 0) {
				showToast("暂无任何回复");
			} else {
				Intent intent = new Intent(activity,
						ShowAllCommentActitiy.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", itemId);
				bundle.putInt(ApiUrls.KEY_CATEGORY, category);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.iv_usecar_all_replays_huifu_send:
			// Without a uid the login screen opens instead of posting; the keyboard is hidden in
			// both branches.
			if (TextUtils.isEmpty(userInfo.getUid())) {
				Intent intent = new Intent(activity, LoginActivity.class);
				startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_open, 0);
			} else {
				String comment = replyEditText.getText().toString();
				submitComment(category, comment);
			}
			inputMethodManager.hideSoftInputFromWindow(
					replyEditText.getWindowToken(), 0);
			break;
		case R.id.iv_share:
			share();
			break;
		case R.id.iv_collect:
			toggleCollect();
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		ViewUtils.inject(this);
		showDefaultLoading();
		initServices();
		initViews();
	}

	/**
	 * Returns true after goBack so that the system does not also close the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && detailsWebView.canGoBack()) {
			detailsWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		// The MobclickAgent onPause and onResume calls are paired with the lifecycle so that
		// session tracking stays balanced.
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Any non-empty text hides the share panel and shows send; clearing the field restores them.
	 * INVISIBLE keeps the hidden view's space, so the layout does not shift.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			shareLayout.setVisibility(View.INVISIBLE);
			sendButton.setVisibility(View.VISIBLE);
		} else {
			shareLayout.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Categories 1 and 2 also send fixed appscore and score values of 5.0, while 3 sends only the
	 * comment. For example, category 2 with itemId 42 sends code 30011 with cid "42". An empty
	 * comment is not rejected here.
	 */
	private void submitComment(int category, String comment) {
		this.showLoading(this.getResources().getString(R.string.load_text));

		Map<String, String> params = null;
		switch (category) {
		case 2:
			params = RequestParams
					.create("30011");
			params.put("uid", userInfo.getUid());
			params.put("cid", String.valueOf(itemId));
			params.put("appscore", "5.0");
			params.put("score", "5.0");
			params.put("comment", comment);
			break;
		case 1:
			params = RequestParams.create("30004");
			params.put("uid", userInfo.getUid());
			params.put("tid", String.valueOf(itemId));
			params.put("appscore", "5.0");
			params.put("score", "5.0");
			params.put("comment", comment);
			break;
		case 3:
			params = RequestParams
					.create("20001");
			params.put("uid", userInfo.getUid());
			params.put("gid", String.valueOf(itemId));
			params.put("comment", comment);
			break;
		}

		sendReplyRequest(params);
	}
}
