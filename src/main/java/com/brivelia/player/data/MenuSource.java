/*
 * Menu data by type: categories, each type's options, the current choice and option names, plus
 * playback state.
 */
package com.brivelia.player.data;

import android.util.SparseArray;

import java.util.ArrayList;

public interface MenuSource extends PlaybackState, MediaInfo {
    SparseArray getMenuItems();

    Object getMenuItem(int type);

    void setMenuItem(int type, Object object);

    String getMenuItemName(int type, Object object);

    ArrayList getMenuItemList(int type);
}
