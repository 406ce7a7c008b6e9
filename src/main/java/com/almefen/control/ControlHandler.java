/*
 * Runs the connection timers as delayed self-messages on the looper of the thread that built the
 * controller. A client repeats connect every second until connected. It then sends a heartbeat
 * every two seconds, and a connection-lost deadline stays pending until a heartbeat reply clears
 * it. Scans repeat every five seconds.
 */
package com.almefen.control;

import android.os.Handler;
import android.os.Message;

class ControlHandler extends Handler {

	final RemoteController owner;
	
	ControlHandler(RemoteController owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RemoteController.MSG_HEARTBEAT:
			owner.sendSingle("[".getBytes());
			removeMessages(RemoteController.MSG_HEARTBEAT);
			removeMessages(RemoteController.MSG_CONNECT);
			sendEmptyMessageDelayed(RemoteController.MSG_HEARTBEAT, 2000);
			// Armed only if absent, so unanswered heartbeats at 0, 2, 4, 6 and 8 s still expire at
			// 10 s.
			if(!hasMessages(RemoteController.MSG_CONNECTION_LOST)){
				sendEmptyMessageDelayed(RemoteController.MSG_CONNECTION_LOST, 10000);
			}
			break;
		case RemoteController.MSG_CONNECTION_LOST:
			if (owner.listener != null) {
				owner.listener.onDisconnected(0);
			}
			removeMessages(RemoteController.MSG_HEARTBEAT);
			// Only a client restarts scanning and the connect loop; a server waits for a new
			// connect.
			if(!owner.serverMode){
				owner.startSearching();
				sendEmptyMessage(RemoteController.MSG_CONNECT);
			}
			break;
		case RemoteController.MSG_CONNECT:
			owner.sendSingle(("connect:" + RemoteController.getLocalIp()).getBytes());
			sendEmptyMessageDelayed(RemoteController.MSG_CONNECT, 1000);
			break;
		case RemoteController.MSG_SCAN:
			owner.sendScanPacket(("scan:" + RemoteController.getLocalIp()).getBytes());
			sendEmptyMessageDelayed(RemoteController.MSG_SCAN, 5000);
			break;
		case RemoteController.MSG_SCAN_SOON:
			owner.sendScanPacket(("scan:" + RemoteController.getLocalIp()).getBytes());
			sendEmptyMessageDelayed(RemoteController.MSG_SCAN, 1000);
			break;
		case RemoteController.MSG_STOP_CONNECTING:
			removeMessages(RemoteController.MSG_CONNECT);
			break;
		}
	}
}
