/*
 * Holds the context, state and listeners of one player and leaves every playback operation
 * abstract for each engine. An engine changes state and calls the notify methods as its events
 * arrive. Each notify passes the event on only when a listener is set, so a player with no
 * listeners drops its events. VideoView points every listener except buffering at itself before it
 * opens a player.
 */
package com.brivelia.player.Media;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

import java.util.Map;

/**
 * The part SystemPlayer and VlcPlayer share: state (0 idle, 1 preparing, 3 playing, 4 paused),
 * the listeners, set by VideoView, and the notify calls that hand each event to its listener.
 */
public abstract class PlayerBase implements PlayerInterface {

	protected Context context;
	protected int state = 0;
	protected int targetState = 0;
	protected PreparedListener preparedListener;
	protected InfoListener infoListener;
	protected ErrorListener errorListener;
	protected CompletionListener completionListener;
	protected BufferingListener bufferingListener;
	protected VideoSizeListener videoSizeListener;

	public PlayerBase(Context context) {
		this.context = context;
	}

	public abstract void seek(long position);

	@SuppressWarnings("rawtypes")
	public abstract void open(String mediaUrl, Map options);

	/**
	 * Only state 3 counts, so preparing (1) and paused (4) both report false.
	 */
	public boolean isPlaying() {
		return state == 3;
	}

	public abstract void pause();

	public abstract void release();

	public abstract void reset();

	public abstract void stop();

	public abstract void setRate(float rate);

	public abstract int getDecodeType();

	public abstract long getDuration();

	public abstract long getPosition();

	public abstract void setSurface(Surface surface);

	/**
	 * Tells the size listener the given size again, as a size with no aspect of its own.
	 */
	public void setVideoSize(int width, int height) {
		// The size goes out as both the full and the visible size, with aspect 1:1, so a listener
		// such as VideoView only needs width and height.
		if (videoSizeListener != null) {
			videoSizeListener.onVideoSizeChanged(this, width, height, width, height, 1, 1);
		}
	}

	protected void notifyPrepared(PlayerInterface p) {
		if (preparedListener != null) {
			preparedListener.onPrepared(p);
		}
	}

	protected void notifyInfo(PlayerInterface p, int what, int extra, Bundle bundle) {
		if (infoListener != null) {
			infoListener.onInfo(p, what, extra, bundle);
		}
	}

	protected void notifyError(PlayerInterface p, int what, int extra) {
		if (errorListener != null) {
			errorListener.onError(p, what, extra);
		}
	}

	/**
	 * Unlike the other notify calls, this one always names this player as the source.
	 */
	protected void notifyCompletion() {
		if (completionListener != null) {
			completionListener.onCompletion(this);
		}
	}

	protected void notifyBufferingUpdate(PlayerInterface p, int percent) {
		if (bufferingListener != null) {
			bufferingListener.onBufferingUpdate(p, percent);
		}
	}
}
