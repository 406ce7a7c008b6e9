/*
 * A MenuPanel whose view is built in code and refreshed from MenuSource each time it is shown. It
 * keeps its own position and duration, read on show. Key presses move that local position instead
 * of rereading the source, so repeated presses add up before the player catches up. Each press
 * updates the bar and time text first, then seeks.
 */
package com.brivelia.player.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivelia.player.data.MenuSource;

/**
 * The seek panel: the film name, and the position and duration on a seek bar. Left and right move
 * the position by STEP ms, kept within the duration, and seek there through
 * MenuSource.seekTo.
 */
public class SeekController extends MenuPanel {

    /**
     * Ten seconds, in milliseconds, per key press.
     */
    static final int STEP = 10000;

    private final MenuSource dataSource;
    TextView nameView;
    TextView timeView;
    SeekBar seekBar;
    private long position;
    private long duration;

    public SeekController(Context context, MenuSource source) {
        super(context);
        this.dataSource = source;
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Black at about three quarters opacity, so the picture stays visible behind the panel.
        root.setBackgroundColor(0xC0000000);
        root.setPadding(40, 20, 40, 20);
        nameView = new TextView(getContext());
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(28);
        seekBar = new SeekBar(getContext());
        seekBar.setFocusable(true);
        timeView = new TextView(getContext());
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(24);
        timeView.setGravity(Gravity.RIGHT);
        root.addView(nameView);
        root.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(timeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    public void onShow() {
        position = dataSource.getPosition();
        duration = dataSource.getDuration();
        nameView.setText(dataSource.getFilmName());
        showPosition();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: at 5000 a left press gives max(0, -5000) = 0; at 55000 with duration
                // 60000, a right press gives min(65000, 60000) = 60000.
                position = Math.max(0, position + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? STEP : -STEP));
                // A duration of 0 or less, not known yet, leaves only the lower bound in force.
                if (duration > 0) position = Math.min(position, duration);
                showPosition();
                // A seek is sent on every press, not once the keys stop.
                dataSource.seekTo((int) position);
            }
            // Both the down and the up event are consumed, so the up never reaches the panel's
            // default handling.
            return true;
        }
        return super.onKeyEvent(event);
    }

    private void showPosition() {
        // With no duration the bar's max is 0, so any progress is shown at the start.
        seekBar.setMax(duration > 0 ? (int) duration : 0);
        seekBar.setProgress((int) position);
        timeView.setText(formatTime(position) + " / " + formatTime(duration));
    }

    static String formatTime(long ms) {
        long s = Math.max(ms, 0) / 1000;
        // Example: 3725000 ms is 3725 s, shown as 01:02:05; negative input shows 00:00:00.
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onHide() {

    }
}
