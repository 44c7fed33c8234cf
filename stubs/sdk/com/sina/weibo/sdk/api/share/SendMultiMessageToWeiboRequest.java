/* Stand-in for the legacy Weibo share SDK's SendMultiMessageToWeiboRequest (not served in this
 * form): a plain request holder. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

	public WeiboMultiMessage multiMessage;
}
