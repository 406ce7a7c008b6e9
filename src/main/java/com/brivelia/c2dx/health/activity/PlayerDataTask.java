/*
 * Fetches one page of video items for a HealthPlayer and reports the outcome through the player's
 * handler. The request URL is built from the player's uuid and current page. The info block of the
 * JSON reply updates the player's paging fields, and its data array becomes the new vodList.
 * Message 0 signals an empty reply or a JSON error; message 1 signals a non-null parsed list.
 */
package com.brivelia.c2dx.health.activity;

import android.text.TextUtils;

import com.brivelia.c2dx.health.util.JsonItemParser;
import com.brivelia.dev.common.http.ResponseFetcher;
import com.brivelia.dev.common.util.NetworkInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlayerDataTask implements Runnable {

    final HealthPlayer player;
    
    
    PlayerDataTask(HealthPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public void run() {
        // Concatenating page with an empty string turns the int into the text the URL formatter
        // takes.
        String req_url = NetworkInfo2.format(player.uuid, player.page+"");
        String json = ResponseFetcher.fetch(req_url);
        
        // An empty or null reply stops here with message 0 and leaves the player's fields
        // untouched.
        if(TextUtils.isEmpty(json)){
            player.handler.sendEmptyMessage(0);
            return;
        }
        
        try {
            JSONObject root = new JSONObject(json);
            
            JSONObject info = root.getJSONObject("info");
            
            // The page counters and currentIndex are reset before vodList is replaced. currentIndex
            // always restarts at 0 for the new page.
            player.totalCount = info.optInt("totalResults");    //TotalCount
            player.currentIndex = 0;
            player.page = info.optInt("currPage");       //PageIndex
            JSONArray data = root.getJSONArray("data");
            player.vodList = JsonItemParser.parseItems(data);
            
            // parseItems returns null for an empty data array; in that case no message is sent,
            // although the counters above were already updated.
            if(player.vodList != null){
                player.handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            player.handler.sendEmptyMessage(0);
        }
    }
}
