package com.brivelia.c2dx.health.anim;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holds the view only through a WeakReference, so this holder never keeps the view alive.
 */
public class WeakViewHolder {
	private WeakReference viewRef;    
	public WeakViewHolder(View view) {    
		viewRef = new WeakReference(view);    
	}    

	/**
	 * The "height" that RecommendView's ObjectAnimator animates: the held view's layout height, while
	 * the view is still there.
	 */
	public void setHeight(int height) {
		View view = (View) viewRef.get();
		if (view != null) {
			view.getLayoutParams().height = height;
			view.requestLayout();
		}
	}
}
