package com.brivelia.c2dx.health.activity;

import android.view.View;

class ZoomClickListener implements View.OnClickListener {

	final HealthPlayer healthPlayer;

	ZoomClickListener(final HealthPlayer player) {
		healthPlayer = player;
	}

	@Override
	public void onClick(final View arg0) {
		// Zooms in only while playing.
		if (!HealthPlayer.zoomed) {
			if (healthPlayer.isPlaying()) {
				healthPlayer.toggleZoom();
				HealthPlayer.showMessage(healthPlayer, "放大");
			}
		} else {
			HealthPlayer.showMessage(healthPlayer, "缩小");
			// While zoomed, a click pauses or resumes, but only when the control bar is hidden.
			if (!healthPlayer.controlBar.isShown()) {
				if (healthPlayer.isPlaying()) {
					if (healthPlayer.playbackState != null) {
						healthPlayer.playbackState.pause();
					}
				} else {
					if (healthPlayer.playbackState != null) {
						healthPlayer.playbackState.start();
					}
				}
			}
		}
	}
}
