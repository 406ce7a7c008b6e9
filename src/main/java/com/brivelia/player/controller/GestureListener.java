/*
 * Turns vertical flings into D-pad presses on the category wheel. A swipe up of at least 20 pixels
 * acts as DOWN, and a swipe down of at least 20 acts as UP.
 */
package com.brivelia.player.controller;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final VideoMenuPanel menu;

    GestureListener(VideoMenuPanel menu) {
        this.menu = menu;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float y;
        // y is start minus end, so a fling from 300 to 250 gives 50 and steps DOWN; anything
        // between -20 and 20 does nothing, but the fling is still reported as consumed.
        if ((y = e1.getY() - e2.getY()) >= 20) {
            KeyEvent downEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 0);
            menu.wheel.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, downEvent);
        } else if (y <= -20) {
            KeyEvent upEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0);
            menu.wheel.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, upEvent);
        }
        return true;
    }
}
