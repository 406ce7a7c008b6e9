/*
 * Base for a popup menu page hosted by PopupController. Subclasses build their content in
 * createView and respond to onShow, onHide and onRelease, which the controller calls. getView
 * builds the content lazily and wraps it in a ControllerFrame, so input reaches onKeyEvent and
 * onMotionEvent; here both decline every event.
 */
package com.brivelia.player.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class MenuPanel {

    protected ViewGroup panel;

    private String title;
    private boolean shown;
    private final Context context;
    private PopupController controller;


    public MenuPanel(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setController(PopupController controller) {
        this.controller = controller;
    }

    public void setTitle(String title) {
        // An empty or null title leaves the previous title unchanged.
        if (!TextUtils.isEmpty(title)) this.title = title;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean onMotionEvent(MotionEvent event) {
        return false;
    }

    protected abstract View createView();

    public abstract void onRelease();

    public abstract void onShow();

    public abstract void onHide();

    public String getTitle() {
        return title;
    }

    public boolean isShown() {
        return shown;
    }

    public View getView() {
        // The frame is built on the first call and returned afterwards, so createView is not
        // repeated here.
        if (panel == null) {
            panel = new ControllerFrame(this, getContext());
            panel.addView(createView());
        }
        return panel;
    }

    public PopupController getController() {
        return controller;
    }
}
