package com.brivelia.c2dx.health.activity;

import android.view.View;
import android.widget.AdapterView;

class PlayerItemClickListener implements AdapterView.OnItemClickListener {

	final HealthPlayer healthPlayer;

	PlayerItemClickListener(final HealthPlayer player) {
		healthPlayer = player;
	}

	@Override
	public void onItemClick(final AdapterView adapterView, final View view, final int index, final long arg3) {
		healthPlayer.uiHandler.removeMessages(4);
		healthPlayer.uiHandler.sendEmptyMessageDelayed(4, 5000);
		// Clicking a different row plays it. Clicking the playing row only zooms in and never
		// zooms out.
		if (index != healthPlayer.selectedIndex) {
			healthPlayer.vodAdapter.setSelectedIndex(index);
			healthPlayer.playItem(index);
			healthPlayer.selectedIndex = index;
		} else {
			if (!HealthPlayer.zoomed) {
				healthPlayer.toggleZoom();
			}
		}
	}
}
