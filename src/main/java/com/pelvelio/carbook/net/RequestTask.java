package com.pelvelio.carbook.net;

import java.util.Map;

/**
 * The name the newer screens use for HttpTask.
 */
public class RequestTask extends HttpTask {

	public RequestTask(Map<String, String> params, ResponseCallback callback) {
		// Only the fields-and-callback form; file and address posts go through HttpTask.
		super(params, callback);
	}
}
