/*
 * Moves a shared focus highlight to the newly selected view, but only while the list itself has
 * focus. The first selection attaches the highlight to the window's decor view and shows it. Later
 * selections move it there.
 */
package com.brivelia.c2dx.health.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

class ChannelSelectorItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ChannelActivity activity;
	
	ChannelSelectorItemSelectedListener(ChannelActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (view != null && parent.isFocused()) {
            Log.d(activity.tag, "selector移动至"+position);
            if(activity.focusHelper.isAttached()) {
                // Uses 200 while the highlight is showing and 50 while it is hidden.
                activity.focusHelper.moveToView(view, activity.focusHelper.isShowing() ? 200 : 50);
            }else {
            	activity.focusHelper.attach(activity, (FrameLayout) activity.getWindow().getDecorView(), view);
            	activity.focusHelper.show();
            }
        } 

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Clearing the selection hides the highlight but does not detach it.
		activity.focusHelper.hide();
	}

}
