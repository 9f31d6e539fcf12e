/*
 * Tests DateUtil's parsing of text and objects, its formatting, date shifts, period boundaries and
 * intervals. The read helper parses a text and formats it with FULL, so each case shows which
 * fields parsing fills and which default to zero or to the first of the month. The cases cover
 * dashed and compact digit forms, with or without a space before the time, plus epoch seconds and
 * milliseconds.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DateUtilTest {

	/**
	 * The trailing "ms" prints three-digit milliseconds, for example "123", so DateUtil handles it
	 * apart from the usual pattern letters.
	 */
	private static final String FULL = "yyyy-MM-dd HH:mm:ss ms";

	private static String read(String text) {
		return DateUtil.getFormat(DateUtil.getDate(text), FULL);
	}

	@Test
	void readsEachTextForm() {
		assertEquals("2020-06-12 00:00:00 000", read("2020-06-12"));
		assertEquals("2020-06-01 00:00:00 000", read("2020-06"));
		assertEquals("2020-06-12 01:00:00 000", read("2020-06-12 01"));
		assertEquals("2020-06-12 01:11:00 000", read("2020-06-12 01:11"));
		// Leading and trailing spaces are ignored.
		assertEquals("2020-06-12 01:11:02 000", read(" 2020-06-12 01:11:02 "));
		assertEquals("2020-06-12 01:11:02 123", read("2020-06-12 01:11:02 123"));
		assertEquals("2020-06-12 00:00:00 000", read("20200612"));
		assertEquals("2020-06-12 01:00:00 000", read("2020061201"));
		assertEquals("2020-06-12 01:11:00 000", read("202006120111"));
		assertEquals("2020-06-12 01:11:02 000", read("20200612011102"));
		assertEquals("2020-06-12 01:11:02 123", read("20200612011102123"));
		assertEquals("2020-06-12 01:00:00 000", read("20200612 01"));
		assertEquals("2020-06-12 01:11:00 000", read("20200612 0111"));
		assertEquals("2020-06-12 01:11:02 000", read("20200612 011102"));
		assertEquals("2020-06-12 01:11:02 123", read("20200612 011102 123"));
		// digits that fit no date pattern are epoch seconds
		assertEquals(new Date(1591900000000L), DateUtil.getDate("1591900000"));
	}

	@Test
	void readsObjectsAndFormats() {
		Date date = DateUtil.getDate("2020-06-12 01:11:02 045");
		// An int is taken as epoch seconds, so 631123218 becomes 631123218000 ms. A long is taken
		// as milliseconds.
		assertEquals(new Date(631123218000L), DateUtil.getDateByObject(631123218));
		assertEquals(new Date(1591900000123L), DateUtil.getDateByObject(1591900000123L));
		// Eight digits in a string are read as yyyyMMdd.
		assertEquals(DateUtil.getDate("2012-01-01"), DateUtil.getDateByObject("20120101"));
		// only exactly 13 digits are epoch milliseconds
		assertEquals(DateUtil.getDate("2020-06-12 01:11:02"), DateUtil.getDateByObject("20200612011102"));
		assertEquals(new Date(1591900000123L), DateUtil.getDateByObject("1591900000123"));
		// A Date comes back as the same object, and a Timestamp becomes an equal Date.
		assertSame(date, DateUtil.getDateByObject(date));
		assertEquals(date, DateUtil.getDateByObject(new Timestamp(date.getTime())));

		assertEquals("20200612011102045", DateUtil.getFormat(date, "yyyyMMddHHmmssms"));
		assertEquals("2020/06/12 01", DateUtil.getFormat(date, "yyyy/MM/dd HH"));
		// "SECOND" and "MILL_SECOND" are keywords that give epoch seconds and milliseconds.
		assertEquals(String.valueOf(date.getTime() / 1000), DateUtil.getFormat(date, "SECOND"));
		assertEquals(String.valueOf(date.getTime()), DateUtil.getFormat(date, "MILL_SECOND"));
		assertEquals("2020-06-12", DateUtil.getFormat("20200612", "yyyy-MM-dd"));
		// Weekdays come back as Chinese short names.
		assertEquals("周五", DateUtil.getWeekday("2020-06-12"));
		assertEquals("周日", DateUtil.getWeekday("2020-06-14"));
	}

	@Test
	void shiftsAndMeasures() {
		Date date = DateUtil.getDate("2020-01-31 10:20:30");
		// A month after Jan 31 lands on the last day of February, which is the 29th in the leap
		// year 2020.
		assertEquals("2020-02-29", DateUtil.getFormat(DateUtil.getNextMonth(date), "yyyy-MM-dd"));
		assertEquals("2020-01-30", DateUtil.getFormat(DateUtil.getPrevDay(date), "yyyy-MM-dd"));
		assertEquals("2019-01-31 10:20:30", DateUtil.getFormat(DateUtil.getPrevYear(date), "yyyy-MM-dd HH:mm:ss"));
		assertEquals("2020-01-31 12:20:30", DateUtil.getFormat(DateUtil.getNext(date, Calendar.HOUR_OF_DAY, 2), "yyyy-MM-dd HH:mm:ss"));
		assertEquals("2020-01-31 10:19:30", DateUtil.getFormat(DateUtil.getPrevMinute(date), "yyyy-MM-dd HH:mm:ss"));

		assertEquals("2020-01-31 00:00:00 000", DateUtil.getFormat(DateUtil.getFirstSecondInDay(date), FULL));
		assertEquals("2020-01-01 00:00:00 000", DateUtil.getFormat(DateUtil.getFirstSecondInMonth(date), FULL));
		assertEquals("2020-01-01 00:00:00 000", DateUtil.getFormat(DateUtil.getFirstSecondInYear(date), FULL));
		assertEquals("2020-01-31 10:00:00 000", DateUtil.getFormat(DateUtil.getFirstSecondInHour(date), FULL));
		// Boundaries are whole seconds with zero milliseconds, for example 10:59:59 000.
		assertEquals("2020-01-31 10:59:59 000", DateUtil.getFormat(DateUtil.getLastSecondInHour(date), FULL));
		assertEquals("2020-01-31 23:59:59 000", DateUtil.getFormat(DateUtil.getLastSecondInDay(date), FULL));
		assertEquals("2020-01-31 23:59:59 000", DateUtil.getFormat(DateUtil.getLastSecondInMonth(date), FULL));
		assertEquals("2020-12-31 23:59:59 000", DateUtil.getFormat(DateUtil.getLastSecondInYear(date), FULL));

		Date later = DateUtil.getDate("2021-03-01 09:00:00");
		// From 2020-01-31 to 2021-03-01 is 395 calendar days, because 2020 is a leap year. Since
		// 09:00 is earlier than 10:20:30, only 394 full days pass, while the Ignore variant counts
		// 395.
		assertEquals(394, DateUtil.getIntervalDay(date, later));
		assertEquals(395, DateUtil.getIntervalDayIgnore(date, later));
		// January 2020 to March 2021 is 14 months by calendar.
		assertEquals(14, DateUtil.getIntervalMonth(date, later));
		assertEquals(1, DateUtil.getIntervalYear(date, later));
		// Swapping the two dates flips the sign.
		assertEquals(-394, DateUtil.getIntervalDay(later, date));
	}
}
