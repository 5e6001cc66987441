/*
 * Converts between JSON text and Java objects with Gson, creating a new Gson on each call. The
 * three parse methods return null for blank input instead of passing it to Gson.
 */
package com.selbenor.fuliduo.social;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

public class JsonUtils {
	
	public static Map<String,Map<String,String[]>> fromJsonToMap(String json) {
		if (StringUtils.isBlank(json))
			return null;
		
		// MapTypeToken keeps the nested generic type, so the values come back as maps of string
		// arrays rather than raw maps.
		Type type = new MapTypeToken().getType();
		return new Gson().fromJson(json, type);
	}
	
	public static <T> T fromJson(String json, Type type) {
		if (StringUtils.isBlank(json))
			return null;
		Gson gson = new Gson();
		return gson.fromJson(json, type);
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		if (StringUtils.isBlank(json))
			return null;
		Gson gson = new Gson();
		return gson.fromJson(json, classOfT);
	}
	
	public static String toJson(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

}
