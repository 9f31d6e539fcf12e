/*
 * Checks SystemUtil on a Linux host: system flags, process id, native library suffix, classes
 * path, hardware ids, shell commands, TCP reachability, and the classes path when the library is
 * loaded from one jar alone. It expects a Linux system and a build that puts test classes in
 * "test-classes".
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordevo.sys.entities.LinuxCommandResult;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

class SystemUtilTest {

	@Test
	void knowsThisSystem() {
		assertTrue(SystemUtil.IS_LINUX);
		assertFalse(SystemUtil.IS_WINDOWS || SystemUtil.IS_OTHER_SYSTEM);
		// The pid comes back as text equal to ProcessHandle's id.
		assertEquals(String.valueOf(ProcessHandle.current().pid()), SystemUtil.getCurrentPid());
		assertEquals(".so", SystemUtil.getCDllSuffix());
		// the first folder on the class path, as a file path
		assertTrue(SystemUtil.getClassesPath().endsWith("/test-classes/"));
		// without dmidecode or its rights the ids are empty, never null
		assertNotNull(SystemUtil.getBoardId());
		assertNotNull(SystemUtil.getCpuId());
		assertNotNull(SystemUtil.getSystemId());
	}

	@Test
	void runsCommands() {
		// A single String is run by a shell, so ";" works. Each stdout line becomes one result
		// entry.
		LinuxCommandResult ok = SystemUtil.executeCommand("echo hello; echo world");
		assertEquals(0, ok.getExitValue());
		assertEquals(Arrays.asList("hello", "world"), ok.getResults());
		assertEquals("hello", SystemUtil.simpleExecuteCommand("echo hello"));

		// stderr is gathered apart from the results, and the exit code 3 is kept.
		LinuxCommandResult failed = SystemUtil.executeCommand("echo oops >&2; exit 3");
		assertEquals(3, failed.getExitValue());
		assertEquals("oops\n", failed.getError().toString());
		// The array form names a program to run; a missing one gives a nonzero exit value.
		assertNotEquals(0, SystemUtil.executeCommand(new String[] {"no-such-command-here"}).getExitValue());

		// more error text than a pipe holds
		LinuxCommandResult noisy = assertTimeoutPreemptively(Duration.ofSeconds(20),
				() -> SystemUtil.executeCommand("seq 100000 >&2; echo done"));
		// Only stdout lines reach the results. The timeout stops the test if the child blocks on a
		// full stderr pipe.
		assertEquals(Arrays.asList("done"), noisy.getResults());
		// seq writes 100000 lines, so the error text must end with the last two.
		assertTrue(noisy.getError().toString().endsWith("\n99999\n100000\n"));
	}

	@Test
	void checksWhetherAHostAnswers() throws Exception {
		int port;
		// Backlog 1 on loopback. The kernel completes the connect even though nothing calls
		// accept.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = server.getLocalPort();
			assertTrue(SystemUtil.isHostConnectable("127.0.0.1", port));
		}
		// Once the socket is closed the port refuses connections.
		assertFalse(SystemUtil.isHostConnectable("127.0.0.1", port));

		// a host that takes no more connections does not answer within the three seconds
		List<Socket> queued = new ArrayList<Socket>();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			int busy = server.getLocalPort();
			// Connects until one attempt times out after 500 ms, which shows the backlog is full,
			// with at most 10 sockets. The socket that timed out is also kept in queued, so it
			// gets closed.
			for (boolean full = false; !full && queued.size() < 10;) {
				Socket socket = new Socket();
				queued.add(socket);
				try {
					socket.connect(new InetSocketAddress("127.0.0.1", busy), 500);
				} catch (SocketTimeoutException e) {
					full = true;
				}
			}
			// The timeout bounds the wait in case the check never gives up.
			assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(20), () -> SystemUtil.isHostConnectable("127.0.0.1", busy)));
		} finally {
			for (Socket socket : queued) {
				socket.close();
			}
		}
	}

	@Test
	void loadsFromAJarAlone(@TempDir Path dir) throws Exception {
		// the library and slf4j in one jar, with no folder on the class path
		File jar = dir.resolve("app.jar").toFile();
		// The folder of the compiled library classes, converted from its code-source URL.
		Path classes = Path.of(SystemUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
				JarInputStream slf4j = new JarInputStream(LoggerFactory.class.getProtectionDomain().getCodeSource().getLocation().openStream());
				Stream<Path> files = Files.walk(classes)) {
			// Each regular file is stored under its path relative to the classes folder, which
			// keeps package paths as entry names.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				out.putNextEntry(new JarEntry(classes.relativize(file).toString()));
				out.write(Files.readAllBytes(file));
			}
			// readAllBytes on the JarInputStream reads only the current entry. Entries under
			// META-INF are not copied.
			for (JarEntry entry; null != (entry = slf4j.getNextJarEntry());) {
				if (entry.getName().endsWith(".class") && !entry.getName().startsWith("META-INF")) {
					out.putNextEntry(new JarEntry(entry.getName()));
					out.write(slf4j.readAllBytes());
				}
			}
		}
		// The platform loader as parent keeps SystemUtil and slf4j from being found on the test
		// class path, so they load from the jar only.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, ClassLoader.getPlatformClassLoader())) {
			Class<?> clz = loader.loadClass(SystemUtil.class.getName());
			// Expects the jar's folder with a trailing slash. toRealPath resolves any links in the
			// temporary path.
			assertEquals(dir.toRealPath() + "/", clz.getMethod("getClassesPath").invoke(null));
		}
	}
}
