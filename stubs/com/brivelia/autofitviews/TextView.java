package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's auto-fit TextView: a plain android.widget.TextView, with the
 * constructors that the app and its layouts use.
 */
public class TextView extends android.widget.TextView {

	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
