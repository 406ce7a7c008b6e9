/*
 * Reads the catalog's "plays" object, where each id maps to an array of entries with a "url". For
 * a "/page/" entry it registers a 60 s stream at base + "/stream/" + rest + ".mp4", and for a
 * "/still/" entry it registers base + page itself. It must run after serve() has given the base
 * and before any player opens a source.
 */
package com.brivelia.c2dx.health;

import android.media.MediaPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Registers with ShadowMediaPlayer, the host's decoder, the stream address behind each play page of
 * the catalog, and each page that never resolves, which is no stream: a device's decoder fails on it
 * with a media error, so here it ends in one a millisecond in.
 */
public final class Streams {
	public static void register(String base, String catalog) throws Exception {
		JSONObject plays = new JSONObject(new String(Files.readAllBytes(Paths.get(catalog)), "UTF-8")).getJSONObject("plays");
		for (Iterator<String> ids = plays.keys(); ids.hasNext();) {
			JSONArray list = plays.getJSONArray(ids.next());
			for (int i = 0; i < list.length(); i++) {
				String page = list.getJSONObject(i).getString("url");
				if (page.startsWith("/page/")) {
					// For example "/page/x" with base b becomes b/stream/x.mp4.
					String stream = base + "/stream/" + page.substring("/page/".length()) + ".mp4";
					// The media is 60 s long and takes 500 ms to prepare.
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 500));
				} else if (page.startsWith("/still/")) {
					ShadowMediaPlayer.MediaInfo noStream = new ShadowMediaPlayer.MediaInfo(60000, 500);
					// The error comes 1 ms in; entries with any other url form get nothing
					// registered.
					noStream.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + page), noStream);
				}
			}
		}
	}
}
