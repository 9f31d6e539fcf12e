/*
 * Tests yuan and fen conversion and currency formatting. Yuan to fen multiplies by 100, and fen to
 * yuan gives 1200 as "12". formatFen pads to 12 digits, and formatCurrency groups digits and adds
 * a symbol according to the currency type.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tordevo.sys.enums.CurrencyEnum;

import org.junit.jupiter.api.Test;

class CurrencyUtilTest {

	@Test
	void convertsYuanAndFen() {
		assertEquals("1234", CurrencyUtil.yuanToFen(12.34));
		assertEquals("1205", CurrencyUtil.yuanToFen("12.05"));
		assertEquals("12.05", CurrencyUtil.fenToYuan(1205L));
		assertEquals("12", CurrencyUtil.fenToYuan("1200"));
		assertEquals("000000001234", CurrencyUtil.formatFen("1234"));
	}

	@Test
	void formatsByCurrency() {
		assertEquals("1,234,567.89", CurrencyUtil.formatCurrency("1234567.891"));
		assertEquals("$1,234.50", CurrencyUtil.formatCurrency("1234.5", CurrencyEnum.DOLLAR.type(), true));
		assertEquals("￥1,234.5", CurrencyUtil.formatCurrency("1234.5", CurrencyEnum.RMB_EN_0.type(), true));
		// RMB_ZH groups by four digits, as in "123,4567". An unknown type such as 99 gives null.
		assertEquals("123,4567.00", CurrencyUtil.formatCurrency("1234567", CurrencyEnum.RMB_ZH.type()));
		assertNull(CurrencyUtil.formatCurrency("1", 99, true));
	}
}
