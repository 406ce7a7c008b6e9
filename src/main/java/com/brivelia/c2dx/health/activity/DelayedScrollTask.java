/*
 * Scrolls the home activity's horizontal scroll view by a fixed pixel offset when run; onKey posts
 * it 50 ms late.
 */
package com.brivelia.c2dx.health.activity;

class DelayedScrollTask implements Runnable {

	private final int scrollOffset;
	final HomeActivity activity;

	DelayedScrollTask(final HomeActivity activity, final int offset) {
		this.activity = activity;
		scrollOffset = offset;
	}

	@Override
	public void run() {
		activity.scrollView.smoothScrollBy(scrollOffset, 0);
	}
}
