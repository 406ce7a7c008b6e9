/*
 * Applies the results of background loads to the ChannelActivity it holds, reading and writing
 * that activity's fields directly on the handler's thread. Only message 2 starts new work, handing
 * refreshRunnable to ThreadUtils so the fetch itself runs off this thread.
 */
package com.brivelia.c2dx.health.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivelia.c2dx.health.R;
import com.brivelia.dev.common.util.ThreadUtils;

/**
 * Message 0 sets up the channel list, 1 appends a page of vods, 2 shows loading and refetches, and
 * 3, a failed or empty load, hides loading.
 */
class ChannelHandler extends Handler {

	final ChannelActivity channelActivity;

	ChannelHandler(final ChannelActivity activity) {
		channelActivity = activity;
	}


    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0: {
                channelActivity.adapter = new ProgramListAdapter(channelActivity, channelActivity);
                channelActivity.programList.setAdapter(channelActivity.adapter);
                channelActivity.adapter.addAll(channelActivity.channelItems);
                // channelItems must be non-empty here, because get(0) on an empty list throws; the
                // first entry becomes the applied channel.
                channelActivity.applyChannel((ProgramItem)channelActivity.channelItems.get(0));
                break;
            }
            case 1: {
            	channelActivity.waitingWindow.setVisibility(View.GONE);
            	channelActivity.fadeInAnimation.setDuration(300);            	
            	// The vod adapter is created lazily on the first page, so later pages append to
            	// the same adapter rather than replacing it.
            	if (channelActivity.vodAdapter == null) {
            		channelActivity.vodAdapter = new VodGridAdapter(channelActivity, channelActivity);
    				channelActivity.vodsGrid.setAdapter(channelActivity.vodAdapter);
    			}
            	channelActivity.vodAdapter.addAll(channelActivity.cachedItems);
            	channelActivity.vodAdapter.notifyDataSetChanged();
            	// ChannelEnableRunnable is posted on this handler 200 ms later, after the grid has
            	// taken the new items.
            	postDelayed(new ChannelEnableRunnable(this), 200);
            	// loaded is set once the adapter holds at least loadState items; e.g. 40 items
            	// with loadState 40 sets it, 20 does not. Nothing here clears it again.
            	if (channelActivity.vodAdapter.getCount() >= channelActivity.loadState) {
            		channelActivity.loaded = true;
            	}
            	// loadState fills the count placeholder of vod_count_hint.
            	channelActivity.channelVodNum.setText(String.format(channelActivity.getString(R.string.vod_count_hint), channelActivity.loadState));
                break;
            }
            case 2: {
                channelActivity.waitingWindow.setVisibility(View.VISIBLE);
                ThreadUtils.execute(channelActivity.refreshRunnable);
                break;
            }
            case 3:
                channelActivity.waitingWindow.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
