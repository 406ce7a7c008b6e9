/*
 * Application subclass that, after base setup, asks the analytics library to refresh its online
 * config and sets the analytics channel from ChannelUtil.getChannel.
 */
package com.brivelia.c2dx.health.activity;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.brivelia.dev.common.base.BaseApplication;
import com.brivelia.dev.common.util.ChannelUtil;

public class App extends BaseApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.setChannel(ChannelUtil.getChannel(this, "examplechannel"));
	}
	
}
