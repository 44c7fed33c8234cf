/* Stand-in for the legacy Weibo share SDK's WeiboMultiMessage (not served in this form). */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
}
