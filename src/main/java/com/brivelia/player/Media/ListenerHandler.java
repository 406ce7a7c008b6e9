/*
 * Bound to the main looper, so each listener runs on the main thread whichever thread queued the
 * message. The VideoView's listener field is read when the message is handled, so a listener
 * cleared in between is skipped.
 */
package com.brivelia.player.Media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the players' events to the VideoView's listeners on the main thread, keyed by message
 * what: 1 prepared, 2 completion, 3 error, 4 info, 5 video size (a new layout).
 */
class ListenerHandler extends Handler {

    final VideoView vv;

    ListenerHandler(VideoView vv) {
        super(Looper.getMainLooper());
        this.vv = vv;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (vv.preparedListener != null) {
                vv.preparedListener.onPrepared(vv);
            }
            break;
        case 2:
            if (vv.completionListener != null) {
                vv.completionListener.onCompletion(vv);
            }
            break;
        case 3:
            if (vv.errorListener != null) {
                // arg1 and arg2 carry the player's what and extra codes unchanged.
                vv.errorListener.onError(vv, msg.arg1, msg.arg2);
            }
            break;
        case 4:
            if (vv.infoListener != null) {
                vv.infoListener.onInfo(vv, msg.arg1, msg.arg2, (Bundle) msg.obj);
            }
            break;
        case 5:
            // No listener is needed for a size change: a new measure pass lets onMeasure refit the
            // picture to the new video size.
            vv.requestLayout();
            break;
        }
    }
}
