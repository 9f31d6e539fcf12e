/*
 * Checks maps for null or emptiness, merges two maps, converts fastjson JSONObject values into
 * nested HashMaps, and reads values by key as strings, numbers or booleans. fromJsonObject
 * recurses together with ListUtil.fromJsonArray. getString returns "" for a missing map, a missing
 * key or a null value, unlike JsonUtil.getString, which returns null. The typed getters pass that
 * string on to the StringUtil converters.
 */
package com.tordevo.sys.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 描述：Map处理工具类
 */
public class MapUtil {

	/**
	 * 功能描述：Map是否为空
	 *
	 * 参数及返回值说明：
	 * @param map 被判断的Map
	 * @return true 为空、false 不为空
	 */
	public static boolean isNull(Map<?, ?> map) {
		return null == map || map.isEmpty();
	}
	
	/**
	 * 功能描述：Map是否不为空
	 *
	 * 参数及返回值说明：
	 * @param map 被判断的Map
	 * @return true 不为空、false 为空
	 */
	public static boolean isNotNull(Map<?, ?> map) {
		return !isNull(map);
	}

	/**
	 * 功能描述：两个Map合并
	 *
	 * 参数及返回值说明：
	 * @return 已经合并的Map
	 */
	public static <T> Map<String, T> contactMap(Map<String, T> map1, Map<String, T> map2) {
		// A new map is built, so neither input is modified; map2 is copied last, so its values win
		// on shared keys, e.g. {a=1} and {a=2} give {a=2}.
		Map<String, T> retMap = new HashMap<String, T>(16);

		if (null != map1) {
			retMap.putAll(map1);
		}

		if (null != map2) {
			retMap.putAll(map2);
		}

		return retMap;
	}

	/**
	 * Returns an empty map for null input, so the result is never null.
	 */
	public static Map<String, Object> fromJsonObject(JSONObject obj) {
		Map<String, Object> retMap = new HashMap<>(16);

		if (null == obj) {
			return retMap;
		}

		Iterator<String> it = obj.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Object tempVal = obj.get(key);

			// Nested objects and arrays are converted recursively, so the result holds no fastjson
			// container types at any depth.
			if (tempVal instanceof JSONObject) {
				retMap.put(key, fromJsonObject((JSONObject) tempVal));
			}
			else if (tempVal instanceof JSONArray) {
				retMap.put(key, ListUtil.fromJsonArray((JSONArray) tempVal));
			}
			else {
				retMap.put(key, tempVal);
			}
		}

		return retMap;
	}

	public static String getString(Map<String, Object> map, String key) {
		// An empty or null map gives "" before any lookup, which is also what a missing key or a
		// null value gives.
		if (isNull(map)) { return ""; }

		Object value = map.get(key);
		if (null == value) {
			return "";
		}
		else {
			return value.toString();
		}
	}

	public static Integer getInteger(Map<String, Object> map, String key) {
		// A missing key reaches StringUtil.getInteger as "", not null.
		return StringUtil.getInteger(getString(map, key));
	}

	public static Float getFloat(Map<String, Object> map, String key) {
		return StringUtil.getFloat(getString(map, key));
	}

	public static Double getDouble(Map<String, Object> map, String key) {
		return StringUtil.getDouble(getString(map, key));
	}

	public static Long getLong(Map<String, Object> map, String key) {
		return StringUtil.getLong(getString(map, key));
	}

	public static Boolean getBoolean(Map<String, Object> map, String key) {
		return StringUtil.getBoolean(getString(map, key));
	}

}
