/* Stand-in for the WeChat SDK's WXAPIFactory (not served): the API it makes reaches no WeChat
 * app; sendReq keeps the request it was handed in lastShared (for a test to read) and reports
 * nothing else. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static BaseReq lastShared;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastShared = req;
				return true;
			}
		};
	}
}
