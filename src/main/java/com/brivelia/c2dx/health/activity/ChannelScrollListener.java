/*
 * Requests another page when a scroll-state change finds the last visible cell among the final
 * three of the grid. It also needs no load running, loaded false, and a grid that was scrolled
 * down or touch-moved.
 */
package com.brivelia.c2dx.health.activity;

import android.view.View;
import android.widget.AbsListView;

import com.brivelia.dev.common.util.AppLog;
import com.brivelia.dev.common.util.ThreadUtils;

class ChannelScrollListener implements AbsListView.OnScrollListener {
	final ChannelActivity activity;
	
	ChannelScrollListener(ChannelActivity activity) {
		this.activity = activity ;
	}
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 20 items, last visible positions 17 to 19 pass. The upper bound only excludes
		// positions past the end.
		if (view.getLastVisiblePosition() >= activity.vodAdapter.getCount() -3 && view.getLastVisiblePosition() <= activity.vodAdapter.getCount() - 1) {
            if(!activity.paused && !activity.loaded && 
            		(activity.vodsGrid.isScrollingDown() || activity.vodsGrid.isTouchMoved())) {
            	AppLog.debug(activity.tag, "onScrollStateChanged") ;
                // pageNum is raised and the waiting overlay is shown before refreshRunnable is
                // queued on ThreadUtils.
                activity.pageNum ++ ;
                activity.waitingWindow.setVisibility(View.VISIBLE);
                ThreadUtils.execute(activity.refreshRunnable) ;
            }
        }
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
