/*
 * Turns engine event messages delivered through an Android Handler into a VlcPlayer's listener
 * callbacks. Each message carries an integer code under "event" and, for buffering, a float
 * percent under "data". The switch maps codes to notifyBufferingUpdate, notifyPrepared,
 * notifyInfo, notifyCompletion or notifyError, ignores a few codes and logs any others. VlcPlayer
 * creates it with itself in both fields and registers it with the engine's event dispatcher once
 * loading finishes.
 */
package com.brivelia.player.Media;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivelia.dev.common.util.AppLog;

class PlayerEventHandler extends Handler {
    final VlcPlayer owner;
    VlcPlayer player;

    public PlayerEventHandler(VlcPlayer owner,VlcPlayer player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        // With a null player every message is dropped before its bundle is read.
        if (this.player == null) {
            return;
        }
        Bundle data = msg.getData();
        switch (data.getInt("event")) {
            // buffering progress
            case 259:
                // Progress is ignored while duration is still 0, and the percent is truncated, so
                // 99.7 is reported as 99 and still counts as buffering start.
                if (player.getDuration() != 0) {
                    float percent = data.getFloat("data");
                    player.notifyBufferingUpdate(player, (int)percent);
                    if(player.infoListener!=null){
                        if(percent<100.0F){
                            player.notifyInfo(owner, MediaPlayer.MEDIA_INFO_BUFFERING_START, (int)percent, null);
                        }else{
                            player.notifyInfo(owner, MediaPlayer.MEDIA_INFO_BUFFERING_END, (int)percent, null);
                        }
                    }
                }
                break;
            // playback started
            case 260:
            	AppLog.debug("播放中.......................");
                player.notifyPrepared(player);
                // Playback start also reports buffering end at 100, closing any buffering start
                // sent under 259.
                player.notifyInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 100, null);
                break;
            // These codes are accepted silently: no callback and no warning.
            case 261:
            case 262:
            case 274:
                break;
            // end reached
            case 265:
                player.notifyCompletion();
                break;
            // playback error
            case 266:
                if(player.errorListener!=null){
                    player.notifyError(player, 1001, 0);
                }
                break;
            case 268:
                player.notifyInfo(player, 1004, 0, null);
                break;
            default:
                // Unknown codes are logged in hex, so 275 appears as 0x113.
                AppLog.warn(String.format("Event not handled (0x%x)",    data.getInt("event")));
                break;
        }
        super.handleMessage(msg);
    }
}
