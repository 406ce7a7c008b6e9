/*
 * Makes one HTTP request and reads only the status code and the Location header; the connection is
 * disconnected in finally on every path.
 */
package com.brivelia.player.parse;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the page address once for the stream it redirects to, without following the redirect
 * (the stream may be rtmp, rtsp or mms). Gives null while the page answers with no redirect or
 * cannot be reached, so ParseUrlTask asks again.
 */
public class UrlResolver {

	public static String resolve(Context context, String pageUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(pageUrl).openConnection();
			// Redirects are not followed, so a 3xx answer keeps its Location readable.
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			// Example: a 302 gives its Location; a 200 or a 404 gives null, and so does a 3xx
			// without that header.
			return code >= 300 && code < 400 ? conn.getHeaderField("Location") : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
