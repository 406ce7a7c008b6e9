/*
 * Holds one menu category. Type, title and icon are fixed at construction, while the choices and
 * the chosen value can be replaced later. Options and value are untyped, so each caller must know
 * what its type puts in them.
 */
package com.brivelia.player.model;

import java.util.ArrayList;

/**
 * One category of the settings menu: its type, title and icon, its choices and the chosen value.
 */
public class MenuItem {

    private final int type;
    private final int titleRes;
    private final int iconRes;
    private ArrayList options;
    private Object value;

    public MenuItem(int type, int titleRes, int iconRes, ArrayList options, Object value) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.options = options;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public ArrayList getOptions() {
        return options;
    }

    public void setOptions(ArrayList options) {
        this.options = options;
    }

    /**
     * Type 0, the volume bar, needs no choices; any other type is shown once it has some.
     */
    public boolean isEnabled() {
        // Example: an item of type 2 with an empty list reports false until setOptions gives it at
        // least one choice.
        return type == 0 || (options != null && !options.isEmpty());
    }
}
