package com.brivelia.player.data;

/**
 * Playback controls and queries for the menu; seekTo moves the playing position.
 */
public interface PlaybackState {
    int getQuality();

    void pause();

    void start();

    boolean isPlaying();

    long getPosition();

    long getDuration();

    boolean seekTo(int position);
}
