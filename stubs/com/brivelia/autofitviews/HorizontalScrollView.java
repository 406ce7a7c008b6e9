package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's auto-fit HorizontalScrollView: a plain android.widget.HorizontalScrollView, with the
 * constructors that the app and its layouts use.
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {

	public HorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
