/*
 * Watches the vod list's scrolling: onScroll shows the top arrow whenever the first visible row is
 * past 0, and onScrollStateChanged asks for the next page near the end of the list.
 */
package com.brivelia.c2dx.health.activity;

import android.view.View;
import android.widget.AbsListView;

import com.brivelia.dev.common.util.ThreadUtils;

class PlayerScrollListener implements AbsListView.OnScrollListener {

	final HealthPlayer healthPlayer;

	PlayerScrollListener(final HealthPlayer player) {
		healthPlayer = player;
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		if (healthPlayer.vodListView.getFirstVisiblePosition() > 0) {
			healthPlayer.topArrow.setVisibility(View.VISIBLE);
		} else {
			healthPlayer.topArrow.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
		// Near the end means the last visible position is within the final six adapter rows; e.g.
		// with 40 rows, positions 34 to 39 qualify.
		if (absListView.getLastVisiblePosition() >= (healthPlayer.adapter.getCount() - 6) && 
				absListView.getLastVisiblePosition() <= (healthPlayer.adapter.getCount() - 1)) {
			// 执行loadmore

			if (!healthPlayer.isLoading && !healthPlayer.hasLoaded) {
				// page is raised before the task starts, so the task reads the new page.
				healthPlayer.page++;
				ThreadUtils.execute(healthPlayer.playerDataRunnable);
			}
		}
	}
}
