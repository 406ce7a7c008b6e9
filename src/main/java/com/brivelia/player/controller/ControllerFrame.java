/*
 * Wraps a menu panel's content and routes key and touch events to the owning MenuPanel before
 * normal view dispatch. Each event first restarts the controller's auto-hide timer, so any input
 * keeps the popup open. The panel gets the first chance to handle it, and only unhandled events
 * reach the child views.
 */
package com.brivelia.player.controller;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brivelia.autofitviews.FrameLayout;

class ControllerFrame extends FrameLayout {

    final MenuPanel owner;

    public ControllerFrame(MenuPanel owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Without a controller, key events never reach the children, while touches at the next
        // method still do.
        if (owner.getController() == null) return false;
        owner.getController().resetHideTimer();
        boolean handled = owner.onKeyEvent(event);
        if (!handled) handled = super.dispatchKeyEvent(event);
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (owner.getController() == null) return super.dispatchTouchEvent(event);
        owner.getController().resetHideTimer();
        boolean handled = owner.onMotionEvent(event);
        if (!handled) handled = super.dispatchTouchEvent(event);
        return handled;
    }
}
