/*
 * Main-thread timer target: message 1, posted by PopupController.resetHideTimer, hides the current
 * menu, and other codes are ignored.
 */
package com.brivelia.player.controller;

import android.os.Handler;
import android.os.Message;

class HideHandler extends Handler{
    
    final PopupController controller;
    
    HideHandler(PopupController controller){
        this.controller = controller;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                controller.hideCurrentMenu();
                break;
            default:
                break;
        }
    }
}
