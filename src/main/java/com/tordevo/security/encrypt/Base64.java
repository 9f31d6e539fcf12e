/*
 * Encodes bytes as standard Base64 by handing them to the JDK encoder.
 */
package com.tordevo.security.encrypt;

/**
 * Base64编码(标准字母表, 不换行).
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}
}
