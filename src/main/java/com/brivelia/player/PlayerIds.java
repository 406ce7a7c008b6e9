/*
 * Re-exports four view ids from the app's R, so player code finds the control menu's border,
 * container and wheel and the volume bar through them.
 */
package com.brivelia.player;

import com.brivelia.c2dx.health.R;

/**
 * The view ids of the player library's layouts.
 */
public final class PlayerIds {
    public static final int menu_controller_border = R.id.menu_controller_border;
    public static final int menu_controller_container = R.id.menu_controller_container;
    public static final int menu_controller_wheel = R.id.menu_controller_wheel;
    public static final int volume_seek = R.id.volume_seek;
}
