/*
 * Smoothly scrolls the home screen's scrollView horizontally by the stored distance; a negative
 * distance scrolls left, since smoothScrollBy takes signed offsets.
 */
package com.brivelia.c2dx.health.activity;

class ScrollByDelayRunnable implements Runnable {
    final HomeActivity activity;
    private final int scrollDistance;

    ScrollByDelayRunnable(HomeActivity activity, int distance) {
        this.activity = activity;
        scrollDistance = distance;
    }

    @Override
    public void run() {
        activity.scrollView.smoothScrollBy(scrollDistance, 0);
    }
}
