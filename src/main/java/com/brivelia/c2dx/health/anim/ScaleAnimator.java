/*
 * Animates a view's scaleX and scaleY together to one target factor, with a shared
 * accelerate-decelerate interpolator. LARGE uses the factor as given, SMALE uses its reciprocal
 * and NORMAL returns to 1. scaleAround first moves the pivot, so the scale grows from that point.
 * A null view is ignored.
 */
package com.brivelia.c2dx.health.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class ScaleAnimator{
    private static boolean enabled = false;
    
    private static Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public static void scale(View targetView,float scale,int duration,ScaleType scaleType) {
    	if (targetView != null){
    		// For example, scale 1.2 with SMALE animates to about 0.833, and NORMAL ignores the
    		// passed value.
    		if(scaleType == ScaleType.SMALE)
	    		scale = 1/scale;
	    	else if(scaleType == ScaleType.NORMAL)
	    		scale=1f;
	    	ObjectAnimator animX = ObjectAnimator.ofFloat(targetView, "scaleX", scale);
	        ObjectAnimator animY = ObjectAnimator.ofFloat(targetView, "scaleY", scale);
	        AnimatorSet animSet = new AnimatorSet();
	        animSet.setDuration(duration);
	        animSet.setInterpolator(interpolator);
	        animSet.play(animX).with(animY);
	        animSet.start();
    	}
    }
    
    public static void scaleAround(View targetView,float scale,int duration,ScaleType scaleType,float pivotX,float pivotY) {
    	if (targetView != null){
    		if(scaleType == ScaleType.SMALE)
	    		scale = 1/scale;
	    	else if(scaleType == ScaleType.NORMAL)
	    		scale=1f;
	    	ObjectAnimator animX = ObjectAnimator.ofFloat(targetView, "scaleX", scale);
	        ObjectAnimator animY = ObjectAnimator.ofFloat(targetView, "scaleY", scale);
	        // The pivot is set before the animation starts, so the whole animation scales around
	        // it; the pivot stays set on the view afterwards.
	        targetView.setPivotX(pivotX);
	        targetView.setPivotY(pivotY);
	        AnimatorSet animSet = new AnimatorSet();
	        animSet.setDuration(duration);
	        animSet.setInterpolator(interpolator);
	        animSet.play(animX).with(animY);
	        animSet.start();
    	}
    }

}
