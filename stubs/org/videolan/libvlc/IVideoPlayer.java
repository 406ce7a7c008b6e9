package org.videolan.libvlc;

/**
 * Stand-in for the VLC engine's IVideoPlayer: told the video's size.
 */
public interface IVideoPlayer {
	void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);
}
