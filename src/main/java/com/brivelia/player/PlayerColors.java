/*
 * Re-exports two colour resource ids from the app's R, so player code reads them through this one
 * class.
 */
package com.brivelia.player;

import com.brivelia.c2dx.health.R;

/**
 * The player library's colour state lists in the app's resources.
 */
public final class PlayerColors {
    public static final int color_sel_item = R.color.color_sel_item;
    public static final int color_sel_wheel = R.color.color_sel_wheel;
}
