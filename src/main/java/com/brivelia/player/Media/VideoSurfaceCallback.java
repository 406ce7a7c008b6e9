/*
 * Ties a VideoView's player to the life of its surface: a change hands the new surface to the
 * view, creation stores the holder and schedules message 65536 on the view's handler, and
 * destruction clears the holder, resets the fallback player and releases the player.
 */
package com.brivelia.player.Media;

import android.view.SurfaceHolder;

import com.brivelia.dev.common.util.AppLog;

class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final VideoView vv;

    VideoSurfaceCallback(VideoView vv) {
        this.vv = vv;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        AppLog.debug("surface变更...." + holder);

        vv.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.debug("surface创建...." + holder);

        vv.surfaceHolder = holder;
        // start playback shortly after the surface is ready
        vv.handler.removeMessages(65536);
        vv.handler.sendEmptyMessageDelayed(65536, 300);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AppLog.debug("surface销毁....");
        // after we return from this we can't use the surface any more
        vv.surfaceHolder = null;
        if (vv.fallbackPlayer != null) {
            vv.fallbackPlayer.reset();
        }
        vv.releasePlayer();
    }
}
