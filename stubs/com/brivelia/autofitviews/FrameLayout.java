package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's auto-fit FrameLayout: a plain android.widget.FrameLayout, with the
 * constructors that the app and its layouts use.
 */
public class FrameLayout extends android.widget.FrameLayout {

	public FrameLayout(Context context) {
		super(context);
	}

	public FrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
