package com.brivelia.base.ui;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Stand-in for the maker's base activity: a plain Activity with the two methods that subclasses
 * override; nothing here calls them.
 */
public class BaseActivity extends Activity {

	public boolean interceptKeyEvent(KeyEvent event) {
		return false;
	}

	public boolean isNonPlayerScreen() {
		return true;
	}
}
