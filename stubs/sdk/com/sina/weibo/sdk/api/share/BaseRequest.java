/* Stand-in for the legacy Weibo share SDK's BaseRequest (not served in this form). */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

	public String transaction;
}
