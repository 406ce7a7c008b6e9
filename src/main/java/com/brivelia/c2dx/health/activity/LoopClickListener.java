/*
 * Switches playback to list looping on click: updates the loop buttons with false, commits
 * loop_single as false to preferences, and reports the loop-list option string.
 */
package com.brivelia.c2dx.health.activity;

import android.view.View;

import com.brivelia.c2dx.health.R;

class LoopClickListener implements View.OnClickListener {

    final HealthPlayer activity;

    LoopClickListener(HealthPlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.updateLoopButtons(false);
        activity.prefsEditor.putBoolean("loop_single", false).commit();
        activity.reportPlayOption(activity.getString(R.string.loop_list));
    }
}
