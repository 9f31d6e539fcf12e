/*
 * Tests UdpSocketUtil on the loopback address. The server passes each datagram's bytes to an
 * IPackageDeal handler and sends the handler's result back to the sender. It refuses some ports
 * and a null handler. broadcast sends to the address set in the udp.broadcast.address system
 * property.
 */
package com.tordevo.sys.udp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordevo.sys.util.UdpSocketUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class UdpTest {

	private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

	/**
	 * Binding port 0 lets the system pick a free port. The socket is closed again so that the
	 * server can bind that port.
	 */
	private static int freePort() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0, LOOPBACK)) {
			return socket.getLocalPort();
		}
	}

	@Test
	void serverRepliesToTheSender() throws Exception {
		int port = freePort();
		// startUdpServer returns true when the server has started listening.
		assertTrue(UdpSocketUtil.startUdpServer(port, (host, fromPort, data) -> ("pong:" + new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8)));

		try (DatagramSocket client = new DatagramSocket(0, LOOPBACK)) {
			// The timeout makes a missing reply fail the test after 5 seconds instead of blocking
			// it.
			client.setSoTimeout(5000);
			byte[] ping = "ping".getBytes(StandardCharsets.UTF_8);
			client.send(new DatagramPacket(ping, ping.length, LOOPBACK, port));
			DatagramPacket reply = new DatagramPacket(new byte[64], 64);
			client.receive(reply);
			// the handler gets the datagram's own bytes, not the whole receive buffer
			assertEquals("pong:ping", new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8));
		}
	}

	@Test
	void refusesABadPortOrNoHandler() throws Exception {
		IPackageDeal deal = (host, port, data) -> null;
		// Both 1024 and 65535 are refused, so neither end counts as an accepted port.
		assertFalse(UdpSocketUtil.startUdpServer(1024, deal));
		assertFalse(UdpSocketUtil.startUdpServer(65535, deal));
		assertFalse(UdpSocketUtil.startUdpServer(freePort(), null));
	}

	@Test
	void broadcastReachesTheConfiguredAddress() throws Exception {
		int port = freePort();
		// The handler runs on the server side, so a queue of one passes the received bytes to the
		// test, which polls for up to 5 seconds.
		BlockingQueue<byte[]> got = new ArrayBlockingQueue<byte[]>(1);
		assertTrue(UdpSocketUtil.startUdpServer(port, (host, fromPort, data) -> {
			got.offer(data);
			return null;
		}));

		// Pointing broadcast at loopback lets the local server receive it. The property is cleared
		// in finally so that other tests do not see it.
		System.setProperty("udp.broadcast.address", "127.0.0.1");
		try {
			UdpSocketUtil.broadcast(port, "hello".getBytes(StandardCharsets.UTF_8));
			assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), got.poll(5, TimeUnit.SECONDS));
		} finally {
			System.clearProperty("udp.broadcast.address");
		}
	}
}
