package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordevo.sys.entities.LinuxCommandResult;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SystemUtilTest {

	@Test
	void knowsThisSystem() {
		assertTrue(SystemUtil.IS_LINUX);
		assertFalse(SystemUtil.IS_WINDOWS || SystemUtil.IS_OTHER_SYSTEM);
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
		LinuxCommandResult ok = SystemUtil.executeCommand("echo hello; echo world");
		assertEquals(0, ok.getExitValue());
		assertEquals(Arrays.asList("hello", "world"), ok.getResults());
		assertEquals("hello", SystemUtil.simpleExecuteCommand("echo hello"));

		LinuxCommandResult failed = SystemUtil.executeCommand("echo oops >&2; exit 3");
		assertEquals(3, failed.getExitValue());
		assertEquals("oops\n", failed.getError().toString());
		assertNotEquals(0, SystemUtil.executeCommand(new String[] {"no-such-command-here"}).getExitValue());
	}

	@Test
	void checksWhetherAHostAnswers() throws Exception {
		int port;
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = server.getLocalPort();
			assertTrue(SystemUtil.isHostConnectable("127.0.0.1", port));
		}
		assertFalse(SystemUtil.isHostConnectable("127.0.0.1", port));
	}
}
