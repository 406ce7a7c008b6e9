package com.brivelia.autofitviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the maker's auto-fit SeekBar: a plain android.widget.SeekBar, with the
 * constructors that the app and its layouts use.
 */
public class SeekBar extends android.widget.SeekBar {

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
