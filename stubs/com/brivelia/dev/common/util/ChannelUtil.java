package com.brivelia.dev.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the common library's channel helper: the application's meta-data "channel", or the
 * given default when there is none.
 */
public class ChannelUtil {

	public static String getChannel(Context context, String defaultChannel) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			String channel = info.metaData != null ? info.metaData.getString("channel") : null;
			if (channel != null) {
				return channel;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defaultChannel;
	}
}
