/*
 * Processes one received datagram on a pool thread. The constructor copies the sender's address,
 * port and exactly the received bytes. run passes them to the handler and sends any non-empty
 * reply back through SocketClient.
 */
package com.tordevo.sys.udp;

import java.net.DatagramPacket;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerWorker implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(ServerWorker.class);

	private String fromHost;
	private int fromPort;
	private int dataLength = 0;
	private byte[] data;

	private IPackageDeal packageDeal;
	public ServerWorker(DatagramPacket packet, IPackageDeal packageDeal) {
		this.fromHost = packet.getAddress().getHostAddress();
		this.fromPort = packet.getPort();
		// Only offset to offset+length is copied because the receive buffer is sized to the
		// maximum package, e.g. 10 bytes received into a 1024-byte buffer give a 10-byte array.
		this.data = Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength());
		this.dataLength = this.data.length;

		this.packageDeal = packageDeal;
	}

	public void run()
	{
		log.debug("udp package received, from " + this.fromHost + " : " + this.fromPort + ", data length is " + this.dataLength);
		if(null == this.packageDeal){
			return;
		}

		byte[] resp = this.packageDeal.execute(this.fromHost, this.fromPort, this.data);
		if(null == resp || 0 == resp.length){
			return;
		}

		// The reply goes out from SocketClient's shared socket, so its source port is that
		// socket's ephemeral port, not the server's.
		SocketClient.send(this.fromHost,this.fromPort, resp);
	}

}
