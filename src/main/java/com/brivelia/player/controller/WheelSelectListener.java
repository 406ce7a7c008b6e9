/*
 * Reacts when the wheel lands on a category. It restores the icon on the previously selected row,
 * shows the new row as text only, fills the option row through showCategory and records the
 * position.
 */
package com.brivelia.player.controller;

import com.brivelia.autofitviews.TextView;
import com.brivelia.player.model.MenuItem;
import com.brivelia.player.view.WheelItemSelectListener;

class WheelSelectListener implements WheelItemSelectListener {


    final VideoMenuPanel menu;

    WheelSelectListener(VideoMenuPanel menu) {
        this.menu = menu;
    }

    @Override
    public void onItemSelected(int position) {
        // Skipped on the first selection after onHide, when selectedIndex is -1.
        if (menu.selectedIndex > -1) {
            TextView row = (TextView) menu.wheel.getChildAt(menu.selectedIndex);
            final MenuItem item = (MenuItem) menu.menuItems.get(menu.menuItems.keyAt(menu.selectedIndex));
            menu.setTextIcon(row, menu.getContext().getResources().getDrawable(item.getIconRes()));

        }
        TextView rowItem = (TextView) menu.wheel.getChildAt(position);
        menu.setTextIcon(rowItem, null);
        menu.showCategory(menu.menuItems.keyAt(position));
        menu.selectedIndex = position;
    }
}
