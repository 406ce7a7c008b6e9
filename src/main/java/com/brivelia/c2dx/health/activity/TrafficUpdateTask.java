package com.brivelia.c2dx.health.activity;

class TrafficUpdateTask implements Runnable {

	private final TrafficStatsTask task;

	TrafficUpdateTask(final TrafficStatsTask trafficTask) {
		task = trafficTask;
	}

	@Override
	public void run() {
		// Posted to handler so the refresh runs on that handler's thread.
		task.healthPlayer.refreshTip();
	}
}
