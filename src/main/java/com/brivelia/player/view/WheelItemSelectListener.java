/*
 * Gets the row index on every selection, whether it came from a key press or from setSelected.
 */
package com.brivelia.player.view;

/**
 * Told the row that SimpleWheelLayout selects.
 */
public interface WheelItemSelectListener {
    void onItemSelected(int position);
}
