/*
 * Start is all it requires, so a listener can restart whatever sent it the event.
 */
package com.brivelia.player.Media;

/**
 * What the player listeners receive: the VideoView, or the player itself.
 */
public interface PlayerInterface {
    void start();
}
