package com.brivelia.c2dx.health.activity;

import android.view.View;

import com.brivelia.c2dx.health.R;

class LoopSingleClickListener implements View.OnClickListener {

	final HealthPlayer healthPlayer;

	LoopSingleClickListener(final HealthPlayer player) {
		healthPlayer = player;
	}

	@Override
    public void onClick(final View view) {
        HealthPlayer.setLoopSingle(healthPlayer, false);
        // commit() writes the preference synchronously, so the list-loop mode survives restarts.
        healthPlayer.prefEditor.putBoolean("loop_single", false).commit();
        HealthPlayer.showMessage(healthPlayer, healthPlayer.getString(R.string.loop_list));
    }
}
