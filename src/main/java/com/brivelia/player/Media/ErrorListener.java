/*
 * Callback contract for player errors, giving two integer codes and returning a boolean.
 */
package com.brivelia.player.Media;

public interface ErrorListener {
    boolean onError(PlayerInterface p, int what, int extra);
}
