/*
 * Reads values from a fastjson JSONObject by key and converts them to strings or numbers.
 * getString returns null for a missing key and for a key mapped to null; the numeric getters pass
 * that string on to the StringUtil converters.
 */
package com.tordevo.sys.util;

import com.alibaba.fastjson.JSONObject;

/**
 * 描述：JSONObject处理工具类.
 */
public class JsonUtil {

    /**
     * 描述：根据key取值.
     *
     * @return 如果不存在返回空，其他情况都就String值
     */
	public static String getString(JSONObject obj,String key){
		// Both a missing key and an explicit null value give null; any other value is turned into
		// a string, e.g. the number 5 becomes "5".
		if(!obj.containsKey(key)){
			return null;
		}
		
		if(null==obj.get(key)){
			return null;
		}
		
		return obj.getString(key);
	}
	
	/**
	 * 描述：根据key取值.
	 *
	 * @return 如果不存在返回空，其他情况都就Integer值,如果无法转换成Integer，返回空
	 */
	public static Integer getInteger(JSONObject obj, String key) {
		return StringUtil.getInteger(getString(obj, key));
	}
	
	/**
	 * 描述：根据key取值.
	 *
	 * @return 如果不存在返回空，其他情况都就Float值,如果无法转换成Float，返回空
	 */
	public static Float getFloat(JSONObject obj, String key) {
		return StringUtil.getFloat(getString(obj, key));
	}
	
	/**
	 * 描述：根据key取值.
	 *
	 * @return 如果不存在返回空，其他情况都就Double值,如果无法转换成Double，返回空
	 */
	public static Double getDouble(JSONObject obj, String key) {
		return StringUtil.getDouble(getString(obj, key));
	}
	
	/**
	 * 描述：根据key取值.
	 *
	 * @return 如果不存在返回空，其他情况都就Long值,如果无法转换成Long，返回空
	 */
	public static Long getLong(JSONObject obj, String key) {
		return StringUtil.getLong(getString(obj, key));
	}

}
