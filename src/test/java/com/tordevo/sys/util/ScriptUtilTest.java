/*
 * Runs JavaScript through ScriptUtil. It evaluates an expression, loads functions into an engine
 * used as Invocable, calls them by name, and checks each kind of failure. It needs a "javascript"
 * script engine on the class path.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.script.Invocable;
import javax.script.ScriptException;

import org.junit.jupiter.api.Test;

class ScriptUtilTest {

	@Test
	void evaluatesAndCallsJavascript() throws Exception {
		// The result is read through Number because the engine may return an Integer or a Double.
		assertEquals(7, ((Number) ScriptUtil.evalScript("javascript", "3 + 4")).intValue());

		Invocable script = ScriptUtil.loadScript("javascript", "function hi() { return 'hi'; } function add(a, b) { return a + b; }", Invocable.class);
		// A null argument array calls a function that takes no arguments.
		assertEquals("hi", ScriptUtil.execScript(script, "hi", null));
		assertEquals(5, ((Number) ScriptUtil.execScript(script, "add", new Object[] {2, 3})).intValue());
		// JavaScript "+" joins strings, so "a" and "b" give "ab".
		assertEquals("ab", ScriptUtil.execScript(script, "add", new Object[] {"a", "b"}));

		// An unknown engine name gives null. A syntax error throws ScriptException, and a missing
		// function throws NoSuchMethodException.
		assertNull(ScriptUtil.loadScript("no-such-engine", "1"));
		assertThrows(ScriptException.class, () -> ScriptUtil.evalScript("javascript", "1 +"));
		assertThrows(NoSuchMethodException.class, () -> ScriptUtil.execScript(script, "missing", new Object[0]));
	}
}
