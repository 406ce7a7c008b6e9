/*
 * Calls VideoUrlLoader for playUrl, then posts the resulting list, null or not, to the player's UI
 * thread inside VideoUrlApplyRunnable.
 */
package com.brivelia.c2dx.health.activity;

import com.brivelia.player.model.VideoUrlLoader;

import java.util.ArrayList;

class VideoUrlLoadRunnable implements Runnable {
	private final String playUrl ;
	final HealthPlayer player ;
	
	VideoUrlLoadRunnable(HealthPlayer player,String playUrl) {
		this.player = player ;
		this.playUrl = playUrl ;
	}

	@Override
	public void run() {
		ArrayList list = VideoUrlLoader.loadUrls(player, playUrl) ;
		player.runOnUiThread(new VideoUrlApplyRunnable(this, list)) ;
	}
	
}
