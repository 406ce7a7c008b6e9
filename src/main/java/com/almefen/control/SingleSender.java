/*
 * Task for the single-write thread that sends the payload on port 31111 to whatever singleAddress
 * holds when it runs; errors are only printed.
 */
package com.almefen.control;

import java.io.IOException;
import java.net.DatagramPacket;

class SingleSender implements Runnable{

	final RemoteController owner;
	private final byte[] data;

	SingleSender(RemoteController owner, byte[] data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			owner.datagramSocket.send(new DatagramPacket(data,data.length,owner.singleAddress,31111));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
