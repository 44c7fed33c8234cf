package com.pelvelio.carbook.util;

import android.app.Activity;
import android.os.Bundle;

import com.pelvelio.carbook.R;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

/**
 * Shares a page (its title, text and link) through the Weibo, WeChat and QQ clients a screen
 * made. setPage sets the page; until then it is the app's name and the server's address.
 */
public class ShareHelper {

	private final Activity activity;
	private final IWeiboShareAPI weiboApi;
	private final Tencent tencent;
	private final IWXAPI wxApi;
	private String title;
	private String text;
	private String url;

	public ShareHelper(Activity activity, IWeiboShareAPI weiboApi, Tencent tencent, IWXAPI wxApi) {
		this.activity = activity;
		this.weiboApi = weiboApi;
		this.tencent = tencent;
		this.wxApi = wxApi;
		title = text = activity.getString(R.string.app_name);
	}

	/** Empty values keep what was set before. */
	public void setPage(String title, String text, String url) {
		if (title != null && title.length() > 0) {
			this.title = title;
		}
		if (text != null && text.length() > 0) {
			this.text = text;
		}
		if (url != null && url.length() > 0) {
			this.url = url;
		}
	}

	private String link() {
		return url != null ? url : ApiUrls.getServer();
	}

	/**
	 * Shares to the target picked in the share dialog (DialogUtil.showShareDialog): 0 Weibo, 1 a
	 * WeChat friend, 2 the WeChat Moments, 3 QQ, 4 QZone.
	 */
	public void share(int position, Activity activity) {
		switch (position) {
		case 0:
			shareWeibo(activity);
			break;
		case 1:
			wechatShare(0);
			break;
		case 2:
			wechatShare(1);
			break;
		case 3:
			shareQQ(activity);
			break;
		case 4:
			shareQzone(activity);
			break;
		}
	}

	/** Weibo takes one text: the title, the text and the link. */
	public void shareWeibo(Activity activity) {
		TextObject textObject = new TextObject();
		textObject.text = title + " " + text + " " + link();
		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		weiboApi.sendRequest(activity, request);
	}

	/** scene 0 = a WeChat friend, 1 = the Moments timeline. */
	public void wechatShare(int scene) {
		WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(link()));
		message.title = title;
		message.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	public void shareQQ(Activity activity) {
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, text);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, link());
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, this.activity.getString(R.string.app_name));
		tencent.shareToQQ(activity, params, new TencentUiListener());
	}

	public void shareQzone(Activity activity) {
		Bundle params = new Bundle();
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, text);
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, link());
		tencent.shareToQzone(activity, params, new TencentUiListener());
	}
}
