/*
 * Adapts Android's MediaPlayer to the PlayerBase contract, registering itself for all seven
 * MediaPlayer callbacks it implements and forwarding each to PlayerBase's notify methods. open
 * sets the data source and starts asynchronous preparation; onPrepared later sets the flag that
 * getDuration and getPosition require. The inherited state and targetState fields are updated by
 * open, start, pause, stop, reset and release. release discards the MediaPlayer so that later
 * guarded calls do nothing, while reset keeps it for another open.
 */
package com.brivelia.player.Media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.util.Map;

import com.brivelia.dev.common.util.AppLog;

public class SystemPlayer extends PlayerBase implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

	private MediaPlayer mediaPlayer = null;
	/**
	 * Duration in milliseconds, or -1 while unknown; -1 makes getDuration ask MediaPlayer again.
	 */
	private long cachedDuration = -1;
	/**
	 * Set only by onPrepared and cleared by open, reset and release; until it is true duration and
	 * position return their fallbacks.
	 */
	private boolean prepared = false;

	public SystemPlayer(Context context) {
		super(context);
		initPlayer();
	}

	private void initPlayer() {
		// The else branch reuses an existing MediaPlayer by resetting it before the listeners are
		// attached again.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			mediaPlayer.reset();
		}

		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setScreenOnWhilePlaying(true);
		cachedDuration = -1;
		AppLog.debug("  创建mediaPlayer ");
	}

	@Override
	public synchronized void seek(long position) {
		try {
			// Seeks are applied only while playing, so one made while paused or before start is
			// dropped; the position is narrowed to int, so values above 2147483647 wrap.
			if (isPlaying() && position >= 0) {
				mediaPlayer.seekTo((int) position);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void open(String mediaUrl, Map options) {
		try {
			prepared = false;
			if (mediaPlayer != null) {
				// setDataSource throws if the player is not idle or the address can't be opened. The
				// exception is printed, state is left unchanged and listeners get an error. After
				// release, open does nothing.
				mediaPlayer.setDataSource(context, Uri.parse(mediaUrl), options);
				mediaPlayer.prepareAsync();
				AppLog.debug("开始异步加载MediaPlayer");
				state = 1;
				targetState = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}

	}

	@Override
	public boolean isPlaying() {
		try {
			// Both PlayerBase's own check and MediaPlayer's must agree; a MediaPlayer in an
			// illegal state throws, which is reported as not playing.
			return (mediaPlayer != null && super.isPlaying() && mediaPlayer.isPlaying());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void start() {
		if (mediaPlayer != null && !isPlaying()) {
			mediaPlayer.start();
			state = 3;
		}
		// targetState becomes 3 even when start is skipped because playback is already running.
		targetState = 3;
	}

	@Override
	public void pause() {
		if (mediaPlayer != null && isPlaying()) {
			mediaPlayer.pause();
			state = 4;
			targetState = 4;
		}
	}

	@Override
	public void release() {
		if (mediaPlayer != null) {
			prepared = false;
			cachedDuration = -1;
			// The field is nulled after release so that null-guarded methods do nothing
			// afterwards.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;

			state = 0;
			targetState = 0;
		}
	}

	@Override
	public void reset() {
		if (mediaPlayer != null) {
			prepared = false;
			cachedDuration = -1;
			mediaPlayer.reset();
			state = 0;
			targetState = 0;
		}
	}

	@Override
	public void stop() {
		// stop acts only while playing; a paused player keeps its state and position.
		if (isPlaying()) {
			mediaPlayer.stop();
			cachedDuration = -1;
			state = 0;
			targetState = 0;
		}
	}

	@Override
	public void setRate(float rate) {

	}

	@Override
	public int getDecodeType() {
		return 100;
	}

	@Override
	public synchronized long getDuration() {
		// Example: a source reporting 0 or a negative length leaves the cache at -1, so each call
		// asks MediaPlayer again until a positive value is cached.
		if (cachedDuration > 0) {
			return cachedDuration;
		} else {
			if (mediaPlayer != null && prepared) {
				cachedDuration = mediaPlayer.getDuration();
				if (cachedDuration <= 0)
					cachedDuration = -1;
			}
			return cachedDuration;
		}
	}

	@Override
	public synchronized long getPosition() {
		try {
			if (mediaPlayer != null && prepared) {
				return mediaPlayer.getCurrentPosition();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		notifyBufferingUpdate(this, percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		notifyCompletion();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		notifyError(this, what, extra);
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		notifyInfo(this, what, extra, null);
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		notifyPrepared(this);
		// The flag is set after listeners run, so a getDuration call inside onPrepared still
		// returns -1.
		prepared = true;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// A finished seek is reported as buffering end with extra 0.
		notifyInfo(this, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0, null);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (videoSizeListener != null) {
			// MediaPlayer gives no visible size or aspect ratio, so the full size is passed twice
			// with an aspect of 1:1.
			videoSizeListener.onVideoSizeChanged(this, width, height, width, height, 1, 1);
		}
	}

	@Override
	public void setSurface(Surface surface) {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.setSurface(surface);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}
