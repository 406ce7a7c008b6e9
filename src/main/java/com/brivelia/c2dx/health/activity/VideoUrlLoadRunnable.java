package com.brivelia.c2dx.health.activity;

import com.brivelia.player.model.VideoUrlLoader;

import java.util.ArrayList;

class VideoUrlLoadRunnable implements Runnable {
	private final String videoId ;
	final HealthPlayer player ;
	
	VideoUrlLoadRunnable(HealthPlayer player,String videoId) {
		this.player = player ;
		this.videoId = videoId ;
	}

	@Override
	public void run() {
		// The loaded list is handed to VideoUrlApplyRunnable on the UI thread.
		ArrayList list = VideoUrlLoader.loadUrls(player, videoId) ;
		player.runOnUiThread(new VideoUrlApplyRunnable(this, list)) ;
	}
	
}
