/*
 * Recolors the selected program-list row as the list gains or loses focus: fully transparent while
 * focused, a half-transparent tint otherwise.
 */
package com.brivelia.c2dx.health.activity;

import android.graphics.Color;
import android.view.View;

class ChannelItemFocusListener implements View.OnFocusChangeListener {
	final ChannelActivity activity ;
	
	ChannelItemFocusListener(ChannelActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (activity.adapter != null && !activity.adapter.isEmpty()) {
        	// The child index is the adapter position minus the first visible position, e.g.
        	// selected index 12 with first visible 5 gives child 7. A selected row that is out of
        	// view gives null and is skipped.
        	if(activity.programList.getChildAt(activity.adapter.getSelectedIndex() - activity.programList.getFirstVisiblePosition()) != null) {
            	if (hasFocus) {
                    // Gaining focus also makes the grid unfocusable. ChannelKeyListener makes it
                    // focusable again on a right key.
                    activity.vodsGrid.setFocusable(false);
                    activity.programList.getChildAt(activity.adapter.getSelectedIndex() - 
                        activity.programList.getFirstVisiblePosition()).setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    activity.programList.getChildAt(activity.adapter.getSelectedIndex() - 
                        activity.programList.getFirstVisiblePosition()).setBackgroundColor(Color.parseColor("#80a19d9d"));
                }
            }
        }
	}

}
