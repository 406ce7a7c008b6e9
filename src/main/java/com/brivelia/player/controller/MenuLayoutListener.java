/*
 * One-shot listener added after a category row is rebuilt. Once layout is done, it selects and
 * focuses the view stored as the container's tag, which is the option matching the current value;
 * that focus then moves the border.
 */
package com.brivelia.player.controller;

import android.view.View;
import android.view.ViewTreeObserver;

class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoMenuPanel menu;

    MenuLayoutListener(VideoMenuPanel menu) {
        this.menu = menu;
    }

    @Override
    public void onGlobalLayout() {
        menu.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        final View selectedView = (View) menu.container.getTag();
        if (selectedView != null) {
            selectedView.setSelected(true);
            selectedView.requestFocus();
        }
    }
}
