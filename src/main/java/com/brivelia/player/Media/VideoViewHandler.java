/*
 * Runs a VideoView's player commands on the given Looper, one command per message code, so seek,
 * play, pause, stop, reset, release and surface setup run in order on one thread. Every command
 * except 65536 is skipped while the view has no player, and any throwable from a command is
 * printed and swallowed.
 */
package com.brivelia.player.Media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class VideoViewHandler extends Handler {

    final VideoView vv;

    public VideoViewHandler(VideoView vv, Looper looper) {
        super(looper);
        this.vv = vv;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 65536 && vv.player == null) {
            return;
        }
        try {
			switch (msg.what) {
			case 65538: // seek
			    // pendingSeek is cleared before any check, even when the seek is then skipped; obj
			    // must be a Long, or the cast throws and is swallowed.
			    vv.pendingSeek = 0;
			    if (msg.obj != null && vv.isPlaying()) {
			        long time = (Long) msg.obj;
			        if (time >= 0 && vv.player != null) {
			        	vv.player.seek(time);
			            if (vv.infoListener != null) {
			            	vv.onInfo(vv, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0, null);
			            }
			        }
			    }
			    break;
			case 65539: // play
			    if (vv.player != null && !vv.isPlaying()) {
			        vv.player.start();
			    }
			    break;
			case 65541: // pause
			    if (vv.player != null && vv.isPlaying()) {
			        vv.player.pause();
			    }
			    break;
			case 65540: // stop
			    if (vv.player != null) {
			        vv.player.stop();
			    }
			    break;
			case 65537: // reset
			    if (vv.player != null) {
			        vv.player.reset();
			    }
			    break;
			case 65542: // release
			    if (vv.player != null) {
			        vv.player.release();
			    }
			    // A non-null obj chains a 65536 message after release, so the view runs
			    // startPlayback again.
			    if (msg.obj != null) {
			        sendEmptyMessage(65536);
			    }
			    break;
			case 65536: // surface ready
			    vv.startPlayback();
			    break;
			case 65543: // decoder type changed
			    if (vv.player != null && vv.surfaceHolder != null) {
			    	vv.player.reset();
			        vv.setSurface(vv.surfaceHolder.getSurface());
			        vv.player.setVideoSize(vv.videoWidth, vv.videoHeight);
			    }
			    break;
			}
		} catch (Throwable e) {
			
			e.printStackTrace();
		}
    }
}
