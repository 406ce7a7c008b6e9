/*
 * The name is the one the menu was added under, so one listener can tell several menus apart.
 */
package com.brivelia.player.controller;

/**
 * Told by PopupController when a menu, named as it was added, is shown or hidden.
 */
public interface MenuVisibilityListener {
    void onMenuShown(String name);

    void onMenuHidden(String name);
}
