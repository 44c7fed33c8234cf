package com.pelvelio.carbook.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson conversions for replies read whole.
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	/** The JSON object as an instance of cls; null when the text does not fit. */
	public static Object JsonToBean(Class<?> cls, String json) {
		try {
			return GSON.fromJson(json, cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A JSON object of names to values, every value as a string (a HashMap<String,String>). */
	public static Object JsonToCollection(String json) {
		try {
			return GSON.fromJson(json, new TypeToken<HashMap<String, String>>() {
			}.getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
