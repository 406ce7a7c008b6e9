/*
 * Read-only details about the current media: titles and network speed.
 */
package com.brivelia.player.data;

public interface MediaInfo {
    String getUrlTitle();

    CharSequence getFilmName();

    int getNetSpeed();
}
