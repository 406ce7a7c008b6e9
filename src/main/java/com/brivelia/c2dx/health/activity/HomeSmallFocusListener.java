/*
 * Scales the recommend layout by 1.1 with duration 250 as focus comes and goes. The pivot values
 * are startMargin and 0, and the larged flag makes each change run once.
 */
package com.brivelia.c2dx.health.activity;

import com.brivelia.c2dx.health.anim.ScaleAnimator;
import com.brivelia.c2dx.health.anim.ScaleType;
import com.brivelia.c2dx.health.widget.FocusListener;

class HomeSmallFocusListener implements FocusListener {
	final HomeActivity activity;
	
	HomeSmallFocusListener(HomeActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void onFocusStateChanged(boolean hasFocus) {
		if(hasFocus) {
            if(!activity.recommendLayout.isLarged()) {
                // Gaining focus uses ScaleType.NORMAL and losing it uses SMALE, while
                // HomeLargeFocusListener uses LARGE and NORMAL.
                ScaleAnimator.scaleAround(activity.recommendLayout,1.1f, 250, ScaleType.NORMAL, HomeActivity.startMargin, 0) ;
                activity.recommendLayout.setLarged(true);
            }
        } else {
            if(activity.recommendLayout.isLarged()) {
                ScaleAnimator.scaleAround(activity.recommendLayout,1.1f, 250, ScaleType.SMALE, HomeActivity.startMargin, 0) ;
                activity.recommendLayout.setLarged(false);
            }
        }
	}

}
