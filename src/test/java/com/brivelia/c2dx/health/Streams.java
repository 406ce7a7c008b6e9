package com.brivelia.c2dx.health;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Registers with ShadowMediaPlayer, the host's decoder, the stream address behind each play page of the catalog. */
public final class Streams {
	public static void register(String base, String catalog) throws Exception {
		JSONObject plays = new JSONObject(new String(Files.readAllBytes(Paths.get(catalog)), "UTF-8")).getJSONObject("plays");
		for (Iterator<String> ids = plays.keys(); ids.hasNext();) {
			JSONArray list = plays.getJSONArray(ids.next());
			for (int i = 0; i < list.length(); i++) {
				String page = list.getJSONObject(i).getString("url");
				if (page.startsWith("/page/")) {
					String stream = base + "/stream/" + page.substring("/page/".length()) + ".mp4";
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 500));
				}
			}
		}
	}
}
