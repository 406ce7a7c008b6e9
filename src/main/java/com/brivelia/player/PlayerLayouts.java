/*
 * Gives player code the app's layout ids for the control menu, one radio menu row and the volume
 * bar.
 */
package com.brivelia.player;

import com.brivelia.c2dx.health.R;

/**
 * The player library's layouts in the app's resources.
 */
public final class PlayerLayouts {
    public static final int layout_control_menu = R.layout.layout_control_menu;
    public static final int layout_radio_menu_item = R.layout.layout_radio_menu_item;
    public static final int layout_volume_seek = R.layout.layout_volume_seek;
}
