/*
 * Handles selection moves in the program list: stores the index on the activity and the adapter,
 * applies and reports the channel, and animates the new row's title up while the previous row's
 * title goes back down.
 */
package com.brivelia.c2dx.health.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class ChannelItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ChannelActivity activity;
	
	ChannelItemSelectedListener(ChannelActivity activity) {
		this.activity = activity ;
	}
	
	/**
	 * Row from the previous call, used to undo its highlight. It is updated even when the adapter
	 * is null.
	 */
	ViewGroup lastSelectedView;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.adapter != null) {
            activity.selectedIndex = position;
            activity.adapter.setSelectedIndex(position) ;
            ProgramItem item = (ProgramItem) activity.adapter.getItem(position);
            activity.applyChannel(item);
            activity.reportLeftClick(item);
            if(lastSelectedView != null) {
            	// Both calls pass 25 and 30 in the same order, and animateSelection reverses them
            	// when deselecting.
            	activity.adapter.animateSelection(lastSelectedView, false, 25, 30) ;
            }
            activity.adapter.animateSelection(view, true, 25, 30) ;
	    }

		lastSelectedView = (ViewGroup) view ;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
