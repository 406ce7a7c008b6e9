package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's auto-fit ListView: a plain android.widget.ListView, with the
 * constructors that the app and its layouts use.
 */
public class ListView extends android.widget.ListView {

	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
