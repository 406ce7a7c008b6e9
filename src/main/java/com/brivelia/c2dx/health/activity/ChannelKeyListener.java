/*
 * Handles the right D-pad key on the program list. While paused is true the key passes through.
 * Otherwise it is consumed until inited is set, and after that the grid is made focusable and the
 * key is left to default handling.
 */
package com.brivelia.c2dx.health.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class ChannelKeyListener implements View.OnKeyListener {
	final ChannelActivity activity;
	
	 ChannelKeyListener(ChannelActivity activity) {
		this.activity = activity ;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            	if(!activity.paused) {
                    Log.d(activity.tag, "mRequesting = " + activity.paused);
                	if(!activity.inited) {
                		return true ;
                	} else {
                        activity.vodsGrid.setFocusable(true);
                		return false ;
                	}
                    
                }
            }
        }
		return false;
	}

}
