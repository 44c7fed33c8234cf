/*
 * Part of the stand-in for the app's backend server: one request as the handlers see it, the form
 * fields (url-encoded or multipart) and the uploaded files in the order they came.
 */
package com.pelvelio.carbook.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {

	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final List<byte[]> files = new ArrayList<byte[]>();
	/** The server's own address, e.g. "http://127.0.0.1:18080/". */
	public String baseUrl;

	/** The raw field, or null when it was not sent. */
	public String get(String key) {
		return params.get(key);
	}

	/** The trimmed field, or null when it is absent, empty or the text "null" (the client sends uid+""). */
	public String str(String key) {
		String v = params.get(key);
		if (v == null) {
			return null;
		}
		v = v.trim();
		return v.isEmpty() || v.equals("null") ? null : v;
	}

	/** The caller's uid, or null for an anonymous caller ("", "0", "null" or no uid). */
	public String uid() {
		String v = str("uid");
		return v == null || v.equals("0") ? null : v;
	}

	/** Absolute URL for a path of this server ("/Public/x.png"); other values are returned as they are. */
	public String url(String path) {
		return Store.absolute(baseUrl, path);
	}
}
