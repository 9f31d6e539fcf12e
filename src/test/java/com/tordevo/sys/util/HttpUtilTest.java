/*
 * Starts one JDK HttpServer on a free loopback port for the whole class and checks HttpUtil,
 * PostUtil and HttpGetUtil against it. The catch-all handler echoes the method, request URI,
 * request Content-Type and body, joined by spaces, so each assertion reads back exactly what the
 * client sent. The static server and base are shared by every test, so startServer must run before
 * any test and stopServer after all of them. Failure cases check the status and message carried by
 * HttpConnectionException.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tordevo.sys.exception.HttpConnectionException;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A JDK HttpServer on 127.0.0.1 answers with what it received: "METHOD path?query Content-Type body".
 * /file answers application/octet-stream, /error application/json and /missing 404.
 */
class HttpUtilTest {

	/**
	 * Holds 0 and 0xff, bytes that do not survive decoding as UTF-8 text, so a download that
	 * passed through a String would not match byte for byte.
	 */
	private static final byte[] FILE = {0, 1, 2, (byte) 0xff, 'z'};

	private static HttpServer server;
	private static String base;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A single context at "/" takes every path, and the handler picks its answer by prefix.
		// getRequestURI().toString() keeps the query string, so "/echo?q=1" is echoed whole.
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().toString();
			// The body is read in full before answering, even on paths that do not use it.
			byte[] body = exchange.getRequestBody().readAllBytes();
			int status = 200;
			String type = "text/plain; charset=UTF-8";
			byte[] answer;
			if (path.startsWith("/missing")) {
				status = 404;
				answer = "gone".getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/file")) {
				type = "application/octet-stream";
				answer = FILE;
			} else if (path.startsWith("/error")) {
				type = "application/json;charset=UTF-8";
				answer = "{\"code\":7}".getBytes(StandardCharsets.UTF_8);
			} else {
				// getFirst yields null when no Content-Type header was sent, so the expected
				// strings below show that the client sends the form type even on GET and DELETE.
				answer = (exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
						+ new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			// The exact length sets Content-Length. Every answer here is non-empty, which matters
			// because in this API a length of 0 means chunked encoding.
			exchange.sendResponseHeaders(status, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		// Built from the port actually bound, because the port is only known after create.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	/**
	 * Takes alternating keys and values, so "a","1","b","2" gives {a=1, b=2}. LinkedHashMap keeps
	 * insertion order, so the encoded form has a fixed order. An odd count fails on pairs[i + 1].
	 */
	private static Map<String, String> params(String... pairs) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	void sendsEachKindOfRequest() throws Exception {
		String form = "application/x-www-form-urlencoded";
		// A space is form-encoded as "+", so "x y" arrives as "x+y".
		assertEquals("POST /echo " + form + " a=1&b=x+y", HttpUtil.post(base + "/echo", params("a", "1", "b", "x y")));
		assertEquals("POST /echo " + form + " a=1&b=2", HttpUtil.post(base + "/echo", "a=1&b=2"));
		// the form is encoded in the encoding given
		assertEquals("POST /echo " + form + " name=%E6%9D%8E%E9%9B%B7", HttpUtil.post(base + "/echo", "UTF-8", null, params("name", "李雷")));
		// Parameters are appended to the existing query with "&". The empty body leaves the echo
		// ending in a space.
		assertEquals("GET /echo?q=1&a=1&b=2 " + form + " ", HttpUtil.get(base + "/echo?q=1", params("a", "1", "b", "2")));

		String json = "application/json; charset=UTF-8";
		// The non-ASCII key comes back intact because the echo decodes the body as UTF-8, matching
		// the declared charset.
		assertEquals("POST /echo " + json + " {\"名\":1}", HttpUtil.postContent(base + "/echo", json, "{\"名\":1}"));
		// Without a content type, postContent sends the form type.
		assertEquals("POST /echo " + form + " hello", HttpUtil.postContent(base + "/echo", "hello"));
		assertEquals("PUT /echo " + json + " {\"a\":2}", HttpUtil.putContent(base + "/echo", json, "{\"a\":2}"));
		assertEquals("DELETE /echo/7 " + form + " ", HttpUtil.delete(base + "/echo/7"));

		byte[] bytes = "raw".getBytes(StandardCharsets.UTF_8);
		// postBytes labels raw bytes "binary/octet-stream".
		assertEquals("POST /echo binary/octet-stream raw", HttpUtil.postBytes(base + "/echo", bytes));
		// postProtobuf returns the response as bytes, not as a String.
		assertArrayEquals("POST /echo application/x-protobuf raw".getBytes(StandardCharsets.UTF_8),
				HttpUtil.postProtobuf(base + "/echo", 0, null, null, "application/x-protobuf", bytes));

		// Both take a ready query string. The GET variant puts it after "?" and sends no body.
		assertEquals("POST /echo " + form + " a=1", PostUtil.request(base + "/echo", "a=1"));
		assertEquals("GET /echo?a=1 " + form + " ", HttpGetUtil.request(base + "/echo", "a=1"));
	}

	@Test
	void downloadsByContentType(@TempDir Path dir) throws Exception {
		// "sub" does not exist yet, so download has to create the parent folder.
		File file = dir.resolve("sub/out.bin").toFile();
		HttpUtil.download(base + "/file", file);
		assertArrayEquals(FILE, Files.readAllBytes(file.toPath()));

		File none = dir.resolve("none.bin").toFile();
		// A JSON answer is turned into an exception carrying status 99 and the raw body as its
		// message, and no file is written.
		HttpConnectionException json = assertThrows(HttpConnectionException.class, () -> HttpUtil.download(base + "/error", none));
		assertEquals(99, json.getStatus());
		assertEquals("{\"code\":7}", json.getMessage());
		assertFalse(none.exists());

		// The image body comes back as standard Base64 of the exact bytes.
		assertEquals(Base64.getEncoder().encodeToString(FILE), HttpUtil.downloadImgBase64(base + "/file"));
		// Chinese characters in the url are sent percent-encoded
		assertEquals("GET /echo/%E5%9B%BE application/x-www-form-urlencoded ",
				new String(HttpUtil.downloadImage(base + "/echo/图"), StandardCharsets.UTF_8));
	}

	@Test
	void failsWithAStatus() throws Exception {
		// A 404 keeps its status but carries a fixed message, not the body "gone".
		HttpConnectionException missing = assertThrows(HttpConnectionException.class, () -> HttpUtil.get(base + "/missing", ""));
		assertEquals(404, missing.getStatus());
		assertEquals("请求url资源未找到", missing.getMessage());
		// The (status, message) constructor prefixes the status, which gives "500:boom".
		assertEquals("500:boom", new HttpConnectionException(500, "boom").getMessage());

		int closed;
		// The port comes from a socket that is closed straight away, so nothing listens on it and
		// the connection is refused.
		try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			closed = socket.getLocalPort();
		}
		HttpConnectionException refused = assertThrows(HttpConnectionException.class,
				() -> HttpUtil.post("http://127.0.0.1:" + closed + "/", "a=1"));
		// A failed connection has status -1, and its message names the connect error.
		assertEquals(-1, refused.getStatus());
		assertTrue(refused.getMessage().contains("Connect"));

		// A non-http url fails with status 1001, and the message is prefixed with the status.
		HttpConnectionException ftp = assertThrows(HttpConnectionException.class, () -> PostUtil.request("ftp://127.0.0.1/x", "a=1"));
		assertEquals(1001, ftp.getStatus());
		assertEquals("1001:不是http请求", ftp.getMessage());
		assertEquals(1001, assertThrows(HttpConnectionException.class, () -> HttpGetUtil.request("ftp://127.0.0.1/x", "a=1")).getStatus());
		// PostUtil sends bytes over plain http only
		assertEquals(1001, assertThrows(HttpConnectionException.class, () -> PostUtil.requestBytes("https://127.0.0.1/x", new byte[] {1})).getStatus());
	}
}
