/*
 * Null-tolerant helpers for object arrays: emptiness checks, joining into one string, and
 * flattening several arrays into a single list.
 */
package com.tordevo.sys.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtil {
	/**
	 * @param arr
	 * @Description 判断是否为空(含对象为null)
	 */
	public static boolean isNull(Object[] arr) {
		if (null == arr || 0 == arr.length) {
			return true;
		}
		return false;
	}

	/**
	 * @param arr
	 * @Description 判断是否不为空(不包含对象为null)
	 */
	public static boolean isNotNull(Object[] arr) {
		return !isNull(arr);
	}

	/**
	 * Also returns true when every element is null or has a toString that StringUtil.isNotNull
	 * rejects; a single non-blank element makes it false.
	 */
	public static boolean isNullData(Object[] arr) {
		if (null == arr || 0 == arr.length) {
			return true;
		}
		for (int i = 0; i < arr.length; i++) {
			if (null != arr[i] && StringUtil.isNotNull(arr[i].toString())) {
				return false;
			}
		}
		return true;
	}

	public static String connect(Object[] arr, String split) {
		if (isNull(arr) || isNullData(arr)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.length; i++) {
			// Null elements are not skipped here: StringBuilder appends them as "null", so {null,
			// "a"} joined with "," gives "null,a".
			sb.append(0 == i ? "" : split).append(arr[i]);
		}
		return sb.toString();
	}

	@SafeVarargs
	public static <T> List<T> add(T[]... arr) {
		List<T> list = new ArrayList<T>();
		if (isNotNull(arr)) {
			for (int i = 0; i < arr.length; i++) {
				if (isNotNull(arr[i])) {
					list.addAll(Arrays.asList(arr[i]));
				}
			}
		}
		return list;
	}
}
