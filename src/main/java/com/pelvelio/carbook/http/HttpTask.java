package com.pelvelio.carbook.http;

import java.io.File;
import java.util.Map;

/**
 * The name some screens use for net.HttpTask.
 */
public class HttpTask extends com.pelvelio.carbook.net.HttpTask {

	public HttpTask(Map<String, String> params, ResponseCallback callback) {
		super(params, callback);
	}

	public HttpTask(Map<String, String> params, File file, ResponseCallback callback) {
		super(params, file, callback);
	}
}
