/*
 * Handles player view clicks by the static listVisible flag: with the list hidden it acts only in
 * fullscreen, showing the list; with it shown it reports first, then forwards the click to
 * seekHandler.
 */
package com.brivelia.c2dx.health.activity;

import android.view.View;

class PlayerClickListener implements View.OnClickListener {

    final HealthPlayer activity;

    PlayerClickListener(HealthPlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!HealthPlayer.listVisible) {
            if (activity.isFullscreen()) {
                activity.showList();
                activity.reportPlayOpt("放大");
            }
        } else {
            activity.reportPlayOpt("缩小");
            // While the waiting window is shown the click is reported but not forwarded, and a
            // null seekHandler is skipped.
            if (!activity.waitingWindow.isShown()) {
                if (activity.isFullscreen()) {
                    if (null != activity.seekHandler) {
                        activity.seekHandler.onFullscreenClick();
                    }
                } else {
                    if (null != activity.seekHandler) {
                        activity.seekHandler.onWindowClick();
                    }
                }
            }
        }
    }
}
