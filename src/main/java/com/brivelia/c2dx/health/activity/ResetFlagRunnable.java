/*
 * Clears the activity's exitPending flag when run, on whatever thread or handler posts it.
 */
package com.brivelia.c2dx.health.activity;

class ResetFlagRunnable implements Runnable {
    final HealthPlayer activity;
    ResetFlagRunnable(HealthPlayer activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
