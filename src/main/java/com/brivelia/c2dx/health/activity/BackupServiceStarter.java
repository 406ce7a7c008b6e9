/*
 * Implements the ServiceCallback hook by starting BackupService with an explicit Intent whose
 * context is the held HealthPlayer.
 */
package com.brivelia.c2dx.health.activity;

import android.content.Intent;

import com.brivelia.app.ServiceCallback;
import com.brivelia.dev.common.bgtask.BackupService;

class BackupServiceStarter implements ServiceCallback {

	final HealthPlayer healthPlayer;

	BackupServiceStarter(final HealthPlayer player) {
		healthPlayer = player;
	}

	@Override
	public void startBackupService() {
		Intent intent = new Intent(healthPlayer, BackupService.class);
		healthPlayer.startService(intent);
	}
}
