package com.brivelia.c2dx.health.activity;

import android.view.View;

class ZoomClickListener implements View.OnClickListener {

	final HealthPlayer healthPlayer;

	ZoomClickListener(final HealthPlayer player) {
		healthPlayer = player;
	}

	@Override
	public void onClick(final View view) {
		// Zooms in only while playing.
		if (!HealthPlayer.isFullScreen) {
			if (healthPlayer.isPlaying()) {
				healthPlayer.showVodList();
				healthPlayer.reportPlayOption("放大");
			}
		} else {
			healthPlayer.reportPlayOption("缩小");
			// While zoomed, a click pauses or resumes, but only when the waiting view is hidden.
			if (!healthPlayer.waitingView.isShown()) {
				if (healthPlayer.isPlaying()) {
					if (healthPlayer != null) {
						healthPlayer.pause();
					}
				} else {
					if (healthPlayer != null) {
						healthPlayer.start();
					}
				}
			}
		}
	}
}
