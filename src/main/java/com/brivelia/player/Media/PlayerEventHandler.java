package com.brivelia.player.Media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivelia.dev.common.util.AppLog;

/**
 * Turns LibVLC event messages into PlayerBase notifications. The event id is the "event" int in
 * the message bundle.
 */
class PlayerEventHandler extends Handler {
    final VlcPlayer owner;
    VlcPlayer player;

    public PlayerEventHandler(VlcPlayer owner,VlcPlayer player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        VlcPlayer mp = this.player;
        // Messages are dropped while player is null.
        if (this.player == null) {
            return;
        }
        Bundle b = msg.getData();
        switch (b.getInt("event")) {
            // buffering progress
            case 259:
                if (player.getDuration() != 0) {
                    float arg1 = b.getFloat("data");
                    mp.notifyBufferingUpdate(mp, (int)arg1);
                    if(mp.infoListener!=null){
                        // Below 100 percent is reported as 701 (buffering start), and 100 or more
                        // as 702 (buffering end). The truncated percent goes in extra.
                        if(arg1<100.0F){
                            mp.notifyInfo(owner, 701, (int)arg1, null);
                        }else{
                            mp.notifyInfo(owner, 702, (int)arg1, null);
                        }
                    }
                }
                break;
            // playback started
            case 260:
            	AppLog.debug("播放中.......................");
                // For VLC, prepared is signalled at playback start, followed at once by buffering
                // end at 100.
                mp.notifyPrepared(mp);
                mp.notifyInfo(mp, 702, 100, null);
                break;
            // Listed so these events are ignored without the default warning.
            case 261:
            case 262:
            case 274:
                break;
            // end reached
            case 265:
                mp.notifyCompletion();
                break;
            // playback error
            case 266:
                // Every VLC error is reported as 1001 with extra 0, and only if an error listener
                // is set.
                if(mp.errorListener!=null){
                    mp.notifyError(mp, 1001, 0);
                }
                break;
            case 268:
                mp.notifyInfo(mp, 1004, 0, null);
                break;
            default:
                AppLog.warn(String.format("Event not handled (0x%x)",    msg.getData().getInt("event")));
                break;
        }
        super.handleMessage(msg);
    }
}
