/*
 * Holds a program row's two text views, stored as the row's tag by ProgramListAdapter.
 */
package com.brivelia.c2dx.health.activity;

import android.widget.TextView;

class ProgramViewHolder {
	TextView nameView;
	TextView channelView;
	
	final ChannelActivity activity ;
	
	ProgramViewHolder(ChannelActivity activity) {
		this.activity = activity ;
	}
}
