/*
 * Converts a parameter map to an a=1&b=2 style body and back; neither direction URL-encodes or
 * decodes.
 */
package com.tordevo.sys.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RequestUtil {

    /**
     * Group 2 is the key and group 3 the value, and the lookarounds keep matches on & boundaries.
     * "a=1&x&b=" gives a=1 and b with an empty value, while x, which has no "=", is skipped.
     */
    private static final String CONTENT_EXP = "(?<=(^|&))([^&=]+)=([^&]*)(?=($|&))";

    /** 
    * @Title: getReqContent 
    * @Description: TODO(将请求参数Map组装成http协议中的报文体格式) 
    * @param params
    * @return String
    */
    public static String getReqContent(Map<String, String> params) {

        StringBuffer content = new StringBuffer();

        if (MapUtil.isNotNull(params)) {

            Iterator<String> it = params.keySet().iterator();
            String key = null;
            int count = 0;

            while (it.hasNext()) {
                key = it.next();
                // Keys follow the map's iteration order, and a null value is written as the text
                // "null".
                content.append(count == 0 ? "" : "&").append(key).append("=")
                        .append(params.get(key));
                count++;
            }

        }

        return content.toString();

    }

    /** 
    * @Title: getReqParams 
    * @Description: TODO(将http报文体转换成Map参数对象) 
    * @param content
    * @return Map<String,String>
    */
    public static Map<String, String> getReqParams(String content) {

        Map<String, String> params = new HashMap<String, String>(16);

        List<String[]> list = PatternUtil.getMatches(content, CONTENT_EXP);
        String[] tempArr = null;

        if (ListUtil.isNotNull(list)) {

            for (int i = 0; i < list.size(); i++) {

                tempArr = list.get(i);
                // A repeated key keeps its last value.
                params.put(tempArr[2], tempArr[3]);

            }

        }

        return params;

    }
}
