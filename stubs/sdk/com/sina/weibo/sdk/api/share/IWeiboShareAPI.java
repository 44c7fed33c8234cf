/* Stand-in for the legacy Weibo share SDK's IWeiboShareAPI (not served in this form);
 * WeiboShareSDK makes the stand-in object. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

	boolean registerApp();

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

	boolean sendRequest(Activity activity, BaseRequest request);
}
