/*
 * Tests AppConstJni's typed lookups of named constants from the native library. One value is read
 * as int, long and double, a flag is read as boolean, and an absent key gives null, 0 and false.
 */
package com.tordevo.sys.jni;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The pom sets APP_CONSTS for the test run; the native stand-in under stubs/ hands it to getConsts.
 */
class AppConstJniTest {

	@Test
	void readsConstantsFromTheNativeLibrary() {
		assertEquals("tordevo", AppConstJni.getString("app.name"));
		assertEquals(8080, AppConstJni.getInteger("app.port"));
		assertEquals(8080L, AppConstJni.getLong("app.port"));
		assertEquals(8080.0, AppConstJni.getDouble("app.port"));
		assertTrue(AppConstJni.getBoolean("app.debug"));

		// A missing key gives default values rather than an exception.
		assertNull(AppConstJni.getString("app.absent"));
		assertEquals(0, AppConstJni.getInteger("app.absent"));
		assertFalse(AppConstJni.getBoolean("app.absent"));
	}
}
