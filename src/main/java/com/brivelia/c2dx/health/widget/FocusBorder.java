/*
 * A floating focus frame that is inflated once into a container and then slid onto the focused
 * view with a property animation. attach sizes the frame's inner child to the target multiplied by
 * scale. It also defers the first move to a layout listener that fires once the child has a
 * position. moveToView, moveToChild and moveByOffset then animate the frame. Every move, show and
 * hide does nothing until attach has run. setScale only affects a frame attached after the call.
 */
package com.brivelia.c2dx.health.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.brivelia.c2dx.health.R;

/**
 * Tip：FocusBorder焦点边框
 * **/
public class FocusBorder {
	private ViewGroup focusView;
	/**
	 * Size multiplier applied in attach; at the default 1.1, a 200x100 target gives a 220x110
	 * inner child.
	 */
	private float scale = 1.1f;
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public void moveByOffset(int x, int y, int time) {
		if(focusView!=null){
			int[] loc = new int[2];
			focusView.getLocationInWindow(loc);
			// The new position is the frame's current window location plus the offset. For
			// example, a frame at (100, 40) with x=10 and y=0 is animated to (110, 40).
			animateTo(focusView, focusView.getWidth(), focusView.getHeight(), loc[0]+ x,loc[1] + y, time);
		}
	}
	
	public void moveToChild(int width, int height, int x, int y, int time) {
		if (focusView != null) {
			View target = focusView.getChildAt(0);
			// The inner child's offset inside the frame is subtracted so that the child, not the
			// frame's corner, lands on (x, y). For example, a child at (12, 12) and a target at
			// (200, 100) put the frame at (188, 100-12=88).
			int tx = (int) (x - target.getX());  
			int ty = (int) (y - target.getY()); 
			animateTo(focusView, width, height, tx, ty, time);
		}
	}

	public void attach(Context context, ViewGroup container, View target) {
		// The frame is built only once; later calls are ignored, even when they pass a different
		// target.
		if (focusView == null) {
			focusView = (ViewGroup) View.inflate(context, R.layout.focusitem_health, null);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			View tv = focusView.getChildAt(0); 
			ViewGroup.LayoutParams tlp = tv.getLayoutParams();  	
			Rect padding = new Rect();
			tlp.width = (int) (target.getWidth()*scale - padding.left - padding.right);
			tlp.height = (int) (target.getHeight()*scale - padding.top - padding.bottom);
			tv.setLayoutParams(tlp);
			// The child's position is unknown until layout, so the first move onto the target
			// waits for FocusBorderLayoutListener.
			tv.getViewTreeObserver().addOnGlobalLayoutListener(new FocusBorderLayoutListener(this, tv, target));
			focusView.setBackgroundResource(R.drawable.health_focus_border);
			focusView.setLayoutParams(lp);
			container.addView(focusView);
		}
	}
	
	public void moveToView(View targetview,int time){
		if(targetview!=null){
			final int[] loc = new int[2];
			targetview.getLocationInWindow(loc);
			moveToChild(targetview.getWidth(), targetview.getHeight(), loc[0], loc[1], time);
		}
	}

	public void animateTo(View view, int width, int height, int x, int y, int duration) {
			ViewPropertyAnimator va = view.animate();
			va.setDuration(duration);
			va.x(x);
			va.y(y);
			va.start();
			// Visibility is set on every move, so a frame hidden by hide reappears on the next
			// move.
			view.setVisibility(View.VISIBLE);
	}
	
	public boolean isAttached() {
		return focusView != null;
	}
	
	public View getFocusView() {
		return focusView;
	}
	
	public boolean isShowing() {
		return isAttached() && focusView.isShown();
	}

	public void hide() {
		// Any running move is cancelled so it does not keep changing the position of a frame that
		// is gone.
		if (isAttached() && focusView.isShown()) {
			focusView.clearAnimation();
			focusView.animate().cancel();
			focusView.setVisibility(View.GONE);
		}
	}

	public void show() {
		if (isAttached())
			focusView.setVisibility(View.VISIBLE);
	}
}
