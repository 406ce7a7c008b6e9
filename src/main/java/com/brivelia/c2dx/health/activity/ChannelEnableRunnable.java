package com.brivelia.c2dx.health.activity;

class ChannelEnableRunnable implements Runnable {
	final ChannelHandler host ;
	
	ChannelEnableRunnable(ChannelHandler host) {
		this.host = host ;
	}

	@Override
	public void run() {
		// Marks the channel screen ready, so ChannelKeyListener lets DPAD_RIGHT through.
		host.channelActivity.inited = true ;
	}

}
