/*
 * When the volume seek bar gains focus, slides the border to the bar's parent layout, sized to
 * that parent's full width and the menu height.
 */
package com.brivelia.player.controller;

import android.view.View;
import android.view.ViewGroup;

class VolumeFocusListener implements View.OnFocusChangeListener{
    
    final VideoMenuPanel menu;
    
    VolumeFocusListener(VideoMenuPanel menu){
        this.menu = menu;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            final ViewGroup viewGroup = (ViewGroup) v.getParent();
            menu.animateBorderTo(viewGroup, viewGroup.getWidth(), menu.menuHeight);
        }
    }
}
