/*
 * Checks that NumberUtil.decimal rounds 1234.5678 to two places by default (1234.57) or to a given
 * scale (1234.568), and leaves -0.5 unchanged.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NumberUtilTest {

	@Test
	void roundsToScale() {
		assertEquals(1234.57, NumberUtil.decimal(1234.5678));
		assertEquals(1234.568, NumberUtil.decimal(1234.5678, 3));
		assertEquals(-0.5, NumberUtil.decimal(-0.5));
	}
}
