/*
 * Sends one datagram to an explicit address on unicast port 31111, as a task on the single-write
 * thread using the controller's shared unicast socket.
 */
package com.almefen.control;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

class AddressedSender implements Runnable{

	final RemoteController owner;
	private final byte[] data;
	private final InetAddress address;
	
	AddressedSender(RemoteController owner, byte[] data,InetAddress address) {
		this.owner = owner;
		this.data = data;
		this.address = address;
	}

	@Override
	public void run() {
		try {
			// Send errors are only printed, so the caller never learns of them.
			owner.datagramSocket.send(new DatagramPacket(data,data.length,address,31111));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
