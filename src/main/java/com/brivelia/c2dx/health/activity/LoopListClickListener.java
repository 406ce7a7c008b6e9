/*
 * Switches playback to looping the whole list when its view is clicked. It updates the player's
 * loop buttons, saves loop_single as false, then reports the loop-list label as the chosen play
 * option.
 */
package com.brivelia.c2dx.health.activity;

import android.view.View;

import com.brivelia.c2dx.health.R;

class LoopListClickListener implements View.OnClickListener {

	final HealthPlayer healthPlayer;

	LoopListClickListener(final HealthPlayer player) {
		healthPlayer = player;
	}

	@Override
    public void onClick(final View view) {
        healthPlayer.updateLoopButtons(false);
        // commit() writes the preference synchronously, so the list-loop mode survives restarts.
        healthPlayer.prefsEditor.putBoolean("loop_single", false).commit();
        healthPlayer.reportPlayOption(healthPlayer.getString(R.string.loop_list));
    }
}
