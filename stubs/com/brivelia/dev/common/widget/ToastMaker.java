package com.brivelia.dev.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the common library's toast helper: a Toast, short for up to 2000 ms, else long.
 */
public class ToastMaker {

	public static Toast makeText(Context context, CharSequence text, int durationMs) {
		return Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public static Toast makeText(Context context, int resId, int durationMs) {
		return makeText(context, context.getText(resId), durationMs);
	}
}
