/*
 * Reads a properties resource from the class path and from files, checks the typed getters and
 * their defaults, then saves and reloads through a temporary folder. The second test writes under
 * /home and counts open descriptors in /proc/self/fd, so it needs a writable /home on Linux.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropUtilTest {

	@Test
	void readsAndSavesProperties(@TempDir Path dir) {
		// a path outside /home/ and drive letters is a classpath resource, read as UTF-8
		Properties prop = PropUtil.getPropFile("/test-app.properties");
		assertEquals("李雷", PropUtil.getString(prop, "name"));
		assertEquals(8080, PropUtil.getInteger(prop, "port"));
		assertEquals(12345678901L, PropUtil.getLong(prop, "big"));
		assertEquals(1.5, PropUtil.getDouble(prop, "rate"));
		// A key that is absent reads as 0 through getInteger.
		assertEquals(0, PropUtil.getInteger(prop, "absent"));
		assertNull(PropUtil.getString(prop, "null"));
		// The String-path overload loads the resource and reads the key in one call.
		assertEquals("8080", PropUtil.getString("/test-app.properties", "port"));

		PropUtil.setString(prop, "port", "9090");
		File saved = dir.resolve("saved.properties").toFile();
		// The changed port is written out and read back through the File overload.
		PropUtil.savePropFile(saved.getPath(), prop);
		Properties again = PropUtil.getPropFile(saved);
		assertEquals(9090, PropUtil.getInteger(again, "port"));
		assertEquals("李雷", PropUtil.getString(again, "name"));
		// A missing file or resource gives an empty Properties rather than null or an exception.
		assertEquals(0, PropUtil.getPropFile(dir.resolve("missing.properties").toFile()).size());
		assertEquals(0, PropUtil.getPropFile("/missing.properties").size());
	}

	/**
	 * Each entry in /proc/self/fd is a descriptor this process holds open.
	 */
	private static long openFiles() throws Exception {
		try (java.util.stream.Stream<Path> files = Files.list(Path.of("/proc/self/fd"))) {
			return files.count();
		}
	}

	@Test
	void setsAValueInTheFileByPath() throws Exception {
		// only paths under /home/ or a drive letter are read from the file system
		Path home = Files.createTempDirectory(Path.of("/home"), "proputil");
		try {
			String path = Files.writeString(home.resolve("app.properties"), "name=李雷\nport=8080\n").toString();
			assertEquals("李雷", PropUtil.getString(path, "name"));
			// Setting by path writes the change into the file, which the next read by path sees.
			PropUtil.setString(path, "port", "9090");
			assertEquals("9090", PropUtil.getString(path, "port"));
			// the file is read as UTF-8, so saving it keeps the name
			assertEquals("李雷", PropUtil.getString(path, "name"));
			assertEquals("李雷", PropUtil.getString(PropUtil.getPropFile(new File(path)), "name"));

			// each load and save closes its file
			long open = openFiles();
			for (int i = 0; i < 50; i++) {
				PropUtil.savePropFile(path, PropUtil.getPropFile(path));
				PropUtil.getPropFile(new File(path));
				PropUtil.getPropFile("/test-app.properties");
			}
			// Each pass opens files at least three times, so leaking even one descriptor per pass
			// would add 50 or more.
			assertTrue(openFiles() - open < 50);
		} finally {
			// Reverse order deletes the files before the folder that holds them.
			Files.walk(home).sorted(java.util.Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}
}
