/*
 * Handles a click in the vod list: it restarts the 5 s hide timer, plays a different entry and
 * marks it selected, or on the current entry opens the list when not full screen.
 */
package com.brivelia.c2dx.health.activity;

import android.view.View;
import android.widget.AdapterView;

class PlayerItemClickListener implements AdapterView.OnItemClickListener {

	final HealthPlayer healthPlayer;

	PlayerItemClickListener(final HealthPlayer player) {
		healthPlayer = player;
	}

	@Override
	public void onItemClick(final AdapterView adapterView, final View view, final int index, final long id) {
		healthPlayer.handler.removeMessages(4);
		healthPlayer.handler.sendEmptyMessageDelayed(4, 5000);
		if (index != healthPlayer.currentIndex) {
			healthPlayer.adapter.setSelectedIndex(index);
			healthPlayer.playIndex(index);
			healthPlayer.currentIndex = index;
		} else {
			if (!HealthPlayer.isFullScreen) {
				healthPlayer.showVodList();
			}
		}
	}
}
