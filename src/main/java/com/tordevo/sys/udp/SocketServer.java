/*
 * Runs a UDP receive loop on one port and hands each datagram to a fixed-size pool of ServerWorker
 * tasks. The constructor validates port and handler, opens the socket and only then creates the
 * pool. An early return leaves server and workers null, and run dereferences both, so it needs
 * isInitialSuccess to be true. run loops forever, allocating a fresh buffer per datagram so queued
 * workers never share one. It prints receive errors and keeps going.
 */
package com.tordevo.sys.udp;

import com.tordevo.sys.util.ThreadUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketServer implements Runnable{

	private static final Logger log = LoggerFactory.getLogger(SocketServer.class);

	private int port;

	private DatagramSocket server;

	private ThreadUtil.ExecutorService workers = null;

	private IPackageDeal packageDeal;

	private int packageLength;

	public SocketServer(int port, int workerNum, int packageLength, IPackageDeal packageDeal) {
		this.port = port;
		this.packageDeal = packageDeal;
		this.packageLength = packageLength;
		// Only ports 1025 to 65534 pass; 1024 or 65535 leaves the server null.
		if( (1024 >= port) || (65535 <= port) ){
			log.error("the udp server port [" +port+ "] outer of range between 1025 and 65524 .");
			return;
		}
		if(null == packageDeal){
			log.error("the udp server package deal class must not empty .");
			return;
		}
		try {
			this.server = new DatagramSocket(port);
			log.info("start upd server with port [" + port + "] .");
		} catch (SocketException e) {
			log.error("create upd server with port [" + port + "] failed. the reason is : ", e);
			this.server = null;
			return;
		}
		// Counts of 1 to 200 are kept; out-of-range values such as 0 or 250 become 100 workers.
		if ((0 >= workerNum) || (200 < workerNum)){
			log.warn("the udp worker number [" + workerNum + "] outer of range between 1 and 200, reset to 100 .");
			workerNum = 100;
		}
		this.workers = ThreadUtil.newFixedThreadPool(workerNum);
	}

	public boolean isInitialSuccess(){
		// A non-null server implies the pool was also created, since every path past the socket
		// creation reaches newFixedThreadPool.
		return (null != server);
	}

	public void run() {


		while (true) {
			try {
				// A datagram longer than packageLength is truncated by receive to that many bytes.
				byte[] buffer = new byte[this.packageLength];

				DatagramPacket packet = new DatagramPacket(buffer, this.packageLength);
				this.server.receive(packet);


				ServerWorker worker = new ServerWorker(packet, this.packageDeal);
				this.workers.execute(worker);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
