/*
 * Runs showFocusEffect and shows the focus highlight when the view gains focus, and hides the
 * highlight when focus leaves.
 */
package com.brivelia.c2dx.health.activity;

import android.view.View;

class ChannelViewFocusListener implements View.OnFocusChangeListener {
	final ChannelActivity activity;
	
	ChannelViewFocusListener(ChannelActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(!hasFocus) {
            activity.focusHelper.hide() ;
        }else {
        	activity.showFocusEffect();

            activity.focusHelper.show() ;
        }
	}

}
