/*
 * Callback contract called with the player once it has finished preparing.
 */
package com.brivelia.player.Media;

public interface PreparedListener {
    void onPrepared(PlayerInterface p);
}
