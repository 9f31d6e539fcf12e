/*
 * Converts loosely written strings to numbers and booleans, formats numbers, pads and measures
 * text, and renders objects as strings. Through isNull, null, blank text and the literal "null"
 * all count as empty. All the numeric getters go through getDouble, so empty or unparsable input
 * gives 0 instead of an exception, and only the unparsable case is logged. decimal builds a
 * DecimalFormat pattern from a scale and passes it to format, while toString recurses into arrays,
 * lists and maps.
 */
package com.tordevo.sys.util;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringUtil {
	
	private static final Logger log = LoggerFactory.getLogger(StringUtil.class);
	
	private static final String CONST_STRING_NULL = "null";
	
	private static final String CONST_BOOLEAN_TRUE_ON = "on";
	private static final String CONST_BOOLEAN_TRUE_TRUE = "true";
	private static final String CONST_BOOLEAN_TRUE_1 = "1";
	private static final String CONST_BOOLEAN_FALSE_0 = "0";
	
	private static final String CONST_DIGIT_E_DOWN = "-";
	/**
	 * Indices of the exponent sign and of the exponent digits among the groups returned for
	 * getDouble's pattern.
	 */
	private static final int CONST_DIGIT_E_DOWN_INDEX = 5;
	private static final int CONST_DIGIT_E_VALUE_INDEX = 6;
	
	public static boolean isNull(String str) {
		// Whitespace-only input counts as null, as does the four-letter text "null".
		if(null == str || PatternUtil.isMatch(str, "^\\s*$")) {
			return true;
		}
		if(CONST_STRING_NULL.equals(str)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isNotNull(String str) {
		return !isNull(str);
	}
	
	/**
	 * 获取short类型的数据
	 * @param str String
	 * @return short
	 */
	public static short getShort(String str) {
	    // Goes through a double and narrows with Java's casts, so "3.9" gives 3 and "40000" wraps
	    // to -25536 rather than clamping.
	    Double d = getDouble(str);
	    return d.shortValue();
	}
	
	/**
	 * 获取int类型的数据
	 * @param str String
	 * @return int
	 */
	public static int getInteger(String str) {
	    // "2.7" gives 2 and "abc" gives 0; values past the int range stop at Integer.MAX_VALUE or
	    // MIN_VALUE.
	    Double d = getDouble(str);
	    return d.intValue();
	}
	
	/**
	 * 判断字符串是否一个整数
	 * @param str String
	 * @return boolean
	 */
	public static boolean isInteger(String str) {
	    // Accepts surrounding spaces and a leading minus, but no plus sign, decimal point or
	    // exponent.
	    return PatternUtil.isMatch(str, "^\\s*(-?[0-9]+)\\s*$");
	}
	
	/**
	 * 获取long类型的数据
	 * @param str String
	 * @return long
	 */
	public static long getLong(String str) {
	    // Whole numbers are parsed directly so every digit is kept: "9007199254740993" stays exact
	    // here, while a double would round it to 9007199254740992.
	    if(isInteger(str))
	        return Long.parseLong(str.trim());
	    Double d = getDouble(str);
	    return d.longValue();
	}
	
	/**
	 * 获取float类型的数据
	 * @param str String
	 * @return float
	 */
	public static float getFloat(String str) {
	    Double d = getDouble(str);
	    return d.floatValue();
	}
	
	/**
	 * 获取double类型的数据
	 * @param str String
	 * @return double
	 */
	public static double getDouble(String str) {
	    if(isNull(str))
	        return 0;
	    
	    int negativeExponent = 0;
	    int exponent = 0;
	    double value = 0;
	    // A digit is required before any decimal point, so ".5" and "+5" fail and give 0; group 1
	    // is the mantissa.
	    String[] matches = PatternUtil.getMatch(str, "^\\s*((-?\\d+)(\\.\\d+)?)(E(-|\\+)?(\\d+))?\\s*$", Pattern.CASE_INSENSITIVE);
	    if(null == matches) {
	    	log.error(String.format("数据转换异常:从类型(String)值(%s)转换为类型(Double)", str));
	        return 0;
	    }
	    value = Double.parseDouble(matches[1]);
	    if(isNotNull(matches[CONST_DIGIT_E_DOWN_INDEX]) && CONST_DIGIT_E_DOWN.equals(matches[CONST_DIGIT_E_DOWN_INDEX])) {
	    	negativeExponent = 1;
	    }
	    if(isNotNull(matches[CONST_DIGIT_E_VALUE_INDEX])) {
	        exponent = getInteger(matches[CONST_DIGIT_E_VALUE_INDEX]);
	    }
	    // "2.5e-3" sets the flag with exponent 3 and is reparsed as "2.5E-3", giving 0.0025. An
	    // exponent of 0 keeps the mantissa, and one too large gives infinity.
	    if(0 < exponent) {
	        // Parsed whole rather than shifted one digit at a time, so "1.1E2" gives 110.0 exactly.
	        value = Double.parseDouble(matches[1] + "E" + ((1 == negativeExponent) ? -exponent : exponent));
	    }
	    return value;
	}
	
	/**
	 * 获取boolean类型的数据
	 * @param str String
	 * @return boolean
	 */
	public static boolean getBoolean(String str) {
	    if(isNull(str)) {
	        return false;
	    }
	    // "0", "1", "true" and "on" are compared after trimming, the two words without regard to
	    // case; any other text, such as "yes", gives false.
	    if(str.trim().equals(CONST_BOOLEAN_FALSE_0)) {
	        return false;
	    }
	    if(str.trim().equals(CONST_BOOLEAN_TRUE_1) || CONST_BOOLEAN_TRUE_TRUE.equalsIgnoreCase(str.trim()) || CONST_BOOLEAN_TRUE_ON.equalsIgnoreCase(str.trim())) {
	        return true;
	    }
	    return false;    
	}
	
	/**
	 * 格式化数字保留两位
	 * @param str String
	 * @return String
	 */
	public static String decimal(String str) {
	    return decimal(str, 2);
	}
	
	/**
	 * 格式化数字保留两位 
	 * @param value Double
	 * @return String
	 */
	public static String decimal(Double value) {
	    return decimal(value, 2);
	}
	
	/**
	 * 格式化数字保留位数     保留位数用[0]补齐
	 * @param str String
	 * @param scale int
	 * @return String
	 */
	public static String decimal(String str, int scale) {
	    double value = getDouble(str);
	    return decimal(Double.valueOf(value), scale);
	}
	
	/**
	 * 格式化数字保留位数     保留位数用[0]补齐
	 * @param value Double
	 * @param scale int
	 * @return String
	 */
	public static String decimal(Double value, int scale) {
	    // A scale of 2 builds "#0.00"; a scale of 0 or less leaves "#0", which prints a whole
	    // number.
	    String format = "#0";
	    for(int i=0; i<scale; i++) {
	        format += (i == 0 ? "." : "") + "0";
	    }
	    // DecimalFormat rounds half to even, so decimal("2.5", 0) gives "2" while decimal("3.5",
	    // 0) gives "4".
	    return format(value, format);
	}
	
	/**
	 * 格式化数据
	 * @param value Long
	 * @param pattern String
	 * @return String
	 */
	public static String format(Long value, String pattern) {
	    DecimalFormat df = new DecimalFormat(pattern);
	    return df.format(value);
	}
	
	/**
	 * 格式化数据
	 * @param value Integer
	 * @param pattern String
	 * @return String
	 */
	public static String format(Integer value, String pattern) {
	    DecimalFormat df = new DecimalFormat(pattern);
	    return df.format(value);
	}
	
	/**
	 * 格式化数据
	 * @param value Double
	 * @param pattern String
	 * @return String
	 */
	public static String format(Double value, String pattern) {
	    // A new DecimalFormat is built on each call, so no instance is shared between threads.
	    DecimalFormat df = new DecimalFormat(pattern);
	    return df.format(value);
	}
	
	public static String getFilePathByClassName(String clzName) {
		// "a.b.C" maps to the classes folder plus "a/b/C.class".
		return SystemUtil.getClassesPath() + clzName.replaceAll("\\.", "/") + ".class";
	}
	
	/**
	 * 左补齐字符串
	 * @param src String
	 * @param c char
	 * @param length int
	 * @return String
	 */
	public static String lpad(String src, char c, int length) {
		// Text already at or past the length comes back unchanged and is never cut; lpad("7", '0',
		// 3) gives "007".
		if(src.length() >= length) {
			return src;
		}
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<(length-src.length()); i++) {
			sb.append(c);
		}
		sb.append(src);
		return sb.toString();
	}
	
	public static void appendXmlElement(StringBuilder sb, String eleName, String eleValue) {
		sb.append("<").append(eleName).append(">").append(eleValue).append("</").append(eleName).append(">");
	}
	
	/**
	 * 获取字符串长度
	 * @param word String
	 * @return int
	 */
	public static int getWordLength(String word) {
		if(isNull(word)) {
			return 0;
		} 
		// Each character outside 0x00 to 0xff is replaced by two characters, so it counts double:
		// "ab中" measures 4.
		return word.replaceAll("[^\\x00-\\xff]", "**").length();
	}
	
	public static String toString(Object obj) {
		if(null == obj) {
			// A null object gives null, but a null element inside an array, list or map is written
			// as the text "null" by StringBuilder.
			return null;
		} 
		if(ClassUtil.isString(obj)) {
			return (String) obj;
		} 
		if(ClassUtil.isInteger(obj) || ClassUtil.isFloat(obj) || ClassUtil.isDouble(obj)) {
			return obj + "";
		} 
		if(ClassUtil.isDate(obj)) {
			return DateUtil.getFormat((Date) obj, "yyyy-MM-dd HH:mm:ss");
		} 
		if(ClassUtil.isArray(obj)) {
			StringBuilder sb = new StringBuilder();
			sb.append("["); 
			for(int i=0; i<Array.getLength(obj); i++) {
				sb.append(0 == i ? "" : ",").append(toString(Array.get(obj, i)));
			}
			sb.append("]");
			return sb.toString();
		} 
		if(ClassUtil.isList(obj)) {
			StringBuilder sb = new StringBuilder();
			sb.append("["); 
			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>) obj;
			for(int i=0; i<list.size(); i++) {
				sb.append(0 == i ? "" : ",").append(toString(list.get(i)));
			}
			sb.append("]");
			return sb.toString();
		} 
		if(ClassUtil.isMap(obj)) {
			StringBuilder sb = new StringBuilder();
			sb.append("{"); 
			@SuppressWarnings("unchecked")
			Map<Object, Object> map = (Map<Object, Object>) obj;
			Iterator<Object> it = map.keySet().iterator();
			int count = 0;
			while(it.hasNext()) {
				Object key = it.next();
				if(0 != count++) {
					sb.append(",");
				}
				// Keys follow the map's own iteration order. Every value is quoted after its own
				// conversion, so a list value appears as "[1,2]" inside quotes.
				sb.append("\"").append(key).append("\":\"").append(toString(map.get(key))).append("\"");
			}
			sb.append("}");
			return sb.toString();
		} 
		return obj.toString();
	}

}
