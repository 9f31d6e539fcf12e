package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class BooleanUtilTest {

	@Test
	void handsEachLeafToTheHandlerAndShortCircuits() {
		List<String> got = new ArrayList<String>();
		BooleanUtil.IBoolStringHandler recorder = expression -> {
			got.add(expression);
			return expression;
		};

		assertTrue(BooleanUtil.operate("(1==2) || 2>1", recorder));
		assertEquals(Arrays.asList("1==2", "2>1"), got);

		got.clear();
		assertFalse(BooleanUtil.operate("1==2 && 3>1", recorder));
		assertEquals(Arrays.asList("1==2"), got);

		// the handler may rewrite a leaf before it is evaluated
		assertTrue(BooleanUtil.operate("price > 10", expression -> expression.replace("price", "12")));
	}

	@Test
	void evaluatesGroupsNegationAndBadInput() {
		assertTrue(BooleanUtil.operate("(1==1 || 1==2) && 2>1"));
		assertFalse(BooleanUtil.operate("(1==1 || 1==2) && 2<1"));
		assertTrue(BooleanUtil.operate("!(1==2)"));
		// && and || inside brackets belong to the group
		assertTrue(BooleanUtil.operate("1==2 || (2==2 && 3==3)"));
		assertTrue(BooleanUtil.operate("!(1==2 && 2==2)"));
		assertFalse(BooleanUtil.operate(""));
		assertTrue(BooleanUtil.operate("(1==1"));
		// text after a group that is neither && nor ||, a script error, a non-boolean result
		assertFalse(BooleanUtil.operate("(1==1) 2>1"));
		assertFalse(BooleanUtil.operate("1 ==== 1"));
		assertFalse(BooleanUtil.operate("1 + 1"));
	}
}
