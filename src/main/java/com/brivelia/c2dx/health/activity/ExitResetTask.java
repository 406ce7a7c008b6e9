/*
 * Clears HomeActivity.exiting, ending the window in which a second back press closes the activity.
 */
package com.brivelia.c2dx.health.activity;

class ExitResetTask implements Runnable {
		
	final HomeActivity activity;
	
	ExitResetTask(final HomeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
        activity.exiting = false;
    }
	
}
