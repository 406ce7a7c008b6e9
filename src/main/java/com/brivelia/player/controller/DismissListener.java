/*
 * When the popup is dismissed, keeps the closed menu's name as previousName and clears activeName;
 * showMenuWithTimeout compares against previousName.
 */
package com.brivelia.player.controller;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    
    final PopupController controller;
    
    DismissListener(PopupController controller){
        this.controller = controller;
    }
    
    @Override
    public void onDismiss() {
        controller.previousName = controller.activeName;
        controller.activeName = "";
    }
}
