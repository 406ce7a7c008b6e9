package com.brivelia.c2dx.health.activity;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivelia.c2dx.health.model.VodItem;
import com.brivelia.c2dx.health.util.JsonItemParser;
import com.brivelia.dev.common.http.ResponseFetcher;

class PlayerDataRunnable implements Runnable {
	final HealthPlayer player ;
	
	PlayerDataRunnable(HealthPlayer player) {
		this.player = player ;
	}

	@Override
	public void run() {
		// isLoading stays true on an empty response or an empty data array. Message 0 means an
		// empty response or one that fails to parse, and message 3 means a non-empty page is in
		// cachedList.
		player.isLoading = true;
        String jsonString = ResponseFetcher.fetch(player.buildPageUrl(player.uuid));
        if (TextUtils.isEmpty(jsonString)) {
            player.handler.sendEmptyMessage(0);
        } else {
            try {
                JSONObject json = new JSONObject(jsonString);
                JSONObject info = json.getJSONObject("info");
                // totalCount comes from the info object's totalResults.
                player.totalCount = info.optInt("totalResults");
                JSONArray arrays = json.optJSONArray("data");
                if (arrays != null && arrays.length() >= 1) {
                	player.cachedList = JsonItemParser.parseItems(arrays);
                	if(player.vodList == null) {
                		player.vodList = new ArrayList<VodItem>() ;
                	}
                	player.isLoading = false;
                    if (player.cachedList != null && player.cachedList.size() > 0) {
                        player.handler.sendEmptyMessage(3);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure clears isLoading, takes the page number back, so the same page is
                // asked for again, and is told as message 0.
                player.isLoading = false;
                player.page--;
                player.handler.sendEmptyMessage(0);
            }
        }
	}

}
