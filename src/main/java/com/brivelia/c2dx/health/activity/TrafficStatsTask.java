/*
 * Samples total device bytes, stores the rate in netSpeed as KB per second and posts
 * TrafficUpdateTask, then reschedules statsTask 1000 ms later. A run with zeroed fields only
 * records a baseline.
 */
package com.brivelia.c2dx.health.activity;

import android.net.TrafficStats;

class TrafficStatsTask implements Runnable {

	final HealthPlayer healthPlayer;

	TrafficStatsTask(final HealthPlayer player) {
		healthPlayer = player;
	}

	@Override
	public void run() {
		if (healthPlayer.lastTotalBytes != 0 && healthPlayer.lastSampleTime != 0) {
			long curBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
			long curTime = System.currentTimeMillis();
			try {
				// Whole seconds are used, so an interval under 1000 ms divides by zero and the
				// Throwable catch skips that sample; e.g. 2,048,000 bytes over 2000 ms gives 1000.
				healthPlayer.netSpeed = (int) ((curBytes - healthPlayer.lastTotalBytes) / 1024 / ((curTime - healthPlayer.lastSampleTime) / 1000));
				healthPlayer.lastTotalBytes = curBytes;
				healthPlayer.lastSampleTime = curTime;
				healthPlayer.handler.post(new TrafficUpdateTask(this));
			} catch (Throwable e) {
			}
		} else {
			healthPlayer.lastTotalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
			healthPlayer.lastSampleTime = System.currentTimeMillis();
		}
		healthPlayer.handler.postDelayed(healthPlayer.statsTask, 1000);
	}
}
