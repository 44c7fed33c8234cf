/* Stand-in for the legacy Weibo share SDK's IWeiboHandler (not served in this form). */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
