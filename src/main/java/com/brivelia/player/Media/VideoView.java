/*
 * Sits between the app and one engine player. setVideoPath and the control calls queue work on the
 * view's own thread, and openVideo builds the engine once a surface exists. The engine's callbacks
 * come back into this view, which forwards them to ListenerHandler so they run on the main thread.
 * The layout room and aspectRatio feed onMeasure, and a reported video size triggers a new layout.
 * The engines never see the app's listeners, only this view.
 */
package com.brivelia.player.Media;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivelia.player.controller.PopupController;

import java.util.Map;

/**
 * Plays one address on its surface with SystemPlayer (decode type 100) or VlcPlayer (101). Player
 * calls run on its own thread through handler; the players' events reach the listeners set here on
 * the main thread, with this view as the player.
 */
public class VideoView extends SurfaceView implements PlayerInterface, PreparedListener, InfoListener,
        ErrorListener, CompletionListener, VideoSizeListener {

    PlayerBase player;
    /**
     * A second player, reset when the surface goes. No decode type that reaches this view opens
     * one, so it stays null.
     */
    PlayerBase fallbackPlayer;
    /**
     * Bound in the constructor to the view's own HandlerThread, so player work queued through it
     * runs in order on that one thread.
     */
    VideoViewHandler handler;
    SurfaceHolder surfaceHolder;
    /**
     * The room the layout offers; the picture is fitted into it by aspectRatio.
     */
    int width, height;
    String uri;
    /**
     * 0 the video's own shape, 1 the whole room, 2 16:9, 3 4:3.
     */
    int aspectRatio;
    @SuppressWarnings("rawtypes")
    Map headers;
    boolean useHardware = true;
    int videoWidth, videoHeight;
    /**
     * A seek not yet handed to the player; getPosition reports it meanwhile.
     */
    long pendingSeek;
    InfoListener infoListener;
    PreparedListener preparedListener;
    ErrorListener errorListener;
    CompletionListener completionListener;
    private final ListenerHandler listenerHandler = new ListenerHandler(this);
    private PopupController mediaController;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HandlerThread thread = new HandlerThread("VideoView");
        thread.start();
        handler = new VideoViewHandler(this, thread.getLooper());
        getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    @SuppressWarnings("rawtypes")
    public void setVideoPath(String path, Map headers) {
        this.uri = path;
        this.headers = headers;
        // A new path starts from the beginning, so a seek left over from the last video is dropped
        // before the reopen runs.
        this.pendingSeek = 0;
        // Posted rather than run here, so the open happens on the player thread after any work
        // already queued there.
        handler.post(new ReopenTask(this));
    }

    /**
     * Opens uri on a new player of the kind useHardware names, once there is a surface; until
     * then startPlayback opens it when the surface comes.
     */
    @SuppressWarnings("rawtypes")
    void openVideo(int width, int height, String uri, int aspectRatio, Map headers, boolean useHardware) {
        // With no address or no surface the call is dropped, not kept for later.
        if (uri == null || surfaceHolder == null) {
            return;
        }
        if (player != null) {
            player.release();
        }
        // useHardware true picks SystemPlayer; false, set by decode type 101, picks VlcPlayer.
        player = useHardware ? new SystemPlayer(getContext()) : new VlcPlayer(getContext());
        // All five listeners point at this view, so every event passes through its callbacks
        // before it reaches the app.
        player.preparedListener = this;
        player.infoListener = this;
        player.errorListener = this;
        player.completionListener = this;
        player.videoSizeListener = this;
        player.setSurface(surfaceHolder.getSurface());
        player.open(uri, headers);
    }

    void startPlayback() {
        openVideo(width, height, uri, aspectRatio, headers, useHardware);
    }

    void releasePlayer() {
        // Any queued message 65536 is removed first so it cannot run after the message queued
        // next.
        handler.removeMessages(65536);
        handler.sendEmptyMessage(65542);
    }

    void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setMediaController(PopupController controller) {
        this.mediaController = controller;
        controller.setAnchor(this);
    }

    public void setDecodeType(int decodeType) {
        // Any type other than 101 counts as hardware, so 100 and unknown values both give
        // SystemPlayer; the choice takes effect at the next open.
        useHardware = decodeType != 101;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void start() {
        handler.sendEmptyMessage(65539);
    }

    public void pause() {
        handler.sendEmptyMessage(65541);
    }

    public void seekTo(long position) {
        // Stored at once, so getPosition reports the target before the player thread has sought.
        pendingSeek = position;
        handler.obtainMessage(65538, position).sendToTarget();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public long getPosition() {
        // A pending seek above 0 wins; a seek to 0 falls through to the player's position.
        // Example: after seekTo(60000) this gives 60000, whatever the player reports, while
        // pendingSeek stays set.
        return pendingSeek > 0 ? pendingSeek : player != null ? player.getPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : -1;
    }

    /**
     * Releases the player and ends the player thread; the view plays nothing after this.
     */
    public void release() {
        releasePlayer();
        // quitSafely still runs messages already due, including the release just queued, before
        // the thread ends.
        handler.getLooper().quitSafely();
    }

    public void setOnPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnInfoListener(InfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void onPrepared(PlayerInterface p) {
        // Queued rather than called, so the app's listener runs on the main thread whatever thread
        // the engine calls from.
        listenerHandler.sendEmptyMessage(1);
    }

    @Override
    public void onCompletion(PlayerInterface p) {
        listenerHandler.sendEmptyMessage(2);
    }

    @Override
    public boolean onError(PlayerInterface p, int what, int extra) {
        listenerHandler.obtainMessage(3, what, extra).sendToTarget();
        // Returns true at once, before the app's listener has run; that listener's own result is
        // never used.
        return true;
    }

    @Override
    public boolean onInfo(PlayerInterface p, int info, int extra, Bundle bundle) {
        listenerHandler.obtainMessage(4, info, extra, bundle).sendToTarget();
        return true;
    }

    @Override
    public void onVideoSizeChanged(PlayerInterface p, int width, int height, int visibleWidth, int visibleHeight,
            int aspectNum, int aspectDen) {
        videoWidth = width;
        videoHeight = height;
        listenerHandler.sendEmptyMessage(5);
    }

    /**
     * Fits the ratio that aspectRatio names into the offered room; the video's own shape waits
     * for its size, and the whole room is taken until then.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = getDefaultSize(0, widthMeasureSpec);
        height = getDefaultSize(0, heightMeasureSpec);
        // Example with aspectRatio 2 and a room of 1920 by 1200: 1920*9 = 17280 is below 1200*16 =
        // 19200, so the width is kept and the height becomes 1920*9/16 = 1080.
        int rw = aspectRatio == 2 ? 16 : aspectRatio == 3 ? 4 : videoWidth;
        int rh = aspectRatio == 2 ? 9 : aspectRatio == 3 ? 3 : videoHeight;
        // Mode 1, or a ratio not known yet because the video size is still 0, fills the whole
        // room.
        if (aspectRatio == 1 || rw <= 0 || rh <= 0) {
            setMeasuredDimension(width, height);
        } else if (width * rh > height * rw) {
            setMeasuredDimension(height * rw / rh, height);
        } else {
            setMeasuredDimension(width, width * rh / rw);
        }
    }
}
