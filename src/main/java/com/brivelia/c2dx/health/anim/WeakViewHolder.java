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
}
