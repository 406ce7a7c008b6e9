/*
 * Fetches the server response on a worker thread, trying up to three times with a 300 ms pause
 * after each empty reply, then either parses it into the HomeActivity or sends message 2 to its
 * handler.
 */
package com.brivelia.c2dx.health.activity;

import android.text.TextUtils;

import com.brivelia.dev.common.http.ResponseFetcher;
import com.brivelia.dev.common.util.NetworkInfo2;

class DataFetchTask implements Runnable {

	final HomeActivity activity;

	DataFetchTask(final HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String response = null;
		int loopcount = 0;
		while (loopcount < 3) {
			response = ResponseFetcher.fetch(NetworkInfo2.getServerUrl());
			if (!TextUtils.isEmpty(response)) {
				break;
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			++loopcount;
		}
		if (TextUtils.isEmpty(response)) {
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.parseResponse(response);
		}
	}
}
