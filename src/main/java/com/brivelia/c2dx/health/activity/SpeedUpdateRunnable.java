package com.brivelia.c2dx.health.activity;

/**
 * Posted to the player's handler, so refreshTip runs there after netSpeed changes.
 */
class SpeedUpdateRunnable implements Runnable {
    final TrafficSpeedRunnable task;
    SpeedUpdateRunnable(TrafficSpeedRunnable task){
        this.task = task;
    }
    @Override
    public void run() {
        task.activity.refreshTip();
    }
}
