/*
 * Handles one received UDP payload. ServerWorker sends a non-empty returned array back to the
 * sender, and null or empty means no reply.
 */
package com.tordevo.sys.udp;

public interface IPackageDeal {

	public byte[] execute(String fromHost, int fromPort, byte[] data);
}
