/*
 * Adapts the LibVLC engine to the PlayerBase contract. The constructor obtains and initialises the
 * LibVLC instance; open wraps the address and options in a MediaList and starts asynchronous
 * loading. onPrepared, once loading has finished, attaches the stored surface, registers the
 * PlayerEventHandler for engine events, applies any stored rate and plays index 0. Most controls
 * check isLoadFinish, so calls made before loading either do nothing or only store values for
 * onPrepared. The engine reports frame size through setSurfaceSize, which forwards size changes to
 * the video size listener.
 */
package com.brivelia.player.Media;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import java.util.Map;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.MediaList;

import com.brivelia.dev.common.util.AppLog;

/**
 * VLC播放器
 */
public class VlcPlayer extends PlayerBase implements
        IVideoPlayer, LibVLC.OnPreparedListener
{
    private LibVLC vlc;
    private long cachedDuration = -1;
    /**
     * Kept so that onPrepared can attach a surface set before loading finished.
     */
    private Surface surface;
    /**
     * A non-empty address is what lets onPrepared start playback.
     */
    private String mediaUrl;
    @SuppressWarnings("rawtypes")
	private Map mediaOptions;
    /**
     * 0 until setRate is called; onPrepared applies it only when positive.
     */
    private float rate;
    private int videoWidth,videoHeight;
    private int visibleWidth,visibleHeight;
    private int aspectNum,aspectDen;

    /**
     * Passing this twice makes the handler report every event as coming from this player.
     */
    private final PlayerEventHandler eventHandler = new PlayerEventHandler(this,this);

    public VlcPlayer(Context context) {
        super(context);
        initVlc();
    }

    private void initVlc() {
        try {
			// The instance is set up only once; if init throws, vlc stays assigned but state is
			// not set to 1.
			if (vlc == null) {
			    vlc = LibVLC.getInstance();
			    vlc.setOnPreparedListener(this);
			    cachedDuration = -1;
			    AppLog.debug("软解执行初始化。。。。。。");
			    vlc.init(context.getApplicationContext());
			}
			state = 1;
		} catch (LibVlcException e) {
			e.printStackTrace();
		}
    }

    @Override
    public synchronized void seek(long pos) {
        // Seeks before loading finishes or with a negative position are ignored.
        if (vlc != null && pos>=0 && vlc.isLoadFinish()) {
            vlc.setTime(pos);
        }
    }

    @SuppressWarnings({ "rawtypes", "unused" })
	@Override
    public void open(String mediaUrl,Map options) {
        if (vlc != null) {
            this.mediaUrl = mediaUrl;
            this.mediaOptions = options;
            
            AppLog.debug("设置播放地址...");
            // Each open builds a new one-entry list with the options attached and hands it to the
            // engine before loading starts.
            MediaList mediaList = new MediaList(vlc);
            mediaList.add(mediaUrl, null);
            mediaList.addParams(options);
            vlc.setMediaList(mediaList);
            vlc.prepareAsync();
        }
    }

    @Override
    public boolean isPlaying() {
        // Loading must have finished before the engine is asked, so a player that has not loaded
        // always reports false.
        return vlc != null && vlc.isLoadFinish() && super.isPlaying() && vlc.isPlaying();
    }

    @Override
    public void start() {
        if (vlc != null) {
            if (!isPlaying()) {
                vlc.play();
                state = 3;
            }
        }
		targetState = 3;
    }

    @Override
    public void pause() {
        // Pause needs only finished loading, not playback, so it also sets state 4 on a player
        // that was never started.
        if (vlc != null && vlc.isLoadFinish()) {
            vlc.pause();
            state = 4;
			targetState = 4;
        }
    }

    @Override
    public void release() {
        // Before loading finishes there is nothing to stop, but the engine is still destroyed.
        if (vlc != null) {
            if (vlc.isLoadFinish() && vlc.getState() != 1) {
                MediaList mediaList = vlc.getMediaList();
                if (mediaList != null) {
                    mediaList.clear();
                }
                vlc.stop();
            }
            cachedDuration = -1;
            // The event handler is removed before the surface is detached and the engine
            // destroyed; vlc is then nulled so guarded methods do nothing.
            EventHandler.getInstance().removeHandler(eventHandler);
            vlc.detachSurface();
            vlc.destroy();
            vlc = null;
            state = 0;
			targetState = 0;
        }
    }

    @Override
    public void reset() {
        // reset acts only after loading and when the engine state is not 5, while stop below acts
        // only when it is 5; both clear the list before stopping.
        if (vlc != null 
        		&& vlc.isLoadFinish() 
        		&& vlc.getState() != 5) {
            cachedDuration = -1;
            MediaList lst = vlc.getMediaList();
            if (lst != null) {
                lst.clear();
            }
            vlc.stop();
            state = 0;
            targetState = 0;
        }
    }

    @Override
    public void stop() {
        if (vlc != null
        		&& vlc.getState() == 5) {
            MediaList lst = vlc.getMediaList();
            if (lst != null) {
                lst.clear();
            }
            vlc.stop();
        }
    }

    @Override
    public int getDecodeType() {
        return 101;
    }

    @Override
    public synchronized long getDuration() {
        // Example: getLength returning 0 leaves the cache at -1, so each later call asks the
        // engine again.
        if (cachedDuration > 0) {
            return cachedDuration;
        } else {
            if (vlc != null && vlc.isLoadFinish()) {
                cachedDuration = vlc.getLength();
                if (cachedDuration <= 0) {
                    cachedDuration = -1;
                }
            }
            return cachedDuration;
        }
    }

    @Override
    public synchronized long getPosition() {
        // Returns 0 until loading has finished.
        return vlc != null && vlc.isLoadFinish() ? vlc.getTime() : 0;
    }

    @Override
    public void setRate(float rate) {
        // The rate is stored even before loading, and onPrepared passes it to vlc once loading has
        // finished.
        this.rate = rate;
        if (vlc != null && vlc.isLoadFinish()) {
            vlc.setRate(rate);
        }
    }

    @Override
    public void onPrepared(LibVLC libvlc) {
        try {
            // The surface is attached before events are registered and index 0 is played. The
            // surface may be null if none was set yet. A player released meanwhile does nothing.
            if (vlc != null && libvlc != null && libvlc.isLoadFinish()) {
				AppLog.debug(" 加载完成..............................................  ");
				setSurface(surface);
				EventHandler.getInstance().addHandler(eventHandler);
				if (rate > 0) {
					vlc.setRate(rate);
				}
				// Without a stored address loading completes but nothing is played and state is
				// left as it was.
				if (!TextUtils.isEmpty(mediaUrl)) {
					AppLog.debug("开始播放.....");
					vlc.playIndex(0);
					state = 3;
					targetState = 3;
				}
			}
		} catch (Throwable e) {
			
			e.printStackTrace();
		}
    }

    @Override
    public void setSurface(Surface surface) {
        if (vlc != null) {
            AppLog.debug("  surface => " + (surface != null ? surface.toString() : " NULL "));
            // The surface is stored even before loading and attached now only if loading has
            // finished; otherwise onPrepared attaches it.
            this.surface = surface;
            if (vlc.isLoadFinish()) {
                AppLog.debug("attachSurface   mSurface = " + this.surface);
                vlc.attachSurface(this.surface, this);
            }
        }
    }

    @Override
    public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
        AppLog.debug("  width = " + width + " height=" + height + " visible_width=" + visible_width + " visible_height=" + visible_height);
        // A zero width or height is ignored entirely, keeping the earlier dimensions.
        if (width * height == 0) {
            return;
        }
        int oldW = videoWidth;
        int oldH = videoHeight;
        videoWidth = width;
        videoHeight = height;
        visibleHeight = visible_height;
        visibleWidth = visible_width;
        aspectNum = sar_num;
        aspectDen = sar_den;
        if (videoSizeListener != null) {
            // Only a change in width or height is reported; for example 1280x720 again with a new
            // visible height is stored but not sent.
            if (videoWidth != oldW || videoHeight != oldH) {
                videoSizeListener.onVideoSizeChanged(this, videoWidth, videoHeight,visibleWidth, visibleHeight, aspectNum, aspectDen);
            }
        }
    }
}
