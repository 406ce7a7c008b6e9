/*
 * Shows rotating ad images as an image span inside a centered text view. The view owns an
 * AdManager and registers itself as its display; while attached, an AdIndexHandler asks the
 * manager every 30 seconds to show the next index. updateAdContent, the AdDisplay entry point,
 * turns a received drawable into the displayed text and passes its key to the callback.
 */
package com.brivelia.player.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;

import com.brivelia.dev.common.util.DensityUtils;
import com.brivelia.player.PlayerColors;
import com.brivelia.player.PlayerStrings;

public class AdTextView extends android.widget.TextView implements
		AdDisplay {

	private AdManager adManager;
	/**
	 * Index of the next ad; AdIndexHandler reads it and then increments it, and AdManager.showAd
	 * wraps it into the url range.
	 */
	int adIndex = 0;

	private Handler handler = new AdIndexHandler(this);

	private AdDataCallback callback;

	public void setCallback(AdDataCallback callback) {
		this.callback = callback;
	}

	public AdTextView(Context context) {
		super(context);

		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtils.scaleWidth(context, 25));
		setTextColor(getResources().getColor(
				PlayerColors.adView_txt));
		setLineSpacing(DensityUtils.scaleWidth(context,5), 1.0F);

		this.adManager = new AdManager(context);
		// Without a registered listener, AdManager.showAd returns before requesting any image.
		this.adManager.addListener(this);
	}

	// Build charsequence to build bitmap in so that adjustmentens can be made
	// easier.
	static CharSequence buildSpannedImage(final CharSequence text,
			final Drawable drawable, final int startIndex,
			final int width, final int height, final int align) {
		final SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		drawable.setBounds(0, 0, width, height);
		final ImageSpan span = new ImageSpan(drawable, align);
		// The span runs from startIndex to 1, which with the "*" text and start 0 covers exactly
		// that one placeholder character.
		ssb.setSpan(span, startIndex, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}
    // 是否有自定义广告
	boolean hasCustomText = false;

	final void advanceAd(int index) {
		if ((this.adManager == null) || (!this.adManager.isInitialized()))
			return;
		this.adManager.showAd(index);
	}

	private void showAdImage(final Drawable drawable,final String key) {
		if (drawable == null)
			return;

		int desiredWidth = DensityUtils.scaleWidth(
				getContext(), 764);
		int desiredHeight = DensityUtils.scaleHeight(getContext(), 336);
		// The "*" placeholder is drawn as the drawable at the scaled 764 by 336 size; align 0 is
		// ImageSpan's ALIGN_BOTTOM.
		CharSequence imageText = buildSpannedImage("*", drawable, 0, desiredWidth,
				desiredHeight, 0);

		SpannableStringBuilder output = new SpannableStringBuilder();
		// Unless hasCustomText is set, the string resource text is placed before the image.
		if (!hasCustomText)
			output = new SpannableStringBuilder(getResources().getString(
					PlayerStrings.adView_txt));

		output.append(imageText);
		if (getText() != output) {
			setText(output);
			requestLayout();

			if (this.callback != null) {
				callback.onAdShown(key);
			}
		}
	}

	/**
	 * Clearing pending messages first stops repeated calls from running two 30-second loops at
	 * once; the first ad then shows immediately rather than after a delay.
	 */
	public void startRotation() {
		// Clear previous messages before sending new one.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void updateAdContent(Drawable drawable,String key) {
		showAdImage(drawable,key);
	}

	public AdManager getAdManager() {
		return this.adManager;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the loader thread that detaching ended, before the rotation resumes.
		this.adManager.startLoaderThread(getContext());
		this.startRotation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the rotation and the manager's loader thread. Attaching again restarts both, the
		// rotation from the current adIndex.
		handler.removeCallbacksAndMessages(null);
		this.adManager.stopLoaderThread();
	}
}
