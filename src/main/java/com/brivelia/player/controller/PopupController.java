/*
 * Owns one full-screen PopupWindow and a set of named MenuPanels, and shows one panel at a time as
 * the popup's content. Menus are registered with addMenu, shown with showMenu or
 * showMenuWithTimeout, and hidden with hideMenu or hideCurrentMenu. The dismiss listener and
 * HideHandler keep activeName, previousName and the auto-hide timer in step. Subclasses supply
 * input handling, and the linked VideoView supplies position and duration.
 */
package com.brivelia.player.controller;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivelia.player.Media.VideoView;

import java.util.HashMap;
import java.util.Iterator;

public abstract class PopupController {
    protected String activeName;
    protected PopupWindow popup;
    /**
     * Maps each menu name to its MenuPanel; created by the first addMenu call and emptied by
     * release.
     */
    protected HashMap menus;
    protected String previousName;
    /**
     * Toggled by lockAutoHide and unlockAutoHide; unlocking also hides the current menu.
     */
    protected boolean autoHideLocked = false;
    protected View anchor;
    protected Context context;
    protected int animationStyle;
    protected VideoView videoView;
    Handler hideHandler = new HideHandler(this);
    private MenuVisibilityListener listener;

    /**
     * Milliseconds before the menu auto-hides; zero or less turns the timer off.
     */
    private int autoHideDelay;

    public PopupController(Context context) {
        this.context = context;
        // release calls this again to replace the popup with a fresh one.
        initPopup();
    }

    public MenuPanel getMenu(String name) {
        // Null when no menu has been added yet or the name is unknown.
        return menus != null && menus.containsKey(name) ? (MenuPanel) menus.get(name) : null;
    }

    protected void initPopup() {
        popup = new PopupWindow(context);
        popup.setWindowLayoutMode(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );

        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(null);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new DismissListener(this));
        animationStyle = android.R.style.Animation;
    }

    public void setAutoHideDelay(int autoHideDelay) {
        this.autoHideDelay = autoHideDelay;
        resetHideTimer();
    }

    public void setAnchor(View anchor) {
        if (anchor != null) this.anchor = anchor;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
        if (this.videoView != null) this.videoView.setMediaController(this);
    }

    public void showMenuWithTimeout(String name, int timeout) {
        try {
            MenuPanel panel = getMenu(name);
            if (panel == null) return;

            // Content is swapped only when the name differs from the last dismissed menu, so
            // reopening that same menu skips hiding and reuses the current content view.
            if (!TextUtils.equals(name, previousName)) {
                hideCurrentMenu();
                View view = panel.getView();
                if (view != null && view != popup.getContentView()) {
                    popup.setContentView(view);
                }
            }
            // If the popup is already showing, nothing below runs, not even the new timeout.
            if (!popup.isShowing()) {
                final int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                Rect anchorRect = new Rect(location[0], location[1],
                        location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

                // Only the anchor's left screen edge is used, as the x offset.
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, -1);
                activeName = name;
                panel.setShown(true);

                if (listener != null) listener.onMenuShown(name);
                panel.onShow();

                // The timeout replaces the stored delay. showMenu passes 10000, so the menu hides
                // 10 seconds after the last input; a value of 0 or less keeps it open.
                autoHideDelay = timeout;
                if (autoHideDelay > 0) resetHideTimer();
                else hideHandler.removeMessages(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void addMenu(String name, MenuPanel panel) {
        if (menus == null) menus = new HashMap();
        // A panel already registered under any name is not added again, while a new panel under an
        // existing name replaces the old entry.
        if (!menus.containsValue(panel)) {
            panel.setTitle(name);
            panel.setController(this);
            menus.put(name, panel);
        }
    }

    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean onMotionEvent(MotionEvent event) {
        return false;
    }

    /**
     * ControllerFrame calls this on every input. Pending hide messages are cleared first, so only
     * one is ever queued.
     */
    public void resetHideTimer() {
        cancelHideTimer();
        if (autoHideDelay > 0) {
            hideHandler.sendEmptyMessageDelayed(1, autoHideDelay);
        }
    }

    public void showMenu(String name) {
        showMenuWithTimeout(name, 10000);
    }

    public void cancelHideTimer() {
        hideHandler.removeMessages(1);
    }

    public void hideMenu(final String name) {
        try {
            // The popup is dismissed whatever name is passed; the panel and listener callbacks run
            // only for a registered name.
            if (popup != null && popup.isShowing()) popup.dismiss();
            MenuPanel panel = getMenu(name);
            if (panel != null) {
                panel.setShown(false);
                panel.onHide();
                if (listener != null) listener.onMenuHidden(name);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases every panel and removes each one through the iterator, which avoids concurrent
     * modification. Then it closes and recreates the popup and forgets both names.
     */
    public void release() {
        if (menus == null || menus.isEmpty()) return;
        Iterator iterator = menus.keySet().iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            MenuPanel panel = (MenuPanel) menus.get(name);
            panel.onRelease();
            iterator.remove();
        }
        if (popup.isShowing()) popup.dismiss();
        activeName = null;
        previousName = null;
        initPopup();
    }

    public boolean isAutoHideLocked() {
        return autoHideLocked;
    }

    public void hideCurrentMenu() {
        hideMenu(activeName);
    }

    public long getPosition() {
        return videoView != null ? videoView.getPosition() : 0;
    }

    public long getDuration() {
        return videoView != null ? videoView.getDuration() : -1;
    }

    public void lockAutoHide() {
        autoHideLocked = true;
    }

    public void unlockAutoHide() {
        autoHideLocked = false;
        hideCurrentMenu();
    }
}
