/*
 * An autofit frame layout that only adds a larged flag; the flag changes nothing in its own layout
 * and is just stored for callers.
 */
package com.brivelia.c2dx.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brivelia.autofitviews.FrameLayout;

/**
 * A home area that remembers whether it is shown enlarged.
 */
public class MainFrameLayout extends FrameLayout {
	private boolean larged = false;

	public MainFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isLarged() {
		return larged;
	}

	public void setLarged(boolean larged) {
		this.larged = larged;
	}
}
