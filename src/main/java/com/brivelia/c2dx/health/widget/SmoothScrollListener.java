/*
 * Scroll listener that sets the owning SmoothScrollListView's keyLocked flag while the list is
 * moving. It clears the flag only when the scroll state returns to idle, so both touch scrolling
 * and flinging keep it set.
 */
package com.brivelia.c2dx.health.widget;

import android.widget.AbsListView;

class SmoothScrollListener implements android.widget.AbsListView.OnScrollListener {
    final SmoothScrollListView listView;

    SmoothScrollListener(SmoothScrollListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any touch scroll or fling sets the list as disabled until
        // it settles.
        if (scrollState == SCROLL_STATE_IDLE) {
            listView.keyLocked = false;
        } else {
            listView.keyLocked = true;
        }
    }
}
