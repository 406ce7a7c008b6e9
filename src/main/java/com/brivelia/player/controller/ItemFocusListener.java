/*
 * Moves the selection border to an option when it gains focus. If the row is still being laid out,
 * the move waits for the next global layout through DelayedFocusListener.
 */
package com.brivelia.player.controller;

import android.view.View;

class ItemFocusListener implements View.OnFocusChangeListener {

    final VideoMenuPanel menu;

    ItemFocusListener(VideoMenuPanel menu) {
        this.menu = menu;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (menu.layoutPending) {
                menu.container.getViewTreeObserver().addOnGlobalLayoutListener(new DelayedFocusListener(this, v));
            } else {
                menu.layoutPending = false;
                menu.animateBorderTo(v, menu.menuWidth, menu.menuHeight);
            }
        }
    }
}
