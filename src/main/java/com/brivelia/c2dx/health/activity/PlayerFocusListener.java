/*
 * On any focus change of the view it is set on, updates the border of HealthPlayer's videoView to
 * match.
 */
package com.brivelia.c2dx.health.activity;

import android.view.View;

class PlayerFocusListener implements View.OnFocusChangeListener {

	final HealthPlayer healthPlayer;

	PlayerFocusListener(final HealthPlayer player) {
		healthPlayer = player;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		healthPlayer.updateSurfaceBorder(healthPlayer.videoView, hasFocus);
	}
}
