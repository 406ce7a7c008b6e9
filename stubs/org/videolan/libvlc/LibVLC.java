package org.videolan.libvlc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

/**
 * Stand-in for the VLC engine's LibVLC. It decodes nothing: it moves through its states, ends
 * prepareAsync on the main looper with the load finished and onPrepared, sends the playing event
 * (260) to EventHandler's handlers on play, and the buffering event (259) at 100 on setTime, as an
 * engine does once it has data at the new position; it counts the time while playing.
 * States: 0 idle, 1 opening, 3 playing, 4 paused, 5 stopped.
 */
public class LibVLC {
	public interface OnPreparedListener {
		void onPrepared(LibVLC libvlc);
	}

	private static LibVLC instance;

	private OnPreparedListener preparedListener;
	private MediaList mediaList;
	private Surface surface;
	private IVideoPlayer videoPlayer;
	private volatile boolean loadFinish;
	private volatile int state;
	/** The time when last paused or set, and the uptime when it was so. */
	private long time;
	private long timeAt;
	private float rate = 1f;

	public static synchronized LibVLC getInstance() {
		if (instance == null) {
			instance = new LibVLC();
		}
		return instance;
	}

	/**
	 * Ignores the context and never throws, unlike VLC's LibVLC, which loads its native library
	 * here and can throw LibVlcException.
	 */
	public void init(Context context) throws LibVlcException {
		state = 0;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setMediaList(MediaList list) {
		mediaList = list;
	}

	public MediaList getMediaList() {
		return mediaList;
	}

	public void prepareAsync() {
		loadFinish = false;
		state = 1;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loadFinish = true;
				if (preparedListener != null) {
					preparedListener.onPrepared(LibVLC.this);
				}
			}
		});
	}

	public boolean isLoadFinish() {
		return loadFinish;
	}

	public void play() {
		timeAt = SystemClock.uptimeMillis();
		state = 3;
		EventHandler.getInstance().callback(260);
	}

	public void playIndex(int index) {
		time = 0;
		play();
	}

	public void pause() {
		time = getTime();
		state = 4;
	}

	public void stop() {
		time = 0;
		state = 5;
	}

	public int getState() {
		return state;
	}

	public long getTime() {
		return state == 3 ? time + (long) ((SystemClock.uptimeMillis() - timeAt) * rate) : time;
	}

	public void setTime(long position) {
		time = position;
		timeAt = SystemClock.uptimeMillis();
		EventHandler.getInstance().callback(259, 100f);
	}

	/** Nothing is decoded, so the length is unknown: -1. */
	public long getLength() {
		// VLC gives the media's length in milliseconds; here it is always -1.
		return -1;
	}

	public void setRate(float newRate) {
		time = getTime();
		timeAt = SystemClock.uptimeMillis();
		rate = newRate;
	}

	public boolean isPlaying() {
		return state == 3;
	}

	/**
	 * Only stores both; VLC hands the surface to its video output and reports sizes through
	 * setSurfaceSize, which this stub never calls.
	 */
	public void attachSurface(Surface newSurface, IVideoPlayer player) {
		surface = newSurface;
		videoPlayer = player;
	}

	public void detachSurface() {
		surface = null;
		videoPlayer = null;
	}

	public void destroy() {
		loadFinish = false;
		state = 0;
		synchronized (LibVLC.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
