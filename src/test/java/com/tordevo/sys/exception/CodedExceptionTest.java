/*
 * Tests the coded exceptions. A code and message pair comes back as given, and
 * WeektypeCastException fills a message template chosen by a known code. Wrapping a cause gives
 * code "99" and the cause's message.
 */
package com.tordevo.sys.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CodedExceptionTest {

	@Test
	void giveTheirMessageByCode() {
		LoocScriptException script = new LoocScriptException("L1", "bad script");
		assertEquals("L1", script.getCode());
		assertEquals("bad script", script.getMessage());
		ThirdJarException jar = new ThirdJarException("T1", "no jar");
		assertEquals("T1", jar.getCode());
		assertEquals("no jar", jar.getMessage());

		// Code C2 puts the path argument into its template.
		assertEquals("路径【a.b】不存在", new WeektypeCastException("C2", "a.b").getMessage());
		assertEquals("数据类型不正确", new WeektypeCastException("C0").getMessage());
		// an unknown code formats its arguments
		assertEquals("custom text", new WeektypeCastException("C9", "custom text").getMessage());

		// a wrapped cause gives code 99 and the cause's message
		ThirdJarException wrapped = new ThirdJarException(new IllegalStateException("gone"));
		assertEquals("99", wrapped.getCode());
		assertEquals("gone", wrapped.getMessage());
		assertEquals("99", new LoocScriptException(new IllegalStateException("x")).getCode());
	}
}
