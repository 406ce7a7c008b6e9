/*
 * Focus-change callback that ChannelItemView and RecommendView call with true on gaining focus and
 * false on losing it.
 */
package com.brivelia.c2dx.health.widget;

/**
 * 焦点状态监听
 */
public interface FocusListener {
	public void onFocusStateChanged(boolean gainFocus);
}
