/*
 * Removes the home screen's launch image: it is set to GONE and then given the alpha_out fade
 * animation.
 */
package com.brivelia.c2dx.health.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.brivelia.c2dx.health.R;

class HomeHideTipRunnable implements Runnable {
	final HomeActivity activity;
	
	HomeHideTipRunnable(HomeActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void run() {
		activity.launchImage.setVisibility(View.GONE) ;
		activity.launchImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_out));
	}

}
