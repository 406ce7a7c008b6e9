/*
 * Callback contract called with the player once playback reaches its end.
 */
package com.brivelia.player.Media;

public interface CompletionListener {
    void onCompletion(PlayerInterface p);
}
