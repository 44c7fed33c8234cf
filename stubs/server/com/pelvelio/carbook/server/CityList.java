/*
 * Part of the stand-in for the app's backend server: the city list of the violation lookup. The
 * app asked a third-party city service for it; it now asks <server>/wz/citys, answered here in
 * that service's shape {"resultcode":"200","reason":...,"result":[{province, province_code,
 * citys:[{city_name, city_code, abbr, engine, engineno, classa, classno, regist, registno}]}]}
 * from the seed data's "cities". The fields sent (key, format, province) are not needed.
 */
package com.pelvelio.carbook.server;

import com.google.gson.JsonObject;

class CityList {

	static final String PATH = "/wz/citys";

	static String json(Store store) {
		JsonObject o = new JsonObject();
		o.addProperty("resultcode", "200");
		o.addProperty("reason", "查询成功");
		o.add("result", store.array("cities"));
		return Reply.GSON.toJson(o);
	}
}
