/*
 * Scrolls scrollView horizontally by the distance fixed at construction, with a vertical offset of
 * zero, just as ScrollByDelayRunnable does.
 */
package com.brivelia.c2dx.health.activity;

class ScrollByRunnable implements Runnable {
    final HomeActivity activity;
    private final int scrollDistance;

    ScrollByRunnable(HomeActivity activity, int distance) {
        this.activity = activity;
        this.scrollDistance = distance;
    }

    @Override
    public void run() {
        activity.scrollView.smoothScrollBy(scrollDistance, 0);
    }
}
