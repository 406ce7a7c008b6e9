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
		case 1:
			owner.sendSingle("[".getBytes());
			removeMessages(1);
			removeMessages(3);
			sendEmptyMessageDelayed(1, 2000);
			if(!hasMessages(2)){
				sendEmptyMessageDelayed(2, 10000);
			}
			break;
		case 2:
			if (owner.listener != null) {
				owner.listener.onDisconnected(0);
			}
			removeMessages(1);
			if(!owner.serverMode){
				owner.startSearching();
				sendEmptyMessage(3);
			}
			break;
		case 3:
			owner.sendSingle(("connect:" + RemoteController.getLocalIp()).getBytes());
			sendEmptyMessageDelayed(3, 1000);
			break;
		case 4:
			owner.sendScanPacket(("scan:" + RemoteController.getLocalIp()).getBytes());
			sendEmptyMessageDelayed(4, 5000);
			break;
		case 5:
			owner.sendScanPacket(("scan:" + RemoteController.getLocalIp()).getBytes());
			sendEmptyMessageDelayed(4, 1000);
			break;
		case 6:
			removeMessages(3);
			break;
		}
	}
}
