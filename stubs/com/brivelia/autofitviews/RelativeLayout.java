package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's auto-fit RelativeLayout: a plain android.widget.RelativeLayout, with the
 * constructors that the app and its layouts use.
 */
public class RelativeLayout extends android.widget.RelativeLayout {

	public RelativeLayout(Context context) {
		super(context);
	}

	public RelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
