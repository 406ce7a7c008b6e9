package com.brivelia.dev.common.bgtask;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the common library's background service of this name: a plain Service that does
 * nothing.
 */
public class BackupService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
