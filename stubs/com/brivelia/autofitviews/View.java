package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's auto-fit View: a plain android.view.View, with the
 * constructors that the app and its layouts use.
 */
public class View extends android.view.View {

	public View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
