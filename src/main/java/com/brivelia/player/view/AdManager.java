/*
 * Keeps a list of ad image urls, shows one by index through the image loader, and counts each
 * shown url while a session is recorded so reportPlayAction can send the counts with the film
 * details. Load requests go to a handler on a separate HandlerThread, which the constructor starts
 * and the owning view can stop and restart. Counting only happens between startSession and
 * reportPlayAction.
 */
package com.brivelia.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.brivelia.ads.data.AdUrlEntry;
import com.brivelia.ads.data.AdUrlStore;
import com.brivelia.dev.common.analytics.StatsReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
	
	private boolean initialized = false;
	private Context context;
	private HandlerThread loaderThread = null;
	private Handler loaderHandler = null;
	private ArrayList urls = new ArrayList();
	/**
	 * Package-visible so other classes in this package can record loaded urls; isReady treats a
	 * url as ready once it is a key here.
	 */
	LinkedHashMap loadedKeys;
	private boolean hasUrls = true;
	ArrayList listeners;
	private JSONObject playInfo;
	private JSONObject adCounts;
	private long startTime;
	private boolean recording = false;

	public AdManager(Context context) {
		super();
		this.loadedKeys = new LinkedHashMap();
		this.listeners = null;
		this.initialized = false;
		this.loaderThread = null;
		this.loaderHandler = null;
		this.context = context;
		startLoaderThread(this.context);
		sendLoadMessage();
		// Set only after the thread and the first load request exist; AdTextView.advanceAd shows
		// nothing until this is true.
		this.initialized = true;
	}

	private Bitmap loadBitmap(Context context, String url) {
		if (!f_2.a().b())
			initImageLoader(context);
		return f_2.a().a(url);
	}

	void startLoaderThread(Context context) {
		// Builds a thread and handler only when none exists or the old thread has died, so
		// repeated calls reuse a running one.
		if ((this.loaderThread == null) || (!this.loaderThread.isAlive())) {
			this.loaderThread = new HandlerThread("uu");
			this.loaderThread.start();
			this.loaderHandler = new AdLoaderHandler(this, this.loaderThread.getLooper(), context);
		}
	}

	/**
	 * Ends the loader thread; startLoaderThread makes a new one.
	 */
	void stopLoaderThread() {
		if (this.loaderThread != null) {
			this.loaderThread.quit();
			// Nulling the thread makes sendLoadMessage skip sending and lets startLoaderThread
			// build a fresh thread and handler.
			this.loaderThread = null;
		}
	}

	private void initImageLoader(Context context) {
		d_2 options = new e_2().a(false).b(true).c(true).a(Bitmap.Config.ARGB_8888).a();

		com.a.a.b.g config = new com.a.a.b.h(context).a(options).a(new com.a.a.a.b.a.d(5242880)).b(100 * 1024 * 1024)
				.a(3).a().a(com.a.a.b.a.j.LIFO).b().c();

		f_2.a().a(config);
	}

	private void prefetch(String url) {
	}

	final void loadUrlList() {
		ArrayList adUrls = AdUrlStore.load(this.context, "AAAAAA");
		if ((adUrls == null) || (adUrls.isEmpty())) {
			this.hasUrls = false;
		} else {
			Iterator iterator = adUrls.iterator();
			while (iterator.hasNext()) {
				AdUrlEntry adEntry = (AdUrlEntry) iterator.next();
				this.urls.add(adEntry.url);
			}
		}
	}

	final boolean isReady() {
		if (!this.hasUrls) {
			return true;
		}
		if (!this.urls.isEmpty()) {
			// Iterates a copy, so changes to urls during the scan do not disturb it; it returns
			// false at the first url not yet in loadedKeys.
			Iterator iterator = ((ArrayList) this.urls.clone()).iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (this.loadedKeys.containsKey(key))
					continue;
				prefetch(key);
				return false;
			}
			return true;
		}
		// If urls is still empty and the store has not reported empty, another load is requested
		// and the caller is told to wait.
		sendLoadMessage();
		return false;
	}

	private void sendLoadMessage() {
		if ((this.loaderThread != null) && (this.loaderThread.isAlive()))
			this.loaderHandler.sendEmptyMessage(10);
	}

	public void startSession() {
		this.startTime = System.currentTimeMillis();
		this.playInfo = new JSONObject();
		this.adCounts = new JSONObject();
		this.recording = true;
	}

	public void showAd(int index) {
		if ((this.urls.size() == 0) || (this.listeners == null) || (this.listeners.isEmpty()))
			return;

		int entryCount = this.urls.size();

		// Example with three urls: index -4 becomes -1 and then 2, and index 7 becomes 1 after the
		// modulo.
		while (index < 0) {
			// wrap negative indices into range
			index += entryCount;
		}
		index %= entryCount;
		String url = (String) this.urls.get(index);
		if (!f_2.a().b())
			initImageLoader(this.context);
		// Counting needs a non-empty url and an active session, but the image request below is
		// made either way.
		if (!TextUtils.isEmpty(url)) {
			if (this.recording) {
				incrementAdCount(url);
			}
		}
		f_2.a().a(url, new AdImageListener(this,url));
	}

	public void addListener(AdDisplay display) {
		if (this.listeners == null)
			this.listeners = new ArrayList();
		this.listeners.add(display);
	}

	public void incrementAdCount(String url) {
		if (this.adCounts == null)
			return;
		try {
			// optInt yields 0 for a url not counted yet, so its first show stores 1.
			int count = this.adCounts.optInt(url);
			count++;
			this.adCounts.put(url, count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void reportPlayAction(String filmName, String platform) {
		try {
			this.recording = false;
			// playInfo is null until startSession has run, and then nothing is reported.
			if (this.playInfo != null) {
				this.playInfo.put("film_name", filmName);
				this.playInfo.put("film_platform", platform);
				this.playInfo.put("ad_count", this.adCounts);
				long duration = System.currentTimeMillis() - this.startTime;
				this.playInfo.put("pause_time", duration);
				StatsReporter.report(this.context, "play_action_ad", this.playInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isInitialized() {
		return this.initialized;
	}
}
