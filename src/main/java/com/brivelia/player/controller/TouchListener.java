/*
 * Passes each touch on the menu root to the panel's GestureDetector, whose result decides whether
 * the touch is consumed.
 */
package com.brivelia.player.controller;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    
    final VideoMenuPanel menu;
    
    TouchListener(VideoMenuPanel menu){
        this.menu = menu;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return menu.gestureDetector.onTouchEvent(event);
    }
}
