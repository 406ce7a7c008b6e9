/*
 * Turns HomeActivity's message codes into UI work on the main thread: 1 builds the vod cards and
 * then the channel grid, 2 shows a one-second failure toast.
 */
package com.brivelia.c2dx.health.activity;

import android.os.Handler;
import android.os.Message;

import com.brivelia.dev.common.widget.ToastMaker;

class HomeHandler extends Handler {

	final HomeActivity activity;

	HomeHandler(final HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			activity.addVodViews();
			activity.addChannelViews();
			break;
		case 2:
			ToastMaker.makeText(activity, "获取数据失败！", 1000).show();
			break;
		default:
			break;
		}
	}
}
