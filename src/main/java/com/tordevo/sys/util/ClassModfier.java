/*
 * Swaps the text of CONSTANT_Utf8 entries in a class file's constant pool and leaves every other
 * byte as it was. The constructor keeps the class bytes. modifyUTF8Constant copies the header,
 * then walks the pool one entry at a time, working out each entry's size from its tag. It writes a
 * replacement for each entry that matches and copies every other entry unchanged. Finally it
 * copies the rest of the file after the pool.
 */
package com.tordevo.sys.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 类文件常量池修改: 替换内容相同的CONSTANT_Utf8常量, 其余字节不变.
 */
public class ClassModfier {

	private static final int CONSTANT_UTF8 = 1;

	/**
	 * magic(4) + minor_version(2) + major_version(2) + constant_pool_count(2).
	 */
	private static final int CONSTANT_POOL_OFFSET = 10;

	private byte[] classBytes;

	public ClassModfier(byte[] classBytes) {
		this.classBytes = classBytes;
	}

	/**
	 * 将常量池中等于oldValue的每个CONSTANT_Utf8常量改为newValue(长度一并改写), 返回新的类文件.
	 */
	public byte[] modifyUTF8Constant(String oldValue, String newValue) throws IOException {
		// Both strings are encoded as a u2 length plus modified UTF-8, so one array comparison
		// checks length and content together. The replacement also carries its own new length.
		byte[] oldBytes = toUtf8Constant(oldValue);
		byte[] newBytes = toUtf8Constant(newValue);
		ByteArrayOutputStream out = new ByteArrayOutputStream(classBytes.length + newBytes.length);
		// The header up to and including constant_pool_count is copied unchanged. The count stays
		// valid because entries are replaced in place, never added or removed.
		out.write(classBytes, 0, CONSTANT_POOL_OFFSET);

		int pos = CONSTANT_POOL_OFFSET;
		// constant_pool_count is one more than the number of slots, so slot indexes run from 1 to
		// count-1.
		int count = readU2(CONSTANT_POOL_OFFSET - 2);
		for (int i = 1; i < count; i++) {
			int tag = classBytes[pos] & 0xff;
			int size;
			switch (tag) {
				case CONSTANT_UTF8:
					// A Utf8 entry is the tag, a u2 length and then that many bytes, so "abc"
					// takes 1 + 2 + 3 = 6 bytes, which is what 3 + length gives.
					size = 3 + readU2(pos + 1);
					break;
				case 5: // Long
				case 6: // Double
					// 占两个常量池位置
					size = 9;
					// Long and Double fill two slot indexes but appear only once in the bytes, so
					// the extra increment keeps the loop count in step with the slots.
					i++;
					break;
				case 3: // Integer
				case 4: // Float
				case 9: // Fieldref
				case 10: // Methodref
				case 11: // InterfaceMethodref
				case 12: // NameAndType
				case 17: // Dynamic
				case 18: // InvokeDynamic
					size = 5;
					break;
				case 15: // MethodHandle
					size = 4;
					break;
				case 7: // Class
				case 8: // String
				case 16: // MethodType
				case 19: // Module
				case 20: // Package
					size = 3;
					break;
				default:
					// Without a known size for this tag, the start of every later entry would be
					// unknown, so the walk stops here.
					throw new IOException("unknown constant pool tag " + tag + " at " + pos);
			}
			// Only the bytes after the tag are compared, that is the length plus the content,
			// against the encoded old value.
			if (CONSTANT_UTF8 == tag && Arrays.equals(classBytes, pos + 1, pos + size, oldBytes, 0, oldBytes.length)) {
				out.write(CONSTANT_UTF8);
				out.write(newBytes);
			} else {
				out.write(classBytes, pos, size);
			}
			pos += size;
		}
		// Access flags, fields, methods and attributes follow the pool. They refer to slots by
		// index, and no slot has moved.
		out.write(classBytes, pos, classBytes.length - pos);
		return out.toByteArray();
	}

	private int readU2(int pos) {
		// Reads a big-endian unsigned 16-bit value, the class file's u2.
		return ((classBytes[pos] & 0xff) << 8) | (classBytes[pos + 1] & 0xff);
	}

	/**
	 * u2长度 + modified UTF-8内容, 与类文件中CONSTANT_Utf8的tag之后部分格式相同.
	 */
	private static byte[] toUtf8Constant(String value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new DataOutputStream(bytes).writeUTF(value);
		return bytes.toByteArray();
	}
}
