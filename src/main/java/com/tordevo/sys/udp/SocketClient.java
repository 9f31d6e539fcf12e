/*
 * Sends UDP datagrams through one lazily created, process-wide socket bound to an ephemeral port.
 * send and broadcast both skip null or empty data and obtain the shared socket. Both log and
 * swallow IOException, so callers get no failure signal. getPriClient creates the socket once
 * using double-checked locking on a volatile field. If creation fails, the field stays null and a
 * later call tries again.
 */
package com.tordevo.sys.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketClient {

	private static final Logger log = LoggerFactory.getLogger(SocketClient.class);

	private static volatile DatagramSocket priClient;

	private static byte[] priClientLock = new byte[1];

	public static void send(String ip, int port, byte[] data){
		if(null == data || 0 == data.length){
			return;
		}

		// A null client means socket creation just failed, so the datagram is dropped silently
		// apart from that log entry.
		DatagramSocket client = getPriClient();
		if (null == client){
			return;
		}
		try{
			DatagramPacket packet = new DatagramPacket(data, data.length, new InetSocketAddress(ip, port));
			client.send(packet);
		}catch (IOException e){
			log.error("upd send data failed, the reason is : ", e);
		}
	}


	public static void broadcast(int port, byte[] data){
		if(null == data || 0 == data.length){
			return;
		}

		DatagramSocket client = getPriClient();
		if (null == client){
			return;
		}
		try{
			// The limited broadcast address reaches the local network segment only; the system
			// property udp.broadcast.address points it elsewhere, such as 127.0.0.1.
			DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(System.getProperty("udp.broadcast.address", "255.255.255.255")), port);
			// UnknownHostException is an IOException, so an unresolvable udp.broadcast.address is
			// only logged here.
			client.send(packet);
		}catch (IOException e){
			log.error("upd send data failed, the reason is : ", e);
		}
	}


	private static DatagramSocket getPriClient(){
		if(null != priClient){
			return priClient;
		}
		// The second null check inside the lock keeps threads that raced past the first check from
		// opening a second socket.
		synchronized(priClientLock){
			if(null != priClient){
				return priClient;
			}
			try	{
				priClient = new DatagramSocket();
				log.info("start upd client .");
			}catch (SocketException e){
				log.error("start upd client failed. the reason is : ",e);
				priClient = null;
			}
		}
		return priClient;
	}

}
