/*
 * Callback contract for receiving buffering progress from a player as a whole percent.
 */
package com.brivelia.player.Media;

public interface BufferingListener {
    void onBufferingUpdate(PlayerInterface p, int percent);}
