package com.brivelia.c2dx.health.activity;

import android.view.View;

/**
 * Forwards every focus change to updateSurfaceBorder for videoView, with the focus state.
 */
class PlayerFocusChangeListener implements View.OnFocusChangeListener{

    final HealthPlayer activity;
    PlayerFocusChangeListener(HealthPlayer activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.updateSurfaceBorder(activity.videoView, hasFocus);
    }
}
