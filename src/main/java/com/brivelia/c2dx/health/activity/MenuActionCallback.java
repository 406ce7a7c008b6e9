/*
 * Callback that receives a menu action's title and index.
 */
package com.brivelia.c2dx.health.activity;

public interface MenuActionCallback {
	void onMenuAction(String title, int index) ;
}
