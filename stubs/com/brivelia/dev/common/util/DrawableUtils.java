package com.brivelia.dev.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the common library's drawable helper: loads a drawable resource.
 */
public class DrawableUtils {

	public static Drawable getDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}
}
