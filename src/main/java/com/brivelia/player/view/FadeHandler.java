package com.brivelia.player.view;

import android.os.Handler;
import android.os.Message;

/**
 * Each frame moves alpha by 10 toward the current limit and reverses direction when the limit is
 * reached. It then schedules the next frame after frameDelay, so the loop runs until the drawable's stop.
 */
class FadeHandler extends Handler {

	final FadingBitmapDrawable owner;

	FadeHandler(FadingBitmapDrawable owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (owner.rising) {
				// For example, 250 plus 10 would be 260, which is clamped to 255.
				owner.alpha += 10;
				// keep the limit at 255.
				if (owner.alpha >= 255) {
					owner.alpha = 255;
					owner.rising = false;
				}
			} else {
				owner.alpha -= 10;
				// do not decrease below minimumAlpha
				if (owner.alpha <= owner.minimumAlpha) {
					owner.alpha = owner.minimumAlpha;
					owner.rising = true;
				}
			}
			owner.setAlpha(owner.alpha);
			this.sendEmptyMessageDelayed(0, owner.frameDelay);
			break;
		}
	}
}
