/*
 * Tests FileUtil inside a JUnit temporary folder. The tests cover creating files together with
 * their parent folders, text and byte writes and reads, reading line by line, object
 * serialization, appending one file to another, and making folders from file or folder paths.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

	@TempDir
	Path dir;

	@Test
	void writesAndReadsFiles() throws Exception {
		File file = dir.resolve("a/b/note.txt").toFile();
		// The missing parent folders a/b are created as well.
		assertTrue(FileUtil.createFile(file));
		assertTrue(file.isFile());

		FileUtil.write(file, "第一行");
		// With true the text is appended rather than replacing the file.
		FileUtil.write(file, "\nsecond", true);
		// read joins the lines with no separator
		assertEquals("第一行second", FileUtil.read(file));
		List<String> lines = new ArrayList<String>();
		// dealFile numbers lines starting from 1.
		FileUtil.dealFile(file, (text, number) -> lines.add(number + ":" + text));
		assertEquals(Arrays.asList("1:第一行", "2:second"), lines);

		FileUtil.writeNewLine(file, "x");
		// writeNewLine replaced the earlier text and put a line separator before x.
		assertEquals(System.lineSeparator() + "x", Files.readString(file.toPath()));
		// with force an existing file is emptied, without it kept
		assertTrue(FileUtil.createFile(file));
		assertEquals(System.lineSeparator() + "x", Files.readString(file.toPath()));
		assertTrue(FileUtil.createFile(file, true));
		assertEquals(0, file.length());

		File bin = dir.resolve("c/data.bin").toFile();
		byte[] bytes = {1, 2, 3, (byte) 200};
		FileUtil.write(bin, bytes);
		assertArrayEquals(bytes, FileUtil.readBytes(bin));
		// Writing from a stream replaces the earlier bytes.
		FileUtil.write(bin, new ByteArrayInputStream("stream".getBytes(StandardCharsets.UTF_8)));
		assertEquals("stream", FileUtil.read(bin));

		// A missing file gives null, reading bytes from a folder gives null, and createFile on an
		// existing folder gives false.
		assertNull(FileUtil.read(dir.resolve("missing.txt").toFile()));
		assertNull(FileUtil.readBytes(dir.toFile()));
		assertFalse(FileUtil.createFile(dir.resolve("a").toFile()));

		// a file name without an extension is a file too
		File plain = dir.resolve("d/README").toFile();
		assertTrue(FileUtil.createFile(plain));
		assertTrue(plain.isFile());
		FileUtil.write(dir.resolve("e/LICENSE").toFile(), "text");
		assertEquals("text", FileUtil.read(dir.resolve("e/LICENSE").toFile()));
	}

	@Test
	void makesFoldersForFileLikeAndFolderPaths() {
		// A last part with an extension is taken as a file name, so only its parent folders are
		// made. The path p/q has no extension and is made as a folder.
		FileUtil.mkdirs(dir.resolve("x/y/report.log").toFile());
		assertTrue(dir.resolve("x/y").toFile().isDirectory());
		assertFalse(dir.resolve("x/y/report.log").toFile().exists());
		FileUtil.mkdirs(dir.resolve("p/q").toString());
		assertTrue(FileUtil.isDirectory(dir.resolve("p/q").toString()));

		// a plain relative name lies in the working directory
		File relative = new File("fileutil-relative.txt");
		try {
			FileUtil.write(relative, "hi");
			assertEquals("hi", FileUtil.read(relative.getAbsoluteFile()));
		} finally {
			relative.delete();
		}
	}

	@Test
	void storesObjectsAndAppendsFiles() throws Exception {
		File obj = dir.resolve("o/list.ser").toFile();
		FileUtil.writeObject(obj, new ArrayList<String>(Arrays.asList("a", "b")));
		// readObject with a class gives the object only when it is of that type.
		assertEquals(Arrays.asList("a", "b"), FileUtil.readObject(obj, List.class));
		// another type gives null
		assertNull(FileUtil.readObject(obj, String.class));
		assertNull(FileUtil.readObject(dir.resolve("none.ser").toFile()));

		File dest = dir.resolve("dest.txt").toFile();
		File src = dir.resolve("src.txt").toFile();
		FileUtil.write(dest, "one");
		FileUtil.write(src, "two");
		// append adds the source's content to the end of dest, and appendNewLine puts a line
		// separator first, which gives "onetwo", a separator, then "two".
		assertTrue(FileUtil.append(dest, src));
		assertTrue(FileUtil.appendNewLine(dest, src));
		assertEquals("onetwo" + System.lineSeparator() + "two", Files.readString(dest.toPath()));
		// A missing source file gives false.
		assertFalse(FileUtil.append(dest, dir.resolve("absent.txt").toFile()));
	}
}
