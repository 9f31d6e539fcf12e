/*
 * Type checks and string-to-value conversion keyed by class names that ReflectUtil.getClass
 * resolves. The checkType overloads test assignability, getValue turns a string into an instance
 * of one of a fixed set of types, and the remaining methods are instanceof shortcuts.
 */
package com.tordevo.sys.util;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassUtil {
	private static final Logger log = LoggerFactory.getLogger(ClassUtil.class);

	public static Class<?> getType(Object obj) {
		return obj.getClass();
	}

	/**
	 * 判断对象是否兼容某类型
	 * 
	 * @param clzName 类路径
	 * @param obj     对象
	 * @return true:兼容 false:不兼容
	 */
	public static boolean checkType(String clzName, Object obj) {
		// A null object counts as compatible with any type, whereas the overload below returns
		// false for a null class.
		if (obj == null) {
			return true;
		}
		Class<?> clz = ReflectUtil.getClass(clzName);
		return clz.isAssignableFrom(obj.getClass());
	}

	/**
	 * 判断类是否兼容某类型
	 * 
	 * @param clzName 类路径
	 * @param iclz    类
	 * @return true:兼容 false:不兼容
	 */
	public static boolean checkType(String clzName, Class<?> iclz) {
		if (iclz == null) {
			return false;
		}
		Class<?> clz = ReflectUtil.getClass(clzName);
		return clz.isAssignableFrom(iclz);
	}

	public static Object getValue(String className, String value) {
		// The class is resolved even when the value is empty, and an empty value then returns
		// null. Matching uses equals, so only the exact listed classes convert; any other class,
		// including a subclass of one of them, logs an error and returns null.
		Class<?> clz = ReflectUtil.getClass(className);
		if (StringUtil.isNull(value)) {
			return null;
		}
		if (clz.equals(String.class)) {
			return value;
		} else if (clz.equals(Integer.class)) {
			return StringUtil.getInteger(value);
		} else if (clz.equals(Long.class)) {
			return StringUtil.getLong(value);
		} else if (clz.equals(Double.class)) {
			return StringUtil.getDouble(value);
		} else if (clz.equals(Date.class)) {
			return DateUtil.getDate(value);
		} else if (clz.equals(BigDecimal.class)) {
			return new BigDecimal(value);
		} else {
			log.error("未定义转换的class类型({})", className);
		}
		return null;
	}

	public static boolean isString(Object obj) {
		return obj instanceof String;
	}

	public static boolean isDouble(Object obj) {
		return obj instanceof Double;
	}

	public static boolean isFloat(Object obj) {
		return obj instanceof Float;
	}

	public static boolean isInteger(Object obj) {
		return obj instanceof Integer;
	}

	public static boolean isDate(Object obj) {
		return obj instanceof Date;
	}

	public static boolean isArray(Object obj) {
		// This calls getClass directly, so a null argument throws NullPointerException, while the
		// instanceof checks simply return false.
		return obj.getClass().isArray();
	}

	public static boolean isList(Object obj) {
		return obj instanceof List;
	}

	public static boolean isMap(Object obj) {
		return obj instanceof Map;
	}
}
