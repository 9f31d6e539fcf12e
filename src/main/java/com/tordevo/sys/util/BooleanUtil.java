/*
 * Evaluates boolean expressions made of parentheses, &&, || and a leading !, splitting them
 * recursively and sending each leaf to a JavaScript engine through ScriptUtil. An optional
 * IBoolStringHandler rewrites every leaf before it is evaluated. Parentheses are tracked by
 * counting, so operators inside a group are never split at the outer level. An empty, malformed or
 * non-boolean part evaluates to false.
 */
package com.tordevo.sys.util;

import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BooleanUtil {
	private static final Logger log = LoggerFactory.getLogger(BooleanUtil.class);
	private static final String CONDITION_NOT = "!";
	private static final String CONDITION_AND = "&&";
	private static final String CONDITION_OR = "||";
	private static final String CONDITION_GROUP_START = "(";

	public interface IBoolStringHandler {
		public String execute(String expression);
	}

	public static boolean operate(String expression) {
		return operate(expression, null);
	}

	public static boolean operate(String expression, IBoolStringHandler handler) {
		if (StringUtil.isNull(expression)) {
			return false;
		}
		expression = expression.trim();
		// 优先判断左括号，若有进行递归运算
		if (expression.startsWith(CONDITION_GROUP_START)) {
			StringBuffer exp1 = new StringBuffer();
			int i = explainGroupExpression(expression, exp1);
			String exp2 = expression.substring(i).trim();
			if (StringUtil.isNull(exp2)) {
				return operate(exp1.toString(), handler);
			}
			if (exp2.startsWith(CONDITION_AND)) {
				return operate(exp1.toString(), handler) && operate(exp2.substring(2), handler);
			}
			if (exp2.startsWith(CONDITION_OR)) {
				return operate(exp1.toString(), handler) || operate(exp2.substring(2), handler);
			}
			log.error("判断语句异常");
			return false;
		}

		// 取出and运算符的位置，便于区分&与&&
		int index = indexOfOperator(expression, CONDITION_AND);
		if (index != -1) {
			return operate(expression.substring(0, index), handler)
					&& operate(expression.substring(index + 2, expression.length()), handler);
		}
		// 取出or运算符的位置，便于区分|与||
		index = indexOfOperator(expression, CONDITION_OR);
		if (index != -1) {
			return operate(expression.substring(0, index), handler)
					|| operate(expression.substring(index + 2, expression.length()), handler);
		}
		// The ! is applied only once no top-level operator remains, so in "!a&&b" it negates just
		// a.
		if (expression.startsWith(CONDITION_NOT)) {
			return !operate(expression.substring(1), handler);
		}

		return doOperate(expression, handler);
	}

	// 只在括号外查找运算符，括号的计数同explainGroupExpression
	private static int indexOfOperator(String expression, String operator) {
		int count = 0;
		for (int i = 0; i < expression.length(); i++) {
			char tempChar = expression.charAt(i);
			if ('(' == tempChar) {
				count++;
			} else if (')' == tempChar) {
				count--;
			} else if (0 == count && expression.startsWith(operator, i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Copies the text inside the outer parentheses into exp1, dropping the outermost pair, and
	 * returns the index just past the matching ')'. If the group never closes, it returns the
	 * string length and exp1 holds the rest of the string.
	 */
	private static int explainGroupExpression(String expression, StringBuffer exp1) {
		int count = 0;
		int i = 0;
		for (i = 0; i < expression.length(); i++) {
			char tempChar = expression.charAt(i);
			if ('(' == tempChar) {
				if (0 != count) {
					exp1.append(tempChar);
				}
				count++;
			} else if (')' == tempChar) {
				count--;
				if (0 == count) {
					return i + 1;
				} else {
					exp1.append(tempChar);
				}
			} else {
				exp1.append(tempChar);
			}
		}
		return i;
	}

	private static boolean doOperate(String expression, IBoolStringHandler handler) {
		if (null != handler) {
			expression = handler.execute(expression);
		}
		try {
			Object tempValue = ScriptUtil.evalScript("javascript", expression);
			if (null == tempValue || !(tempValue instanceof Boolean)) {
				return false;
			}
			return (Boolean) tempValue;
		} catch (ScriptException e) {
			log.error("", e);
		}
		return false;
	}
}
