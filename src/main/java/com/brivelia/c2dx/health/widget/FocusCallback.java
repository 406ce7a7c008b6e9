/*
 * Callback with one method that reports whether a view has gained or lost focus.
 */
package com.brivelia.c2dx.health.widget;

public interface FocusCallback {
    void onFocusStateChanged(boolean hasFocus);
}
