package com.pelvelio.carbook.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;

/**
 * Gson conversions for replies read whole.
 */
public class JsonUtil {

	/** An empty array where one of the app's objects is expected reads as null: the server writes an empty section as []. */
	private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			// The adapter Gson would use without this factory, so anything that is not an array
			// reads as before.
			final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
			// Returning null for other types passes them on to Gson's other adapters, so strings,
			// numbers and collections keep their usual reading.
			return !type.getRawType().getName().startsWith("com.pelvelio.carbook.") ? null : new TypeAdapter<T>() {
				@Override
				public void write(JsonWriter out, T value) throws IOException {
					delegate.write(out, value);
				}

				@Override
				public T read(JsonReader in) throws IOException {
					if (in.peek() != JsonToken.BEGIN_ARRAY) {
						return delegate.read(in);
					}
					// Only an empty array is skipped; one with elements makes endArray throw, and
					// the whole conversion fails.
					in.beginArray();
					in.endArray();
					return null;
				}
			};
		}
	}).create();

	/** The JSON object as an instance of cls; null when the text does not fit. */
	public static Object JsonToBean(Class<?> cls, String json) {
		try {
			// A null or empty text gives null without an exception.
			return GSON.fromJson(json, cls);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A JSON object of names to values, every value as a string (a HashMap<String,String>). */
	public static Object JsonToCollection(String json) {
		try {
			// Numbers and booleans come back as their text; a nested object or array as a value
			// fails the whole conversion.
			return GSON.fromJson(json, new TypeToken<HashMap<String, String>>() {
			}.getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
