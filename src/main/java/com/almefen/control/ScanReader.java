/*
 * Loops on the scan-read thread: in server mode it answers each scan with its IP and device name,
 * and it reports every scan reply as a found device. Nothing is answered or reported while no
 * listener is set. Any exception is logged and the loop continues; this includes the 3000 ms
 * receive timeout and a reply with no '|' part.
 */
package com.almefen.control;

import android.util.Log;

class ScanReader implements Runnable{

	final RemoteController owner;

	ScanReader(RemoteController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		while(!owner.stopped){
			try {
				byte[] data = owner.receiveScan();
				String message = new String(data,0,owner.scanPacket.getLength());
				Log.d("ControlOperate", "scan read-->" + message);
				if(message != null && owner.listener != null){
					if(message.startsWith("scan:")){
						if(owner.serverMode)
							owner.sendScanPacket(("scanReply:" + RemoteController.getLocalIp() + "|" + owner.getDeviceName()).getBytes());
						continue;
					}
					if(message.startsWith("scanReply:")){
						// Splits scanReply:ip|name into the IP and the device name.
						String[] arr = message.substring("scanReply:".length()).split("\\|");
						Log.d("ControlOperate", "ip-->" + arr[0]);
						owner.listener.onDeviceFound(arr[0], arr[1]);
					}
				}
			} catch (Exception e) {
				Log.e("ControlOperate", "scan read timeout");
			}
		}
	}
}
