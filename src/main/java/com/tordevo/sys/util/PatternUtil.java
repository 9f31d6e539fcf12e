package com.tordevo.sys.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static regex helpers. Each call compiles the pattern afresh, and a flags value of 0 means
 * compiling with no flags.
 */
public class PatternUtil {

    private static final Logger log = LoggerFactory.getLogger(PatternUtil.class);

    /** 
    * @Title: isMatch 
    * @Description: TODO(针对str,是否存在可以匹配regex 的内容) 
    * @param str
    * @param regex
    * @return 
    */
    public static boolean isMatch(String str, String regex) {
        return isMatch(str, regex, 0);
    }

    /** 
    * @Title: isMatch 
    * @Description: TODO(针对str,是否存在可以匹配regex 的内容) 
    * @param str
    * @param regex
    * @param flags
    * @return 
    */
    public static boolean isMatch(String str, String regex, int flags) {

        // A null input string yields false instead of an exception; the regex itself must not be
        // null.
        if (null == str) {
            return false;
        }

        Pattern p = null;

        if (0 == flags) {
            p = Pattern.compile(regex);
        } else {
            p = Pattern.compile(regex, flags);
        }

        Matcher m = p.matcher(str);

        // find() succeeds on any matching substring, so a whole-string test needs ^ and $ in the
        // regex.
        return m.find();

    }

    /** 
    * @Title: isNotMatch 
    * @Description: TODO(针对str,是否不存在可以匹配regex 的内容) 
    * @param str
    * @param regex
    * @return 
    */
    public static boolean isNotMatch(String str, String regex) {
        return !isMatch(str, regex, 0);
    }

    /** 
    * @Title: isNotMatch 
    * @Description: TODO(针对str,是否不存在可以匹配regex 的内容) 
    * @param str
    * @param regex
    * @param flags
    * @return 
    */
    public static boolean isNotMatch(String str, String regex, int flags) {
        return !isMatch(str, regex, flags);
    }

    /** 
    * @Title: getMatches 
    * @Description: TODO(将str中所有符合regex的部分提取出来,同时获取到内部的组) 
    * @param str
    * @param regex
    * @return 
    */
    public static List<String[]> getMatches(String str, String regex) {
        return getMatches(str, regex, 0);
    }

    /** 
    * @Title: getMatches 
    * @Description: TODO(将str中所有符合regex的部分提取出来,同时获取到内部的组) 
    * @param str
    * @param regex
    * @param flags
    * @return 
    */
    public static List<String[]> getMatches(String str, String regex, int flags) {

        // Null input gives null, while input with no match gives an empty list, so callers must
        // handle both.
        if (null == str) {
            return null;
        }

        List<String[]> list = new ArrayList<String[]>();
        String[] tempArr = null;

        Pattern p = null;

        if (0 == flags) {
            p = Pattern.compile(regex);
        } else {
            p = Pattern.compile(regex, flags);
        }

        Matcher m = p.matcher(str);

        while (m.find()) {

            // Slot 0 holds the whole match and slots 1..groupCount hold the groups, with null for
            // a group that took no part. For "a=1&b=2" and "(\\w)=(\\d)" the list is
            // [["a=1","a","1"],["b=2","b","2"]].
            int tempLength = m.groupCount() + 1;
            tempArr = new String[tempLength];

            for (int i = 0; i < tempLength; i++) {
                tempArr[i] = m.group(i);
            }

            list.add(tempArr);
        }

        return list;

    }

    /** 
    * @Title: getMatches 
    * @Description: TODO(将str中所有符合regex的部分提取出来,同时获取到内部的组) 
    * @param str
    * @param regex
    * @param flags
    * @param groupNum
    * @return 
    */
    public static List<String> getMatches(String str, String regex, int flags, int groupNum) {

        if (null == str) {
            return null;
        }

        List<String> list = new ArrayList<String>();

        Pattern p = null;

        if (0 == flags) {
            p = Pattern.compile(regex);
        } else {
            p = Pattern.compile(regex, flags);
        }

        Matcher m = p.matcher(str);

        while (m.find()) {

            // This only logs. The group call below still throws IndexOutOfBoundsException for an
            // index above groupCount. A groupNum of 0 returns the whole match.
            if (groupNum > m.groupCount()) {
                log.error(String.format("获取的group数量(%s)超出了正则表达式中定义的group数量(%s)", groupNum, m.groupCount()));
            }

            list.add(m.group(groupNum));
        }

        return list;

    }

    /** 
    * @Title: getMatch 
    * @Description: TODO(将第一次出现的匹配到的字符串提取出来) 
    * @param str
    * @param regex
    * @return 
    */
    public static String[] getMatch(String str, String regex) {
        return getMatch(str, regex, 0);
    }

    /** 
    * @Title: getMatch 
    * @Description: TODO(将第一次出现的匹配到的字符串提取出来) 
    * @param str
    * @param regex
    * @param flags
    * @return 
    */
    public static String[] getMatch(String str, String regex, int flags) {

        if (null == str) {
            return null;
        }

        String[] tempArr = null;

        Pattern p = null;

        if (0 == flags) {
            p = Pattern.compile(regex);
        } else {
            p = Pattern.compile(regex, flags);
        }

        Matcher m = p.matcher(str);

        // Only the first match is read. The result stays null when nothing matches, the same as
        // for null input.
        if (m.find()) {

            int tempLength = m.groupCount() + 1;
            tempArr = new String[tempLength];

            for (int i = 0; i < tempLength; i++) {
                tempArr[i] = m.group(i);
            }

        }

        return tempArr;

    }

    /** 
    * @Title: getMatch 
    * @Description: TODO(将第一次出现的匹配到的字符串提取出来) 
    * @param str
    * @param regex
    * @param flags
    * @param groupNum
    * @return 
    */
    public static String getMatch(String str, String regex, int flags, int groupNum) {

        if (null == str) {
            return null;
        }

        Pattern p = null;

        if (0 == flags) {
            p = Pattern.compile(regex);
        } else {
            p = Pattern.compile(regex, flags);
        }

        Matcher m = p.matcher(str);

        if (m.find()) {

            if (groupNum > m.groupCount()) {
                log.error(String.format("获取的group数量(%s)超出了正则表达式中定义的group数量(%s)", groupNum, m.groupCount()));
            }

            return m.group(groupNum);
        }

        // Null means either null input or no match.
        return null;

    }

}
