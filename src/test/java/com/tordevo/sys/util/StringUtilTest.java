/*
 * Checks StringUtil's parsing of numbers and flags, its number and text formatting, and the
 * PatternUtil matching helpers, using small inputs with known results.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class StringUtilTest {

	@Test
	void convertsText() {
		// Blank text and the literal "null" both count as null, but "0" does not.
		assertTrue(StringUtil.isNull(" "));
		assertTrue(StringUtil.isNull("null"));
		assertFalse(StringUtil.isNull("0"));
		// The value is trimmed and truncated, so " 12.7 " gives 12.
		assertEquals(12, StringUtil.getInteger(" 12.7 "));
		assertEquals(150.0, StringUtil.getDouble("1.5E2"));
		assertEquals(0.015, StringUtil.getDouble("1.5e-2"), 1e-12);
		assertEquals(-3L, StringUtil.getLong("-3"));
		assertEquals(1234567890123456789L, StringUtil.getLong("1234567890123456789"));
		// Trailing letters make the whole value 0, not 12.
		assertEquals(0, StringUtil.getInteger("12abc"));
		assertTrue(StringUtil.isInteger(" -42 "));
		assertFalse(StringUtil.isInteger("4.2"));
		// getBoolean accepts "ON", "1" and "true" whatever their case or surrounding spaces.
		// "yes", "0" and null are false.
		assertTrue(StringUtil.getBoolean("ON") && StringUtil.getBoolean("1") && StringUtil.getBoolean(" True "));
		assertFalse(StringUtil.getBoolean("0") || StringUtil.getBoolean("yes") || StringUtil.getBoolean(null));
	}

	@Test
	void formatsText() {
		assertEquals("3.14", StringUtil.decimal("3.14159"));
		assertEquals("3.142", StringUtil.decimal(3.14159, 3));
		// Scale 0 gives "3" with no decimal point.
		assertEquals("3", StringUtil.decimal(3.4, 0));
		assertEquals("1,234", StringUtil.format(1234L, "#,###"));
		assertEquals("007", StringUtil.lpad("7", '0', 3));
		// lpad never cuts, so "1234" stays four characters.
		assertEquals("1234", StringUtil.lpad("1234", '0', 3));
		// Each Chinese character counts 2 and each ASCII letter 1, so 2 + 2 + 1 = 5.
		assertEquals(5, StringUtil.getWordLength("中文a"));
		assertEquals(0, StringUtil.getWordLength(null));

		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("a", 1);
		map.put("b", Arrays.asList("x", 2.5));
		// Map values are quoted as strings, while list items inside are joined without quotes.
		assertEquals("{\"a\":\"1\",\"b\":\"[x,2.5]\"}", StringUtil.toString(map));
		// A Date is written as "yyyy-MM-dd HH:mm:ss".
		assertEquals("[1,1970-01-01 00:00:00]", StringUtil.toString(new Object[] {1, DateUtil.getDate("1970-01-01")}));
		assertEquals("[1,2]", StringUtil.toString(new int[] {1, 2}));
		assertEquals("[a,b]", StringUtil.toString(new String[] {"a", "b"}));
		assertNull(StringUtil.toString(null));
	}

	@Test
	void matchesPatterns() {
		// isMatch finds the pattern anywhere, so "\\d+" matches "abc123".
		assertTrue(PatternUtil.isMatch("abc123", "\\d+"));
		assertTrue(PatternUtil.isMatch("ABC", "^abc$", Pattern.CASE_INSENSITIVE));
		assertTrue(PatternUtil.isNotMatch("abc", "\\d"));
		assertFalse(PatternUtil.isMatch(null, "x"));

		// Each match array holds the whole match first, then its groups.
		List<String[]> pairs = PatternUtil.getMatches("a=1&b=2", "(\\w)=(\\d)");
		assertEquals(2, pairs.size());
		assertArrayEquals(new String[] {"b=2", "b", "2"}, pairs.get(1));
		// Returns group 2 of every match, so "1" and "2".
		assertEquals(Arrays.asList("1", "2"), PatternUtil.getMatches("a=1&b=2", "(\\w)=(\\d)", 0, 2));
		assertArrayEquals(new String[] {"a=1", "a", "1"}, PatternUtil.getMatch("a=1&b=2", "(\\w)=(\\d)"));
		// Takes the flags, then the group to return.
		assertEquals("b", PatternUtil.getMatch("x B=2", "(b)=", Pattern.CASE_INSENSITIVE, 1).toLowerCase());
		// No match gives null, and so does null input.
		assertNull(PatternUtil.getMatch("abc", "\\d"));
		assertNull(PatternUtil.getMatches(null, "x"));
	}
}
