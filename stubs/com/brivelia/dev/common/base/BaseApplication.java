package com.brivelia.dev.common.base;

import android.app.Application;

/**
 * Stand-in for the common library's application base class: a plain Application.
 */
public class BaseApplication extends Application {
}
