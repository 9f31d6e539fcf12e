/*
 * Converts amounts between yuan and fen (hundredths of a yuan) and formats them as strings through
 * StringUtil, taking currency patterns and signs from CurrencyEnum.
 */
package com.tordevo.sys.util;

import com.tordevo.sys.enums.CurrencyEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CurrencyUtil {

	private static final Logger log = LoggerFactory.getLogger(CurrencyUtil.class);

	public static String yuanToFen(Double value) {
		// Multiplies by 100, so 12.5 yuan becomes 1250.0, and asks StringUtil.decimal for 0
		// decimal places.
		return StringUtil.decimal(value * 100, 0);
	}

	public static String yuanToFen(String value) {
		return StringUtil.decimal(StringUtil.getDouble(value) * 100, 0);
	}

	public static String fenToYuan(Long value) {
		// Dividing by 100.0 keeps the fractional part; integer division by 100 would turn 12345
		// fen into 123 instead of 123.45.
		return StringUtil.format(value / 100.0, "#0.##");
	}

	public static String fenToYuan(String value) {
		return StringUtil.format(StringUtil.getLong(value) / 100.0, "#0.##");
	}

	public static String formatFen(Long value) {
		return StringUtil.format(value, "000000000000");
	}

	public static String formatFen(String value) {
		return formatFen(StringUtil.getLong(value));
	}

	public static String formatCurrency(String value) {
		return formatCurrency(value, CurrencyEnum.RMB_EN.type(), false);
	}

	public static String formatCurrency(String value, int currency) {
		return formatCurrency(value, currency, false);
	}

	public static String formatCurrency(String value, int currency, boolean signFlag) {
		// An unknown currency code logs an error and returns null. When signFlag is set, the
		// enum's sign is prepended to its format pattern.
		CurrencyEnum cenum = CurrencyEnum.getCurrency(currency);
		if (null == cenum) {
			log.error("货币类型({})没有定义", currency);
			return null;
		}
		String format = (signFlag ? cenum.sign() : "") + cenum.format();
		return StringUtil.format(StringUtil.getDouble(value), format);
	}
	
}
