/*
 * Turns a JSON array of objects into a list of VodItem, copying each known field as a string;
 * missing keys become empty strings through optString. An empty or null array gives null rather
 * than an empty list.
 */
package com.brivelia.c2dx.health.util;

import java.util.ArrayList;

import com.brivelia.c2dx.health.model.VodItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonItemParser {
    static String TAG = "Parser";

    public static ArrayList parseItems(JSONArray array) throws JSONException{
        if(array == null || array.length() < 1)return null;
        
        ArrayList list = new ArrayList();
        JSONObject jObject;
        for(int i = 0; i < array.length(); i++){
            // getJSONObject throws if an element is not an object, which ends the whole parse with
            // a JSONException.
            jObject = array.getJSONObject(i);
            VodItem item = new VodItem();
            item.title = jObject.optString("title");
            item.label = jObject.optString("subtitle");
            item.hits = jObject.optString("hits");
            item.duration = jObject.optString("duration");
            item.action = jObject.optString("action");
            // A present bg key wins even if its value is empty; img is read only when bg is
            // absent.
            if (jObject.has("bg")) {
                item.imageUrl = jObject.optString("bg");
            } else {
                item.imageUrl =jObject.optString("img");
            }
            
            item.uuid = jObject.optString("uuid");
            item.date = jObject.optString("date");
            item.playUrl = jObject.optString("url");
            list.add(item);
        }
        
        return list;
    }
}
