/*
 * Holds a grid cell's text and image views, found once, together with the owning activity, so a
 * reused cell can be refilled directly.
 */
package com.brivelia.c2dx.health.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cell views cached in each grid cell's tag by VodGridAdapter.
 */
class VodGridViewHolder {
	TextView titleView;
	TextView durationView;
	TextView hitsView;
	TextView dateView;
	ImageView imageView;
	final ChannelActivity activity ;
	
	VodGridViewHolder(ChannelActivity activity) {
		this.activity = activity ;
	}
}
