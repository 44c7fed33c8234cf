/*
 * Builds a fresh map of the request parameters every call shares, tagged with the given action,
 * for subclasses to extend.
 */
package com.pelvelio.carbook.service;

import com.pelvelio.carbook.import_or_baseinfo.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class BaseService {

	/**
	 * 功能描述  获取一个map 把参数集合放进去返回
	 * @return
	 */
	protected Map<String, String> getBaseMap(String action) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ver", "1.0.0");
		params.put("devicetype", "android");
		// Read from a static field at call time, so a value set later appears in later maps.
		params.put("devicetoken", MyApplication.deviceId);
		params.put("action", action);
		return params;
	}

}
