/*
 * Scales the home channel layout by 1.2 with duration 250 when it gains focus, and back when it
 * loses focus. The pivot values are startMargin and the layout's current height.
 */
package com.brivelia.c2dx.health.activity;

import com.brivelia.c2dx.health.anim.ScaleAnimator;
import com.brivelia.c2dx.health.anim.ScaleType;
import com.brivelia.c2dx.health.widget.FocusListener;

class HomeLargeFocusListener implements FocusListener {
	final HomeActivity activity;
	
	HomeLargeFocusListener(HomeActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void onFocusStateChanged(boolean hasFocus) {
		if(hasFocus) {
            // The larged flag makes each direction run once: a repeated focus gain while already
            // enlarged does nothing. The flag is set after scaleAround is called.
            if(!activity.channelLayout.isLarged()) {
                ScaleAnimator.scaleAround(activity.channelLayout,1.2f, 250, ScaleType.LARGE, HomeActivity.startMargin, activity.channelLayout.getHeight()) ;
                activity.channelLayout.setLarged(true);
            }
        } else {
            if(activity.channelLayout.isLarged()) {
                ScaleAnimator.scaleAround(activity.channelLayout,1.2f, 250, ScaleType.NORMAL, HomeActivity.startMargin, activity.channelLayout.getHeight()) ;
                activity.channelLayout.setLarged(false);
            }
        }
	}

}
