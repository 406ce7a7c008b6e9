package com.brivelia.c2dx.health.activity;

import android.view.View;
import android.widget.AdapterView;

class PlayerItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final HealthPlayer healthPlayer;

	PlayerItemSelectedListener(final HealthPlayer player) {
		healthPlayer = player;
	}

	@Override
	public void onItemSelected(final AdapterView adapterView, final View view, final int position, final long id) {
		// Removing first keeps a single pending message 4. Each selection restarts the 5 s
		// countdown to hideVodList.
		healthPlayer.handler.removeMessages(4);
		healthPlayer.handler.sendEmptyMessageDelayed(4, 5000);
	}

	@Override
	public void onNothingSelected(final AdapterView adapterView) {
	}
}
