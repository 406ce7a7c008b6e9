package com.brivelia.c2dx.health.activity;

import android.view.View;

import com.brivelia.c2dx.health.R;

class LoopSingleClickListener implements View.OnClickListener {
	final HealthPlayer player;
	
	LoopSingleClickListener(HealthPlayer player) {
		this.player = player ;
	}

	@Override
	public void onClick(View v) {
		player.updateLoopButtons(true);
        // Saved with commit, so the setting is written before the option is reported.
        player.prefsEditor.putBoolean("loop_single", true).commit();
        player.reportPlayOption(player.getString(R.string.loop_single));
	}

}
