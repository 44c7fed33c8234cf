/*
 * Part of the stand-in for the app's backend server: the reply envelope
 * {"status":"100","msg":"...","data":...}. "100" is success; any other status is a failure whose msg
 * the app shows. With no data the "data" key is left out: the app maps some replies with Gson onto an
 * object and others onto a list, and an absent member suits both (pass an empty list or JsonArray
 * where the app needs "[]").
 */
package com.pelvelio.carbook.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {

	public static final String OK = "100";
	public static final String FAIL = "101";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public final String status;
	public final String msg;
	public final Object data;
	/** Extra top-level keys beside status/msg/data (e.g. currpage, totalpage). */
	public final Map<String, Object> extra = new LinkedHashMap<String, Object>();

	private Reply(String status, String msg, Object data) {
		this.status = status;
		this.msg = msg;
		this.data = data;
	}

	public static Reply ok(Object data) {
		return new Reply(OK, "操作成功", data);
	}

	public static Reply ok(String msg, Object data) {
		return new Reply(OK, msg, data);
	}

	public static Reply fail(String status, String msg) {
		return new Reply(status, msg, null);
	}

	/** A failure with the general status "101". */
	public static Reply fail(String msg) {
		return new Reply(FAIL, msg, null);
	}

	/** Adds a top-level key beside status, msg and data. */
	public Reply put(String key, Object value) {
		extra.put(key, value);
		return this;
	}

	public String toJson() {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		if (data != null) {
			o.add("data", GSON.toJsonTree(data));
		}
		for (Map.Entry<String, Object> e : extra.entrySet()) {
			o.add(e.getKey(), GSON.toJsonTree(e.getValue()));
		}
		return GSON.toJson(o);
	}
}
