package com.brivelia.dev.common.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the common library's analytics: logs each event and sends nothing.
 */
public class StatsReporter {
	private static final String TAG = "StatsReporter";

	public static void report(Context context, String event, JSONObject data) {
		Log.i(TAG, event + " " + data);
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i(TAG, event + " " + label);
	}
}
