/*
 * Checks lists for null or emptiness and converts fastjson JSONArray values into plain Java lists.
 * Conversion recurses together with MapUtil.fromJsonObject, so nested JSON objects become HashMaps
 * and nested arrays become ArrayLists at every depth.
 */
package com.tordevo.sys.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：List处理工具类
 */
public class ListUtil {

    /**
     * 功能描述：判断是否为空
     *
     * 参数及返回值说明：
     * @param list 被判断的List
     */
    public static boolean isNull(List<?> list) {
        if (null == list || list.size() == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 功能描述：判断是否不为空
     *
     * 参数及返回值说明：
     * @param list 被判断的List
     */
    public static boolean isNotNull(List<?> list) {
        return !isNull(list);
    }

    /**
     * Returns null, not an empty array, when the list is null or empty.
     */
    public static Object[] toArray(List<?> list) {
        if (isNull(list)) {
            return null;
        }

        return list.toArray();
    }

    /**
     * Never returns null: a null or empty array gives an empty list. Element order is kept, e.g.
     * [1,{"a":[2]}] becomes [1, {a=[2]}].
     */
    public static List<Object> fromJsonArray(JSONArray arr) {
        List<Object> list = new ArrayList<>();

        if (null == arr || arr.size() <= 0) {
            return list;
        }

        Object tempVal = null;
        for (int i = 0; i < arr.size(); i++) {
            tempVal = arr.get(i);

            if (tempVal instanceof JSONObject) {
                list.add(MapUtil.fromJsonObject((JSONObject) tempVal));
            }
            else if (tempVal instanceof JSONArray) {
                list.add(fromJsonArray((JSONArray) tempVal));
            }
            else {
                list.add(tempVal);
            }
        }

        return list;
    }

}
