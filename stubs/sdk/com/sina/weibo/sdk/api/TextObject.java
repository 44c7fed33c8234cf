/* Stand-in for the legacy Weibo share SDK's TextObject (not served in this form). */
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
}
