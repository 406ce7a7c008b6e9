package com.brivelia.player.data;

/**
 * Playback controls and queries for the menu; isAvailable is asked once per menu type.
 */
public interface PlaybackState {
    int getQuality();

    void pause();

    void start();

    boolean isPlaying();

    long getPosition();

    long getDuration();

    boolean isAvailable(int menuType);
}
