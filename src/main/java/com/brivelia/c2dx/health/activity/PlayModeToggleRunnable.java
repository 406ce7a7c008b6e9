/*
 * Flips the player's aspect ratio: scale mode 1 sets ratio 2, and any other mode sets ratio 1.
 */
package com.brivelia.c2dx.health.activity;

class PlayModeToggleRunnable implements Runnable {
	final HealthPlayer player ;
	
	PlayModeToggleRunnable(HealthPlayer player) {
		this.player = player ;
	}

	@Override
	public void run() {
		if (player.getScaleMode() == 1) {
			player.setAspectRatio(2);
        } else {
            player.setAspectRatio(1);
        }
	}

}
