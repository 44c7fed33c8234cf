package com.pelvelio.carbook.net;

import com.pelvelio.carbook.service.BaseService;

import java.util.Map;

/**
 * The fields every request carries (BaseService.getBaseMap) for an action code; callers add
 * their own fields to the returned map.
 */
public class RequestParams extends BaseService {

	public static Map<String, String> create(String action) {
		// A new RequestParams on every call; build and createParams are the same call.
		return new RequestParams().getBaseMap(action);
	}

	public static Map<String, String> build(String action) {
		return create(action);
	}

	public static Map<String, String> createParams(String action) {
		return create(action);
	}
}
