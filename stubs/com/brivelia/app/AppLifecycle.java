package com.brivelia.app;

import android.content.Context;

/**
 * Stand-in for the maker's app-lifecycle helper: keeps the registered callback, asks it to start
 * the backup service on init and lets it go on exit.
 */
public class AppLifecycle {
	private static ServiceCallback callback;

	public static void register(Context context, ServiceCallback serviceCallback) {
		callback = serviceCallback;
	}

	public static void init() {
		callback.startBackupService();
	}

	public static void exit() {
		callback = null;
	}
}
