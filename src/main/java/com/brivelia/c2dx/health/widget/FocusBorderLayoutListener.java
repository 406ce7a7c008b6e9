/*
 * A one-shot layout listener: on each global layout it checks the frame's inner child. Once the
 * child has a nonzero x, it moves the FocusBorder onto the target over 50 ms and removes itself.
 */
package com.brivelia.c2dx.health.widget;

import android.view.View;
import android.view.ViewTreeObserver;

class FocusBorderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FocusBorder owner;
    private final View child;
    private final View target;

    FocusBorderLayoutListener(FocusBorder owner, View child, View target) {
        this.owner = owner;
        this.child = child;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        // An x of 0 is taken to mean the child is not laid out yet, so the listener stays
        // registered and tries again on the next layout pass.
        if (child.getX() != 0.0F) {
            owner.moveToView(target, 50);
            child.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
