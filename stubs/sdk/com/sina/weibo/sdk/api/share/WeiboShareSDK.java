/* Stand-in for the legacy Weibo share SDK's WeiboShareSDK (not served in this form): the API it
 * makes reaches no Weibo app; sendRequest keeps the request it was handed in lastShared (for a
 * test to read) and reports nothing else, so handleWeiboResponse never finds a response. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	public static BaseRequest lastShared;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				lastShared = request;
				return true;
			}
		};
	}
}
