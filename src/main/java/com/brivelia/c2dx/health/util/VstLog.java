/*
 * Wraps Android logging behind an enabled flag and prefixes every tag with VstSport==>. The
 * default-tag method logs at info level.
 */
package com.brivelia.c2dx.health.util;

import android.util.Log;

public class VstLog {
	private static boolean enabled = true;
	
	public static void logWithDefaultTag(String msg){
		logInfo("VstSport", msg);
	}
	
	public static void logDebug(String tag,String msg){
		if(enabled)
			Log.d("VstSport==>" + tag, msg);
	}
	public static void logInfo(String tag,String msg){
		if(enabled)
			Log.i("VstSport==>" + tag, msg);
	}
}
