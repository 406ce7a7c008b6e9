/*
 * Applies seek bar moves to the music stream volume with flags 0, so no system volume UI appears,
 * and counts each change with both analytics reporters.
 */
package com.brivelia.player.controller;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.umeng.analytics.MobclickAgent;
import com.brivelia.dev.common.analytics.StatsReporter;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoMenuPanel menu;
    private final AudioManager audioManager;

    VolumeSeekListener(VideoMenuPanel menu, AudioManager manager) {
        this.menu = menu;
        this.audioManager = manager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress maps directly to the stream's volume index, because showVolumeBar set the bar's
        // max to the stream maximum.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        // Sent on every progress change, since fromUser is not checked.
        MobclickAgent.onEvent(menu.getContext(), "30param_vod_menu_count", "变更音量");
        StatsReporter.onEvent(menu.getContext(), "30param_vod_menu_count", "变更音量");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
