package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tordevo.sys.datastruct.Var;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RequestUtilTest {

	@Test
	void buildsAndReadsQueryStrings() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("a", "1");
		params.put("b", "x");
		assertEquals("a=1&b=x", RequestUtil.getReqContent(params));
		assertEquals("", RequestUtil.getReqContent(null));

		// a pair without "=" is dropped, an empty value kept, a repeated key keeps the last value
		assertEquals(Map.of("a", "3", "b", ""), RequestUtil.getReqParams("a=1&b=&c&a=3"));

		Var query = HttpGetUtil.getQueryStringParams("/p?x=5&y=a%20b");
		assertEquals(5, query.getInt("x"));
		assertEquals("a%20b", query.getString("y"));
		assertEquals("{}", HttpGetUtil.getQueryStringParams("").toString());
		// a key with no value does not swallow the next one
		assertEquals("{\"a\":\"1\",\"x\":\"2\"}", HttpGetUtil.getQueryStringParams("a=1&flag&x=2").toString());
	}
}
