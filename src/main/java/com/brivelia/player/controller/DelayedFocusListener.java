/*
 * One-shot layout listener that moves the selection border onto a focused option once the pending
 * menu layout finishes, then clears the panel's layoutPending flag.
 */
package com.brivelia.player.controller;

import android.view.View;
import android.view.ViewTreeObserver;

class DelayedFocusListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ItemFocusListener focusListener;
    private final View view;

    DelayedFocusListener(ItemFocusListener focusListener, View v) {
        this.focusListener = focusListener;
        this.view = v;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so it runs once for each registration.
        focusListener.menu.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        focusListener.menu.animateBorderTo(view, focusListener.menu.menuWidth, focusListener.menu.menuHeight);
        focusListener.menu.layoutPending = false;
    }
}
