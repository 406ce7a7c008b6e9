package com.brivelia.dev.common.util;

import android.util.Log;

/**
 * Stand-in for the common library's log helper: passes each call to android.util.Log.
 */
public class AppLog {
	private static final String TAG = "AppLog";

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}
}
