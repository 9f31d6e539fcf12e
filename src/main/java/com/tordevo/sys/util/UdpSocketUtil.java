package com.tordevo.sys.util;

import com.tordevo.sys.udp.IPackageDeal;
import com.tordevo.sys.udp.SocketClient;
import com.tordevo.sys.udp.SocketServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UdpSocketUtil {

	private static final Logger log = LoggerFactory.getLogger(UdpSocketUtil.class);

	public static boolean startUdpServer(int port, IPackageDeal packageDeal) {
		// Defaults to 10 worker threads and a 1024 byte receive length.
		return startUdpServer(port, 10, 1024, packageDeal);
	}

	/**
	 * 启动UDP监听
	 * 
	 * @param port 端口号
	 * @param packageLength 接收包长度
	 * @param packageDeal 包处理器
	 */
	public static boolean startUdpServer(int port, int packageLength, IPackageDeal packageDeal) {
		return startUdpServer(port, 10, packageLength, packageDeal);
	}

	/**
	 * 启动UDP监听
	 * 
	 * @param port 端口号
	 * @param workerNum 工作线程数
	 * @param packageLength 接收包长度
	 * @param packageDeal 包处理器
	 */
	public static boolean startUdpServer(int port, int workerNum, int packageLength, IPackageDeal packageDeal) {

		SocketServer udpServer = new SocketServer(port, workerNum, packageLength, packageDeal);
		// The server only runs, and true is only returned, when its initialisation succeeded.
		if (udpServer.isInitialSuccess()) {
			// Runs the server on its own single-thread executor, so this call returns immediately
			// instead of blocking on the receive loop.
			ThreadUtil.newSingleThreadExecutor().execute(udpServer);
			return true;
		}
		return false;
	}

	/**
	 * 发送广播
	 */
	public static void broadcast(int port, byte[] data) {
		SocketClient.broadcast(port, data);
	}

}
