package com.brivelia.dev.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the common library's playback settings: values stored in SharedPreferences
 * "playback_settings", each with a default among those the player knows.
 */
public class PlaybackSettings {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("playback_settings", Context.MODE_PRIVATE);
	}

	/** Decode type: 100, 101 or 102; 100 by default. */
	public static int getDecodeType(Context context) {
		return prefs(context).getInt("decode_type", 100);
	}

	/** Aspect ratio: 0 to 3; 1 (full screen) by default. */
	public static int getScaleSize(Context context) {
		return prefs(context).getInt("scale_size", 1);
	}

	/** Definition: 0 to 6; 1 by default. */
	public static int getQuality(Context context) {
		return prefs(context).getInt("quality", 1);
	}
}
