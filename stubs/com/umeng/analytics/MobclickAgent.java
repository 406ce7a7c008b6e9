package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics agent: logs each call and sends nothing.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig");
	}

	public static void onKillProcess(Context context) {
		Log.i(TAG, "onKillProcess");
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i(TAG, event + " " + label);
	}
}
