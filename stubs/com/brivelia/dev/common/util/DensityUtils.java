package com.brivelia.dev.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the common library's size helper: sizes of a 1280x720 design scaled to the display.
 */
public class DensityUtils {
	private static final float DESIGN_WIDTH = 1280f;
	private static final float DESIGN_HEIGHT = 720f;

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int scaleWidth(Context context, int px) {
		return Math.round(px * metrics(context).widthPixels / DESIGN_WIDTH);
	}

	public static int scaleHeight(Context context, int px) {
		return Math.round(px * metrics(context).heightPixels / DESIGN_HEIGHT);
	}

	/** Scales by the smaller of the two ratios, so a square stays a square. */
	public static int scaleSize(Context context, int px) {
		return Math.min(scaleWidth(context, px), scaleHeight(context, px));
	}

	/**
	 * Scales the given design sizes (match_parent and wrap_content stay) and margins in place, and
	 * returns the same params.
	 */
	public static ViewGroup.LayoutParams scaleLayoutParams(View view, ViewGroup.LayoutParams params) {
		Context context = view.getContext();
		if (params.width > 0) {
			params.width = scaleWidth(context, params.width);
		}
		if (params.height > 0) {
			params.height = scaleHeight(context, params.height);
		}
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
			margins.leftMargin = scaleWidth(context, margins.leftMargin);
			margins.rightMargin = scaleWidth(context, margins.rightMargin);
			margins.topMargin = scaleHeight(context, margins.topMargin);
			margins.bottomMargin = scaleHeight(context, margins.bottomMargin);
		}
		return params;
	}

	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * metrics(context).density);
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}
}
