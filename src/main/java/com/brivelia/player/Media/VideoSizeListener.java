/*
 * Callback contract for video size changes, giving the full size, the visible size and an aspect
 * ratio pair.
 */
package com.brivelia.player.Media;

public interface VideoSizeListener {
    void onVideoSizeChanged(PlayerInterface p, int width, int height, int visibleWidth, int visibleHeight, int aspectNum, int aspectDen);
}
