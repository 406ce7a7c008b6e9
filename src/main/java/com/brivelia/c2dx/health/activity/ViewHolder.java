/*
 * Groups one row's title, hits and duration text views and its icon view, together with the owning
 * player.
 */
package com.brivelia.c2dx.health.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView titleView, hitsView, durationView;
    ImageView iconView;

    final HealthPlayer player;

    ViewHolder(HealthPlayer player) {
        this.player = player;
    }
}
