/*
 * Given to AppLifecycle in HomeActivity.onCreate; startBackupService starts BackupService with an
 * explicit Intent from that activity.
 */
package com.brivelia.c2dx.health.activity;

import android.content.Intent;

import com.brivelia.app.ServiceCallback;
import com.brivelia.dev.common.bgtask.BackupService;

class HomeServiceStarter implements ServiceCallback {

	final HomeActivity activity;

	HomeServiceStarter(final HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void startBackupService() {
		Intent intent = new Intent(activity, BackupService.class);
		activity.startService(intent);
	}
}
