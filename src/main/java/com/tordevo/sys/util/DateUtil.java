/*
 * Converts between java.util.Date values, epoch numbers and date strings, and shifts, truncates
 * and compares dates using a Calendar in the default time zone. Parsing goes through
 * getDate(String), which picks a SimpleDateFormat pattern from the string's separators and length,
 * and through getDateByObject, which first sorts numeric input into epoch seconds, epoch
 * milliseconds or digit-only dates. The prev/next and first/last helpers all end in the two
 * Calendar-based getDate overloads. Each call builds a fresh Calendar, so no state is shared
 * between calls. Several methods treat a null or blank input as the current time, while a failed
 * parse yields null.
 */
package com.tordevo.sys.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtil {

    private static final Logger log = LoggerFactory.getLogger(DateUtil.class);

    /**
     * Nine or ten digits are taken as epoch seconds, e.g. 631123218 becomes 631123218000 ms.
     * getDateByObject tests this before the 13-digit millisecond pattern and the general all-digit
     * pattern.
     */
    private static final String REG_TIME_SECOND = "^\\d{9,10}$";
    private static final String REG_TIME_MILLSECOND = "^\\d{13}$";
    /**
     * Any run of digits. getDateByObject tests it after the two epoch patterns, so it only sees
     * digit strings of other lengths, which go to getDate(String).
     */
    private static final String REG_TIME_NOCHAR = "^\\d+$";

    /**
     * getDate(String) uses the dash to tell separated dates from all-digit ones, and the space to
     * tell date-time strings from date-only ones.
     */
    private static final String SPLIT_TIME_YMD = "-";
    private static final String SPLIT_TIME_YMDANDHMS = " ";

    /**
     * Returns now moved by count units of the Calendar field type, e.g. Calendar.DATE with -1 for
     * this time yesterday. Calendar.add carries into larger fields, so adding 90 minutes at 23:00
     * gives 00:30 the next day.
     */
    public static Date getDate(int type, int count) {
        Calendar ca = Calendar.getInstance();
        ca.add(type, count);
        return ca.getTime();
    }

    /**
     * Same as the two-argument form but starts from date, which must not be null because
     * Calendar.setTime reads it.
     */
    public static Date getDate(Date date, int type, int count) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        ca.add(type, count);
        return ca.getTime();
    }

    /**
     * Overwrites each field whose argument is not -1 and keeps the rest from date, so -1 means
     * leave unchanged. month is zero-based as in Calendar.MONTH (0 is January). The default
     * lenient Calendar rolls out-of-range values over, e.g. day 32 in January becomes February 1.
     * The first/last helpers at the end of the class use this to zero the lower fields.
     */
    public static Date getDate(Date date, int year, int month, int day, int hour, int minute, int second, int millsecond) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        if (-1 != year) {
            ca.set(Calendar.YEAR, year);
        }
        if (-1 != month) {
            ca.set(Calendar.MONTH, month);
        }
        if (-1 != day) {
            ca.set(Calendar.DATE, day);
        }
        if (-1 != hour) {
            ca.set(Calendar.HOUR_OF_DAY, hour);
        }
        if (-1 != minute) {
            ca.set(Calendar.MINUTE, minute);
        }
        if (-1 != second) {
            ca.set(Calendar.SECOND, second);
        }
        if (-1 != millsecond) {
            ca.set(Calendar.MILLISECOND, millsecond);
        }
        return ca.getTime();
    }

    /**
     * Epoch seconds to Date: the multiply gives milliseconds, e.g. 1000 becomes 1000000 ms. second
     * must not be null, because it is unboxed.
     */
    public static Date getDateBySecond(Long second) {
        return new Date(second * 1000);
    }

    /**
     * Input that StringUtil.isNull accepts yields now. Any other text must be a decimal long, or
     * Long.parseLong throws NumberFormatException.
     */
    public static Date getDateBySecond(String second) {
        if (StringUtil.isNull(second)) {
            return new Date();
        }
        return new Date(Long.parseLong(second) * 1000);
    }

    /**
     * Classifies the value by its string form. 9–10 digits are epoch seconds and 13 digits are
     * epoch milliseconds. Any other digit run goes to getDate(String), e.g. 20120101 is parsed as
     * yyyyMMdd. The seconds test comes first, so a 10-digit value such as 2020061201 is read here
     * as seconds and never as yyyyMMddHH. Non-digit strings are parsed as dates, Date values are
     * returned as is, and anything else, including null, yields now.
     */
    public static Date getDateByObject(Object datetime) {
        if (null == datetime) {
            return new Date();
        }
        String datetimestr = datetime + "";
        if (PatternUtil.isMatch(datetimestr, REG_TIME_SECOND)) {
            return getDateBySecond(datetimestr);
        }
        if (PatternUtil.isMatch(datetimestr, REG_TIME_MILLSECOND)) {
            return new Date(StringUtil.getLong(datetimestr));
        }
        if (PatternUtil.isMatch(datetimestr, REG_TIME_NOCHAR)) {
            return getDate(datetimestr);
        }
        if (datetime instanceof String) {
            return getDate((String) datetime);
        } else if (datetime instanceof Date) {
            return (Date) datetime;
        } else if (datetime instanceof Timestamp) {
            return new Date(((Timestamp) datetime).getTime());
        }
        return new Date();
    }

    /**
     * 获取Date
     * 
     * @param datetime yyyyMMddHHmm | yyyy-MM-dd HH:mm | yyyyMMddHHmmss |
     *            yyyy-MM-dd HH:mm:ss | yyyy-MM-dd
     * @return
     */
    public static Date getDate(String datetime) {
        // Null or blank input gives now rather than null.
        if (StringUtil.isNull(datetime)) {
            return new Date();
        }
        // Trimming first keeps surrounding spaces from upsetting the length-based switches below.
        // An inner space still marks a date-time.
        datetime = datetime.trim();
        // Fallback when no length rule matches. After the digit check it also signals that the
        // digit helper found no pattern.
        String format = "yyyy-MM-dd";
        // 带分隔符的
        if (datetime.contains(SPLIT_TIME_YMDANDHMS)) {
            // A space means a date plus a time. The helper picks the pattern by length and by the
            // dash, and null keeps yyyy-MM-dd. For example, '2013-07-01 00:00' (16 chars) gets
            // yyyy-MM-dd HH:mm.
            String formatValue = getStringFormatWithSplit(datetime);
            if (null != formatValue) {
                format = formatValue;
            }
        } else {
            if (datetime.contains(SPLIT_TIME_YMD)) {
                // A dashed date with no time: 7 chars is year-month ('2013-07') and 10 is a full
                // date. Other lengths keep yyyy-MM-dd.
                switch (datetime.length()) {
                    case 7:
                        format = "yyyy-MM";
                        break;
                    case 10:
                        format = "yyyy-MM-dd";
                        break;
                    default:
                        break;
                }
            } else {
                // No separators: the helper returns a pattern only for plausible digit dates of
                // length 8, 10, 12, 14 or 17.
                String formatValue = getStringFormatWithAllDigit(datetime);
                if (null != formatValue) {
                    format = formatValue;
                }
                // A digit string the helper rejected is read as epoch seconds. For example,
                // '1591920000' fails the yyyyMMddHH check because its leading digits are outside
                // the 1970–2039 year range, and becomes 1591920000000 ms. A non-numeric string
                // falls through to a parse with yyyy-MM-dd instead.
                if ("yyyy-MM-dd".equals(format) && StringUtil.isInteger(datetime)) {
                    return getDateBySecond(datetime);
                }
            }
        }
        // Returns null, after logging, when the text does not fit the chosen pattern.
        return getDate(datetime, format);
    }

    /**
     * Picks a pattern for a string containing a space by its total length. '20130701 0930' (13
     * chars, no dash) gives yyyyMMdd HHmm, while '2013-07-01 09' (13 chars, dashed) gives
     * yyyy-MM-dd HH. Any other length returns null.
     */
    private static String getStringFormatWithSplit(String datetime) {
        String format = null;
        if (datetime.contains(SPLIT_TIME_YMD)) {
            switch (datetime.length()) {
                case 13:
                    format = "yyyy-MM-dd HH";
                    break;
                case 16:
                    format = "yyyy-MM-dd HH:mm";
                    break;
                case 19:
                    format = "yyyy-MM-dd HH:mm:ss";
                    break;
                case 23:
                    format = "yyyy-MM-dd HH:mm:ss SSS";
                    break;
                default:
                    break;
            }
        } else {
            switch (datetime.length()) {
                case 11:
                    format = "yyyyMMdd HH";
                    break;
                case 13:
                    format = "yyyyMMdd HHmm";
                    break;
                case 15:
                    format = "yyyyMMdd HHmmss";
                    break;
                case 19:
                    format = "yyyyMMdd HHmmss SSS";
                    break;
                default:
                    break;
            }
        }
        return format;
    }

    /**
     * Matches digit-only strings of length 8, 10, 12, 14 or 17 against anchored patterns. They
     * allow years 1970–2039, months 01–12, days 01–31, hours 00–24 and minutes and seconds 00–59,
     * and the 17-digit form adds three millisecond digits. A failed match or any other length
     * returns null, which getDate(String) reads as epoch seconds when the string is an integer.
     */
    private static String getStringFormatWithAllDigit(String datetime) {
        String format = null;
        switch (datetime.length()) {
            case 8:
                if (PatternUtil.isMatch(datetime, "^(19[789]|20[0123])[0-9](0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])$")) {
                    format = "yyyyMMdd";
                }
                break;
            case 10:
                if (PatternUtil.isMatch(datetime, "^(19[789]|20[0123])[0-9](0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])([01][0-9]|2[0-4])$")) {
                    format = "yyyyMMddHH";
                }
                break;
            case 12:
                if (PatternUtil.isMatch(datetime, "^(19[789]|20[0123])[0-9](0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])([01][0-9]|2[0-4])([0-5][0-9])$")) {
                    format = "yyyyMMddHHmm";
                }
                break;
            case 14:
                if (PatternUtil.isMatch(datetime, "^(19[789]|20[0123])[0-9](0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])([01][0-9]|2[0-4])([0-5][0-9])([0-5][0-9])$")) {
                    format = "yyyyMMddHHmmss";
                }
                break;
            case 17:
                if (PatternUtil.isMatch(datetime, "^(19[789]|20[0123])[0-9](0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])([01][0-9]|2[0-4])([0-5][0-9])([0-5][0-9])([0-9]{3})$")) {
                    format = "yyyyMMddHHmmssSSS";
                }
                break;
            default:
                break;
        }
        return format;
    }

    /**
     * 将字符串转换为日期
     * 
     * @param datetime
     * @param format
     * @return
     */
    public static Date getDate(String datetime, String format) {
        // A new SimpleDateFormat is built per call because that class is not thread-safe. Parsing
        // is lenient by default and reads from the start of the text, so it may accept
        // out-of-range fields or ignore trailing characters. On ParseException it logs and returns
        // null.
        DateFormat df = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = df.parse(datetime);
        } catch (ParseException e) {
            log.error("", e);
        }
        return date;
    }

    /**
     * 获取格式化后的时间
     * 
     * @param date
     * @param format
     *            |yyyy-MM-dd=2013-07-01|yyyy-MM-dd HH=2013-07-01 00|yyyy-MM-dd HH:mm:ss ms=
     *            2013-07-01 00:00:00 000
     * @return
     */
    public static String getFormat(Date date, String format) {
        // A null date means now. Two literal format names bypass the pattern: SECOND gives epoch
        // seconds and MILL_SECOND gives epoch milliseconds, both as decimal strings. format must
        // not be null.
        if (null == date) {
            date = new Date();
        }
        if (format.equals("SECOND")) {
            return (date.getTime() / 1000) + "";
        }
        if (format.equals("MILL_SECOND")) {
            return date.getTime() + "";
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        // StringUtil.format pads each field with the given pattern. Month gets +1 because
        // Calendar.MONTH counts from 0.
        String year = StringUtil.format(ca.get(Calendar.YEAR), "0000");
        String month = StringUtil.format((ca.get(Calendar.MONTH) + 1), "00");
        String day = StringUtil.format(ca.get(Calendar.DATE), "00");
        String hour = StringUtil.format(ca.get(Calendar.HOUR_OF_DAY), "00");
        String minute = StringUtil.format(ca.get(Calendar.MINUTE), "00");
        String second = StringUtil.format(ca.get(Calendar.SECOND), "00");
        String millSecond = StringUtil.format(ca.get(Calendar.MILLISECOND), "000");
        // Tokens are replaced in this order and case-sensitively, so MM (month) and mm (minute)
        // stay distinct. ms is replaced last, after mm and ss are already digits, and other
        // letters pass through unchanged. For example, 2020-06-12 01:11:02.000 with
        // 'yyyyMMddHHmmssms' gives 20200612011102000.
        return format.replaceAll("yyyy", year).replaceAll("MM", month).replaceAll("dd", day).replaceAll("HH", hour).replaceAll("mm", minute)
            .replaceAll("ss", second).replace("ms", millSecond);
    }

    /**
     * 获取格式化后的时间
     * 
     * @param datetime
     * @param format
     *            |yyyy-MM-dd=2013-07-01|yyyy-MM-dd HH=2013-07-01 00|yyyy-MM-dd HH:mm:ss ms=
     *            2013-07-01 00:00:00 000
     * @return
     */
    public static String getFormat(String datetime, String format) {
        // Parses with getDate(String). Blank input formats now, and an unparseable string gives a
        // null date, which the Date overload also turns into now.
        return getFormat(getDate(datetime), format);
    }

    /**
     * 获取日期所在的周
     * 
     * @param date
     * @return
     */
    public static String getWeekday(Date date) {
        // A null date means now. Returns the Chinese short weekday label, Sunday through Saturday,
        // in the default time zone.
        if (null == date) {
            date = new Date();
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        String weekday = "";
        switch (ca.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekday = "周日";
                break;
            case Calendar.MONDAY:
                weekday = "周一";
                break;
            case Calendar.TUESDAY:
                weekday = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekday = "周三";
                break;
            case Calendar.THURSDAY:
                weekday = "周四";
                break;
            case Calendar.FRIDAY:
                weekday = "周五";
                break;
            case Calendar.SATURDAY:
                weekday = "周六";
                break;
            default:
                break;
        }
        return weekday;
    }

    /**
     * 获取日期所在的周
     * 
     * @param datetime
     * @return
     */
    public static String getWeekday(String datetime) {
        // Parses with getDate(String). As in getFormat, an unparseable string yields the weekday
        // of now.
        return getWeekday(getDate(datetime));
    }

    /**
     * 获取两个日期相差天数
     * 
     * @param start
     * @param end
     * @return
     */
    public static long getIntervalDay(Date start, Date end) {
        // Counts whole 24-hour spans between the two instants, truncating toward zero. 36 hours
        // gives 1, and an end 36 hours before the start gives -1. Neither argument may be null.
        return (end.getTime() - start.getTime()) / (24 * 3600 * 1000);
    }

    /**
     * 获取两个日期相差天数忽略时分秒
     * 
     * @param start
     * @param end
     * @return
     */
    public static long getIntervalDayIgnore(Date start, Date end) {
        // Only start is moved to midnight, and end keeps its time. With start 07-01 23:00 and end
        // 07-02 01:00, start becomes 07-01 00:00, the gap is 25 hours and the result is 1; the
        // plain form gives 0.
        start = getFirstSecondInDay(start);
        return getIntervalDay(start, end);
    }

    /**
     * 获取两个日期相差月数
     * 
     * @param start
     * @param end
     * @return
     */
    public static int getIntervalMonth(Date start, Date end) {
        // Compares year and month numbers only, ignoring days. Nov 2012 to Feb 2013 is (1 - 10) +
        // 1 * 12 = 3, and Jan 31 to Feb 1 counts as 1. One Calendar is reused, so the start fields
        // are read before setTime(end).
        Calendar ca = Calendar.getInstance();
        ca.setTime(start);
        int startYear = ca.get(Calendar.YEAR);
        int startMonth = ca.get(Calendar.MONTH);

        ca.setTime(end);
        int endYear = ca.get(Calendar.YEAR);
        int endMonth = ca.get(Calendar.MONTH);
        return (endMonth - startMonth) + (endYear - startYear) * 12;
    }

    /**
     * 获取两个日期相差年数
     * 
     * @param start
     * @param end
     * @return
     */
    public static int getIntervalYear(Date start, Date end) {
        // Compares year numbers only: Dec 31, 2012 to Jan 1, 2013 gives 1.
        Calendar ca = Calendar.getInstance();
        ca.setTime(start);
        int startYear = ca.get(Calendar.YEAR);

        ca.setTime(end);
        int endYear = ca.get(Calendar.YEAR);
        return (endYear - startYear);
    }

    /**
     * The getPrev/getNext families below are thin wrappers. prev negates count and next passes it
     * unchanged, working from the given date or, without one, from now.
     */
    public static Date getPrev(int type) {
        return getDate(type, -1);
    }

    public static Date getPrev(int type, int count) {
        return getDate(type, -count);
    }

    public static Date getPrev(Date date, int type, int count) {
        return getDate(date, type, -count);
    }

    public static Date getNext(int type) {
        return getDate(type, 1);
    }

    public static Date getNext(int type, int count) {
        return getDate(type, count);
    }

    public static Date getNext(Date date, int type, int count) {
        return getDate(date, type, count);
    }

    public static Date getPrevDay() {
        return getDate(Calendar.DATE, -1);
    }

    public static Date getPrevDay(int count) {
        return getDate(Calendar.DATE, -count);
    }

    public static Date getPrevDay(Date date) {
        return getDate(date, Calendar.DATE, -1);
    }

    public static Date getPrevDay(Date date, int count) {
        return getDate(date, Calendar.DATE, -count);
    }

    public static Date getNextDay() {
        return getDate(Calendar.DATE, 1);
    }

    public static Date getNextDay(int count) {
        return getDate(Calendar.DATE, count);
    }

    public static Date getNextDay(Date date) {
        return getDate(date, Calendar.DATE, 1);
    }

    public static Date getNextDay(Date date, int count) {
        return getDate(date, Calendar.DATE, count);
    }

    public static Date getPrevMonth() {
        return getDate(Calendar.MONTH, -1);
    }

    public static Date getPrevMonth(int count) {
        return getDate(Calendar.MONTH, 0 - count);
    }

    public static Date getPrevMonth(Date date) {
        return getDate(date, Calendar.MONTH, -1);
    }

    public static Date getPrevMonth(Date date, int count) {
        return getDate(date, Calendar.MONTH, -count);
    }

    public static Date getNextMonth() {
        return getDate(Calendar.MONTH, 1);
    }

    public static Date getNextMonth(int count) {
        return getDate(Calendar.MONTH, count);
    }

    /**
     * Calendar.add clamps the day when the target month is shorter: Jan 31 plus one month is the
     * last day of February. Stepping back a month afterwards does not restore the 31st.
     */
    public static Date getNextMonth(Date date) {
        return getDate(date, Calendar.MONTH, 1);
    }

    public static Date getNextMonth(Date date, int count) {
        return getDate(date, Calendar.MONTH, count);
    }

    public static Date getPrevYear() {
        return getDate(Calendar.YEAR, -1);
    }

    public static Date getPrevYear(int count) {
        return getDate(Calendar.YEAR, -count);
    }

    public static Date getPrevYear(Date date) {
        return getDate(date, Calendar.YEAR, -1);
    }

    public static Date getPrevYear(Date date, int count) {
        return getDate(date, Calendar.YEAR, -count);
    }

    public static Date getNextYear() {
        return getDate(Calendar.YEAR, 1);
    }

    public static Date getNextYear(int count) {
        return getDate(Calendar.YEAR, count);
    }

    public static Date getNextYear(Date date) {
        return getDate(date, Calendar.YEAR, 1);
    }

    public static Date getNextYear(Date date, int count) {
        return getDate(date, Calendar.YEAR, count);
    }

    public static Date getPrevHour() {
        return getDate(Calendar.HOUR_OF_DAY, -1);
    }

    public static Date getPrevHour(int count) {
        return getDate(Calendar.HOUR_OF_DAY, -count);
    }

    public static Date getPrevHour(Date date) {
        return getDate(date, Calendar.HOUR_OF_DAY, -1);
    }

    public static Date getPrevHour(Date date, int count) {
        return getDate(date, Calendar.HOUR_OF_DAY, -count);
    }

    public static Date getNextHour() {
        return getDate(Calendar.HOUR_OF_DAY, 1);
    }

    public static Date getNextHour(int count) {
        return getDate(Calendar.HOUR_OF_DAY, count);
    }

    public static Date getNextHour(Date date) {
        return getDate(date, Calendar.HOUR_OF_DAY, 1);
    }

    public static Date getNextHour(Date date, int count) {
        return getDate(date, Calendar.HOUR_OF_DAY, count);
    }

    public static Date getPrevMinute() {
        return getDate(Calendar.MINUTE, -1);
    }

    public static Date getPrevMinute(int count) {
        return getDate(Calendar.MINUTE, -count);
    }

    public static Date getPrevMinute(Date date) {
        return getDate(date, Calendar.MINUTE, -1);
    }

    public static Date getPrevMinute(Date date, int count) {
        return getDate(date, Calendar.MINUTE, -count);
    }

    public static Date getNextMinute() {
        return getDate(Calendar.MINUTE, 1);
    }

    public static Date getNextMinute(int count) {
        return getDate(Calendar.MINUTE, count);
    }

    public static Date getNextMinute(Date date) {
        return getDate(date, Calendar.MINUTE, 1);
    }

    public static Date getNextMinute(Date date, int count) {
        return getDate(date, Calendar.MINUTE, count);
    }

    public static Date getPrevSecond() {
        return getDate(Calendar.SECOND, -1);
    }

    public static Date getPrevSecond(int count) {
        return getDate(Calendar.SECOND, -count);
    }

    public static Date getPrevSecond(Date date) {
        return getDate(date, Calendar.SECOND, -1);
    }

    public static Date getPrevSecond(Date date, int count) {
        return getDate(date, Calendar.SECOND, -count);
    }

    public static Date getNextSecond() {
        return getDate(Calendar.SECOND, 1);
    }

    public static Date getNextSecond(int count) {
        return getDate(Calendar.SECOND, count);
    }

    public static Date getNextSecond(Date date) {
        return getDate(date, Calendar.SECOND, 1);
    }

    public static Date getNextSecond(Date date, int count) {
        return getDate(date, Calendar.SECOND, count);
    }

    /**
     * Keeps year, month, day and hour (-1) and zeroes minute, second and millisecond, e.g.
     * 10:42:17.500 becomes 10:00:00.000.
     */
    public static Date getFirstSecondInHour(Date date) {
        return getDate(date, -1, -1, -1, -1, 0, 0, 0);
    }

    public static Date getFirstSecondInDay(Date date) {
        return getDate(date, -1, -1, -1, 0, 0, 0, 0);
    }

    /**
     * Sets day 1 and zeroes the time. The year variant below also sets month 0, which is January.
     */
    public static Date getFirstSecondInMonth(Date date) {
        return getDate(date, -1, -1, 1, 0, 0, 0, 0);
    }

    public static Date getFirstSecondInYear(Date date) {
        return getDate(date, -1, 0, 1, 0, 0, 0, 0);
    }

    /**
     * Moves to the next unit, truncates to its start, then steps back one second. The result ends
     * in :59 with millisecond 0, e.g. 10:42 gives 10:59:59.000.
     */
    public static Date getLastSecondInHour(Date date) {
        return getPrevSecond(getDate(getNextHour(date), -1, -1, -1, -1, 0, 0, 0));
    }

    public static Date getLastSecondInDay(Date date) {
        return getPrevSecond(getDate(getNextDay(date), -1, -1, -1, 0, 0, 0, 0));
    }

    /**
     * For example, 2013-02-15 10:00 goes to 2013-03-15, then 2013-03-01 00:00:00.000, then
     * 2013-02-28 23:59:59.000. Day clamping in getNextMonth has no effect here because the day is
     * reset to 1.
     */
    public static Date getLastSecondInMonth(Date date) {
        return getPrevSecond(getDate(getNextMonth(date), -1, -1, 1, 0, 0, 0, 0));
    }

    public static Date getLastSecondInYear(Date date) {
        return getPrevSecond(getDate(getNextYear(date), -1, 0, 1, 0, 0, 0, 0));
    }

    /**
     * Prints sample results. It shows the 8-digit date check and 631123218 read as epoch seconds
     * (9 digits). It also shows '20200612011102' parsed as yyyyMMddHHmmss and rendered with
     * milliseconds as 20200612011102000.
     */
    public static void main(String[] args) {
        String str = "20120101";
        System.out.println("----" + PatternUtil.isMatch(str, "^(19[789]|20[0123])[0-9](0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])$"));

        System.out.println("----" + getDateByObject(631123218));
        System.out.println("----" + getFormat("20200612011102", "yyyyMMddHHmmssms"));
    }
}
