/*
 * Fetches one address with ResponseFetcher and turns the JSON array it returns into a list of
 * VideoUrl, one per element, in array order.
 */
package com.brivelia.player.model;

import android.content.Context;

import com.brivelia.dev.common.http.ResponseFetcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a video's play addresses: the server answers the video's url with a JSON array of
 * {"definition", "url"}, one VideoUrl each, in the server's order.
 */
public class VideoUrlLoader {

    /**
     * Gives an empty list when the server cannot be read or its answer is not such an array.
     */
    public static ArrayList loadUrls(Context context, String url) {
        ArrayList<VideoUrl> urls = new ArrayList<VideoUrl>();
        String json = ResponseFetcher.fetch(url);
        // A null answer from the fetcher gives the empty list without any parsing.
        if (json == null) {
            return urls;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // A missing or wrongly typed key throws and empties the whole list, so one bad
                // element loses all the good ones.
                urls.add(new VideoUrl(item.getInt("definition"), item.getString("url")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            urls.clear();
        }
        return urls;
    }
}
