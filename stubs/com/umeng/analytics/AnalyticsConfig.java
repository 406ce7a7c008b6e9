package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for the Umeng analytics configuration: logs the channel it is given.
 */
public class AnalyticsConfig {

	/**
	 * Only logs here; Umeng keeps the channel to tag its reports.
	 */
	public static void setChannel(String channel) {
		Log.i("AnalyticsConfig", "channel " + channel);
	}
}
