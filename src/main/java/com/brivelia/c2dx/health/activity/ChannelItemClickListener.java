/*
 * On a click in the program list, records the position as selectedIndex, applies that row's
 * ProgramItem as the current channel and reports the click.
 */
package com.brivelia.c2dx.health.activity;

import android.view.View;
import android.widget.AdapterView;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final ChannelActivity activity ;
	
	ChannelItemClickListener(ChannelActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		ProgramItem item = (ProgramItem) activity.adapter.getItem(position);
		activity.selectedIndex = position;
		activity.applyChannel(item);
        activity.reportLeftClick(item);
	}

}
