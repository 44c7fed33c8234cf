/* Stand-in for the legacy Weibo share SDK's BaseResponse (not served in this form). */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {

	public int errCode;
	public String errMsg;
}
