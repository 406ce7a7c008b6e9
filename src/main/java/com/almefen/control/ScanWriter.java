/*
 * Task for the scan-write thread that logs the payload and sends it once to the multicast group on
 * port 31110; send failures are only printed.
 */
package com.almefen.control;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;

class ScanWriter implements Runnable {

	final RemoteController owner;
	private final byte[] data;

	ScanWriter(RemoteController owner, byte[] data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			Log.d("ControlOperate", "scan write-->" + new String(data));
			owner.multicastSocket.send(new DatagramPacket(data, data.length, owner.multicastAddress, 31110));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
