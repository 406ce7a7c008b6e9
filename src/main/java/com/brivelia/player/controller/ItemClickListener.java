/*
 * Handles a click on one option in a category row. It moves the selected state to the clicked
 * view, stores the choice in the menu's data source and reports an analytics event. Each option
 * view's tag holds its index into items, set in populateItems, and the container's tag holds the
 * selected view.
 */
package com.brivelia.player.controller;

import android.view.View;

import com.brivelia.autofitviews.TextView;
import com.brivelia.dev.common.analytics.StatsReporter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ItemClickListener implements View.OnClickListener {

    private final int menuType;
    private final ArrayList items;
    final VideoMenuPanel menu;

    ItemClickListener(VideoMenuPanel menu, int menuType, ArrayList items) {
        this.menu = menu;
        this.menuType = menuType;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        // The old selection is cleared before the new view is tagged, so only one option shows as
        // selected.
        final Object previous = menu.container.getTag();
        if (previous instanceof View) ((View) previous).setSelected(false);

        menu.container.setTag(v);
        v.setSelected(true);

        // Index into items, because populateItems tags each option view with its list position.
        int index = (Integer) v.getTag();

        final Object prevItem = menu.dataSource.getMenuItem(menuType);
        final Object selItem = items.get(index);

        // These menu types are applied again even when the same item is chosen
        final boolean forceUpdate = menuType == 8
                || menuType == 9
                || menuType == 5
                || menuType == 6;
        // Choosing the option that is already active does nothing for type 3, but for type 5 the
        // same option is stored and reported again.
        if (!prevItem.equals(selItem) || forceUpdate) {
            menu.dataSource.setMenuItem(menuType, selItem);

            try {
                if (menu.dataSource != null) {
                    JSONObject json = new JSONObject();
                    json.put("film_name", menu.dataSource.getFilmName());
                    json.put("system_current_time", System.currentTimeMillis());
                    // selectedIndex is the wheel position of the open category, and that row's
                    // text names the category in the event.
                    final TextView category = (TextView) menu.wheel.getChildAt(menu.selectedIndex);
                    if (category != null)
                        json.put("menu_type_name", category.getText().toString());
                    json.put("menu_item_name", menu.dataSource.getMenuItemName(menuType, selItem));
                    StatsReporter.report(menu.getContext(), "play_action_ten_menu", json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
