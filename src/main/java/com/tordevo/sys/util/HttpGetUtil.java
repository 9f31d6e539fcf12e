/*
 * Sends GET requests through HttpUtil.get once the URL's scheme has been checked, and parses query
 * strings into a Var object. Both request overloads accept only URLs that begin with "http:" or
 * "https:" in any letter case, and both schemes reach the same HttpUtil.get call. Any other URL
 * makes them throw HttpConnectionException with code 1001. The overload with a parameter map first
 * turns that map into a content string with RequestUtil.getReqContent.
 */
package com.tordevo.sys.util;

import com.tordevo.sys.datastruct.Var;
import com.tordevo.sys.exception.HttpConnectionException;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class HttpGetUtil {
	
	private static final String REG_IS_HTTPS = "^https:.+$";
	private static final String REG_IS_HTTP = "^http:.+$";

	public static String request(String url,String content) throws HttpConnectionException{
        // Delegates with no header map.
        return request(url,null,content);
	}

	public static String request(String url,Map<String, String> headerMap,String content) throws HttpConnectionException{
        
        if(PatternUtil.isMatch(url, REG_IS_HTTPS, Pattern.CASE_INSENSITIVE)){
        	return HttpUtil.get(url, headerMap,content);
		}else if(PatternUtil.isMatch(url, REG_IS_HTTP, Pattern.CASE_INSENSITIVE)){
			return HttpUtil.get(url,headerMap,content);
		}else{
			throw new HttpConnectionException(1001, "不是http请求");
		}
	}

	public static String request(String url,String encoding,int timeout,Map<String, String> headerMap,Map<String, String> requestParams) throws HttpConnectionException{
		
		if(PatternUtil.isMatch(url, REG_IS_HTTPS, Pattern.CASE_INSENSITIVE)){
        	return HttpUtil.get(url, encoding, timeout, headerMap, RequestUtil.getReqContent(requestParams));
		}else if(PatternUtil.isMatch(url, REG_IS_HTTP, Pattern.CASE_INSENSITIVE)){
			return HttpUtil.get(url,encoding,timeout,headerMap,RequestUtil.getReqContent(requestParams));
		}else{
			throw new HttpConnectionException(1001, "不是http请求");
		}
	}

	/**
	 * Each key=value pair found at the start, after "?" or after "&" is set on a new object; a
	 * segment without "=" is skipped, so "x&a=1" yields only a = "1". Empty input yields the empty
	 * object.
	 */
	public static Var getQueryStringParams(String queryString){
		Var ret = Var.newObject();
		if(StringUtil.isNull(queryString)){
			return ret;
		}
		// match[2] is used as the key and match[3] as the value; the value may be empty, so
		// "?id=7&name=" gives id "7" and name "".
		List<String[]> matches = PatternUtil.getMatches(queryString, "(\\?|\\&|^)([^\\?\\&=]*)=([^\\&]*)");
		if(ListUtil.isNull(matches)){
			return ret;
		}
		for(int i = 0; i < matches.size();i++){
			String[] match = matches.get(i);
			ret.set(match[2],match[3]);
		}
		return ret;
	}

}
