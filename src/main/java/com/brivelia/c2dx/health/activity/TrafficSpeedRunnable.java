/*
 * Computes network speed from device-wide byte totals between runs, stores it in netSpeed and has
 * the handler refresh the tip.
 */
package com.brivelia.c2dx.health.activity;

import android.net.TrafficStats;

/**
 * Samples total device traffic about once per second, then reposts activity.statsTask.
 */
class TrafficSpeedRunnable implements Runnable {

    final HealthPlayer activity;
    TrafficSpeedRunnable(HealthPlayer activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // A zero byte count or time means there is no baseline yet, so this run only records one.
        if (activity.lastTotalBytes == 0 || activity.lastSampleTime == 0) {
            activity.lastTotalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            activity.lastSampleTime = System.currentTimeMillis();
        } else {
            long curBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            long curTime = System.currentTimeMillis();
            // Elapsed time truncates to whole seconds: 3,145,728 bytes over 1500 ms gives 3072 / 1
            // = 3072; under 1000 ms the divisor is zero, the throw is swallowed and the old
            // baseline kept.
            try {
                // KB per second since the last sample
                activity.netSpeed = (int) ((curBytes - activity.lastTotalBytes) / 1024 / ((curTime - activity.lastSampleTime) / 1000));
                activity.lastTotalBytes = curBytes;
                activity.lastSampleTime = curTime;
                activity.handler.post(new SpeedUpdateRunnable(this));
            } catch (Throwable e) {
            }
        }
        activity.handler.postDelayed(activity.statsTask, 1000);
    }
}
