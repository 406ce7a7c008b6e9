/*
 * Drives ad rotation for an AdTextView: each message 0 shows the ad at the view's current adIndex,
 * advances the index, and schedules itself again 30 seconds later.
 */
package com.brivelia.player.view;

import android.os.Message;

import com.brivelia.dev.common.util.AppLog;

class AdIndexHandler extends android.os.Handler {

	final AdTextView owner;

	AdIndexHandler(AdTextView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			AppLog.log("    CHANG_AD_INDEX    ");
			int index = owner.adIndex++;
			owner.advanceAd(index);
			this.sendEmptyMessageDelayed(0, 30000L);
			break;
		}
	}
}
