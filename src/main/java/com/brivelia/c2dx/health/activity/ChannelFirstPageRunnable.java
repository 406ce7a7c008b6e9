/*
 * Fetches the channel list for activity.channelId and reports the outcome through the activity's
 * handler: message 3 for an empty response, and message 0 when parsing yields at least one
 * channel. paused is set to true for the length of the fetch.
 */
package com.brivelia.c2dx.health.activity;

import android.text.TextUtils;

import com.brivelia.dev.common.http.ResponseFetcher;
import com.brivelia.dev.common.util.AppLog;

class ChannelFirstPageRunnable implements Runnable {
	final ChannelActivity activity;
	
	ChannelFirstPageRunnable(ChannelActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void run() {
		activity.paused = true;
        String jsonString = ResponseFetcher.fetch(activity.channelUrl(activity.channelId));

        // An empty response leaves paused true. It is cleared only after a non-empty response has
        // been parsed.
        if (TextUtils.isEmpty(jsonString)) {
            activity.handler.sendEmptyMessage(3);
        } else {
        	AppLog.debug(activity.tag, "json ---> " + jsonString);
            activity.channelItems = activity.parseChannels(jsonString);
            activity.paused = false;
            // A null or empty parse result clears paused but sends no message.
            if (activity.channelItems != null && activity.channelItems.size() > 0) {
                activity.handler.sendEmptyMessage(0);
            }
        }

	}

}
