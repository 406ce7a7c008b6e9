package com.brivelia.c2dx.health.widget;

import android.widget.AbsListView;

class SmoothScrollListener implements android.widget.AbsListView.OnScrollListener {
    final SmoothScrollListView listView;

    SmoothScrollListener(SmoothScrollListView smoothscrolllistview) {
        super();
        listView = smoothscrolllistview;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // State 0 is SCROLL_STATE_IDLE. Any touch scroll or fling sets the list as disabled until
        // it settles.
        if (i == 0) {
            listView.keyLocked = false;
        } else {
            listView.keyLocked = true;
        }
    }
}
