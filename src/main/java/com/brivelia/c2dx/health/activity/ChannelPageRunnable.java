/*
 * Loads a page of videos for currentUuid and reports through the activity's handler. paused is
 * true and inited is false during the fetch, and paused is cleared on any reply that is not empty.
 * totalResults from the info object goes into loadState, which ChannelPlayLaunchListener passes to
 * the player as count.
 */
package com.brivelia.c2dx.health.activity;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivelia.c2dx.health.model.VodItem;
import com.brivelia.c2dx.health.util.JsonItemParser;
import com.brivelia.dev.common.http.ResponseFetcher;
import com.brivelia.dev.common.util.AppLog;

class ChannelPageRunnable implements Runnable {
	final ChannelActivity activity ;
	
	ChannelPageRunnable(ChannelActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void run() {
		activity.paused = true;
        // inited stays false after this load, so ChannelKeyListener consumes right-key presses
        // until ChannelEnableRunnable sets it again.
        activity.inited = false ;
        Log.d(activity.tag, "第  "+activity.pageNum+" 页 --- "+activity.pageUrl(activity.currentUuid));
        String jsonString = ResponseFetcher.fetch(activity.pageUrl(activity.currentUuid));

        // An empty response sends message 3 and leaves paused true, so ChannelScrollListener
        // requests no further page while it stays set.
        if (TextUtils.isEmpty(jsonString)) {
        	activity.handler.sendEmptyMessage(3);
        } else {
        	AppLog.debug(activity.tag, "json ---> " + jsonString);
            try {
                JSONObject json = new JSONObject(jsonString);
                // getJSONObject throws when info is missing, which leads into the catch and rolls
                // pageNum back. optInt gives 0 for a missing totalResults.
                JSONObject info = json.getJSONObject("info");
                activity.loadState = info.optInt("totalResults");
                JSONArray arrays = json.optJSONArray("data");
                // A missing or empty data array clears paused and sends message 3. New items are
                // appended to vodItems, while cachedItems keeps just this page for message 1.
                if (arrays != null && arrays.length() >= 1) {
                	 activity.cachedItems = JsonItemParser.parseItems(arrays);
                     // vodItems is created on the first page that has data and keeps growing
                     // across pages. cachedItems is replaced on each call.
                     if (activity.vodItems == null) {
                    	 activity.vodItems = new ArrayList<VodItem>();
                     }
                     activity.vodItems.addAll(activity.cachedItems);
                     activity.paused = false;
                     if (activity.cachedItems != null && activity.cachedItems.size() > 0) {
                         activity.handler.sendEmptyMessage(1);
                     }
                } else {
                	activity.paused = false;
                	activity.handler.sendEmptyMessage(3);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure clears paused and takes the page number back, so scrolling can
                // request the same page again.
                activity.paused = false;
                activity.pageNum--;
                activity.handler.sendEmptyMessage(3);
            }
        }

	}

}
