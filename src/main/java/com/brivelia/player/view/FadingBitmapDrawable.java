package com.brivelia.player.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

/**
 * A bitmap whose alpha keeps moving between minimumAlpha (60) and 255 once started. At 10 steps
 * every 80 ms, one fade from 255 down to 60 takes 20 frames, about 1.6 seconds.
 */
public class FadingBitmapDrawable extends BitmapDrawable {

	int alpha;
	private int alphaStep;
	long frameDelay;
	/**
	 * Determine whether to increment or to decrement the alpha
	 */
	boolean rising;
	private boolean running;
	int minimumAlpha;
	private Handler animationHandler;

	public FadingBitmapDrawable() {
		super();
		this.alphaStep = 0xA;
		this.frameDelay = 80L;
		this.alpha = 255;
		this.rising = false;
		this.running = false;
		// Set the minimum transparency level.
		this.minimumAlpha = 60;
		this.animationHandler = new FadeHandler(this);

	}

	public FadingBitmapDrawable(Bitmap bitmap) {
		super(bitmap);
		this.alphaStep = 0xA;
		this.frameDelay = 80L;
		this.alpha = 255;
		this.rising = false;
		this.running = false;
		this.minimumAlpha = 60;
		this.animationHandler = new FadeHandler(this);
	}

	/**
	 * Only the first call after construction or stop starts the animation loop.
	 */
	public void start() {
		if (!this.running) {
			this.animationHandler.sendEmptyMessage(0);
			this.running = true;
		}
	}

	/**
	 * Ends the animation loop, so the drawable is no longer kept by its handler.
	 */
	public void stop() {
		this.animationHandler.removeMessages(0);
		this.running = false;
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
	}
}
