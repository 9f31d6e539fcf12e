/*
 * Rewrites SQL that names its parameters into text for a prepared statement. When a list is given,
 * each ?name marker becomes a plain ? and its value is appended to the list in order. Then every
 * :key marker is replaced by that key's value, written straight into the SQL.
 */
package com.tordevo.sys.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SqlUtil {
	
	public static String getPstmtSql(String sql, Map<String, Object> param) {
		
		return getPstmtSql(sql, param, null);
		
	}
	
	public static String getPstmtSql(String sql, Map<String, Object> param, List<Object> paramResult) {
		
		String retSql = sql;
		if(null != paramResult) {
			paramResult.clear();
			// Group 1 is the operator, bracket, comma or keyword before the marker, 2 the ? with
			// any spaces, 3 the name, 4 what ends it; "a = ?id and" becomes "a = ? and".
			String[] matches = PatternUtil.getMatch(sql, "(=|>|<|-|\\+|/|\\*|\\(|between|and|like|,)(\\s*\\?)([0-9a-zA-Z_-]+)(\\s|,|\\)|$)", Pattern.CASE_INSENSITIVE);
			while(null != matches) {
				// The match is escaped because replaceFirst reads it as a regex, and the search
				// then restarts on the rewritten text.
				retSql = retSql.replaceFirst(matches[0].replaceAll("(\\(|\\?|\\)|\\+|\\*)", "\\\\$1"), matches[1] + matches[2] + matches[4]);
				paramResult.add(param.get(matches[3]));
				matches = PatternUtil.getMatch(retSql, "(=|>|<|-|\\+|/|\\*|\\(|between|and|like|,)(\\s*\\?)([0-9a-zA-Z_-]+)(\\s|,|\\)|$)", Pattern.CASE_INSENSITIVE);
			}
		}
		Iterator<String> it = param.keySet().iterator();
		while(it.hasNext()) {
			String key = it.next();
			retSql = retSql.replaceAll("([=\\s(',<>]):" + key + "([\\s,)']|$)", "$1" + param.get(key) + "$2");
		}
		return retSql;
	
	}
	
	public static String getPstmtSql(String sql, String[] paramNames, Object[] paramValues) {
		
		return getPstmtSql(sql, paramNames, paramValues, null);
		
	}
	
	public static String getPstmtSql(String sql, String[] paramNames, Object[] paramValues, List<Object> paramResult) {
		
		Map<String, Object> params = new HashMap<String, Object>(16);
		if(ArrayUtil.isNotNull(paramNames)) {
			for(int i=0; i<paramNames.length; i++) {
				params.put(paramNames[i], paramValues[i]);
			}
		}
		
		return getPstmtSql(sql, params, paramResult);
	
	}

}
