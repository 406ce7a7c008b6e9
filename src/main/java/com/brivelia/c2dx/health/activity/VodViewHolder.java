/*
 * Holds the four views of one vod list row so VodAdapter looks them up once per inflated row.
 */
package com.brivelia.c2dx.health.activity;

import android.widget.ImageView;
import android.widget.TextView;

class VodViewHolder {
	
	final HealthPlayer player;
	TextView title;
	TextView hits;
	TextView duration;
	ImageView icon;

	VodViewHolder(final HealthPlayer healthPlayer) {
		player = healthPlayer;
	}
}
