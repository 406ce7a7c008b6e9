/*
 * Scrolls HomeActivity's horizontal scroll view by its fixed pixel offset when run, like
 * DelayedScrollTask.
 */
package com.brivelia.c2dx.health.activity;

class ScrollTask implements Runnable {
		
	private final int scrollOffset;
	final HomeActivity activity;

	ScrollTask(final HomeActivity activity, final int offset) {
		this.activity = activity;
		scrollOffset = offset;
	}

	@Override
	public void run() {
		activity.scrollView.smoothScrollBy(scrollOffset, 0);
	}
}
