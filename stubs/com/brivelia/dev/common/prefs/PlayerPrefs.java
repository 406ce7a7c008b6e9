package com.brivelia.dev.common.prefs;

import android.content.Context;

/**
 * Stand-in for the common library's player preferences: the clarity, an index into a video's list
 * of play addresses, stored in SharedPreferences "player_prefs"; 0 by default.
 */
public class PlayerPrefs {

	public static int getClarity(Context context) {
		return context.getSharedPreferences("player_prefs", Context.MODE_PRIVATE).getInt("clarity", 0);
	}
}
