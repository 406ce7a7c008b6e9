/*
 * Keeps one selected index. setSelected moves the selected state between children, scrolls the
 * wheel so that row's top sits at the wheel's top, and tells the listener. Each layout pass
 * scrolls again, so the selected row stays in view after sizes change.
 */
package com.brivelia.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical wheel of rows, scrolled so the selected row fills it. Up and down move the selection
 * one row, wrapping at either end, and every selection is told to the listener.
 */
public class SimpleWheelLayout extends LinearLayout {

	private WheelItemSelectListener listener;
	/**
	 * -1 means nothing is selected yet, so the first down press lands on row 0.
	 */
	private int selected = -1;

	public SimpleWheelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnItemSelectedListener(WheelItemSelectListener listener) {
		this.listener = listener;
	}

	public void setSelected(int position) {
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		if (selected >= 0 && selected < getChildCount()) {
			getChildAt(selected).setSelected(false);
		}
		selected = position;
		getChildAt(position).setSelected(true);
		scrollToSelected();
		if (listener != null) {
			listener.onItemSelected(position);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int count = getChildCount();
		if (count > 0 && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
			// Adding count - 1 instead of subtracting 1 keeps the sum non-negative. Example with 4
			// rows: up from 0 gives 3 % 4 = 3, and down from 3 gives 4 % 4 = 0.
			setSelected((selected + (keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : count - 1)) % count);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each row is measured against the whole wheel, not the room the rows above it left, so a row
	 * that matches its parent fills the wheel.
	 */
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollToSelected();
	}

	private void scrollToSelected() {
		View row = getChildAt(selected);
		if (row != null) {
			// getChildAt gives null for -1, so with nothing selected the wheel is not scrolled.
			scrollTo(0, row.getTop());
		}
	}
}
