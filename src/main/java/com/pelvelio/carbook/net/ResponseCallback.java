package com.pelvelio.carbook.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What a request task hands its reply to, on the UI thread. Screens either take the reply body
 * in got, or leave got as it is and take the reply read as the {status, msg, data} envelope:
 * onSuccess when status is "100", otherwise onFailure with the status and msg, then onFinish.
 * Both maps hold the reply's top-level fields as strings (objects and arrays as JSON text).
 */
public abstract class ResponseCallback {

	public void got(String result) {
		Map<String, String> reply = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(result);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// A JSON null stays null; a numeric status of 100 becomes "100" and counts as
				// success.
				reply.put(key, json.isNull(key) ? null : json.get(key).toString());
			}
		} catch (JSONException e) {
			// A reply that is not a JSON object takes the no-reply path, with an empty map.
			failed(reply);
			return;
		}
		if ("100".equals(reply.get("status"))) {
			onSuccess(reply);
		} else {
			int status;
			try {
				// A missing or non-numeric status gives -1, the same code as a lost connection.
				status = Integer.parseInt(reply.get("status"));
			} catch (NumberFormatException e) {
				status = -1;
			}
			onFailure(status, reply.get("msg"));
		}
		// onFinish follows onSuccess or onFailure for every JSON reply.
		onFinish(reply);
	}

	/** The request got no reply (or one that is not JSON): onFailure(-1, …), then onFinish. */
	void failed(Map<String, String> reply) {
		onFailure(-1, "网络连接失败");
		onFinish(reply);
	}

	protected void onSuccess(Map<String, String> reply) {
	}

	protected void onFailure(int statusCode, String message) {
	}

	protected void onFinish(Map<String, String> reply) {
	}
}
