/*
 * Fetches the server response on whatever thread runs it, retrying up to three times, then hands
 * non-empty text to the activity's parser or sends message 2 to its handler.
 */
package com.brivelia.c2dx.health.activity;

import android.text.TextUtils;

import com.brivelia.dev.common.http.ResponseFetcher;
import com.brivelia.dev.common.util.NetworkInfo2;

class DataFetchRunnable implements Runnable {
    final HomeActivity activity;

    DataFetchRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String result = null;
        int index = 0;
        // up to three attempts, 300 ms apart
        for (; index < 3; ) {
            result = ResponseFetcher.fetch(NetworkInfo2.getServerUrl());
            if (TextUtils.isEmpty(result)) {
                try {
                    // The pause also follows the third empty fetch, so a total failure costs about
                    // 900 ms of sleeping.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
            index++;
        }
        if (TextUtils.isEmpty(result)) {
            activity.handler.sendEmptyMessage(2);
        } else {
            activity.parseResponse(result);
        }
    }
}
