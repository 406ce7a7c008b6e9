package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's auto-fit ImageView: a plain android.widget.ImageView, with the
 * constructors that the app and its layouts use.
 */
public class ImageView extends android.widget.ImageView {

	public ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
