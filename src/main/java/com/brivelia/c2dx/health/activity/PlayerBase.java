/*
 * A PopupController subclass that keeps the HealthPlayer it serves, passing only the context
 * upward.
 */
package com.brivelia.c2dx.health.activity;

import android.content.Context;

import com.brivelia.player.controller.PopupController;

class PlayerBase extends PopupController {
	
	final HealthPlayer player;

	PlayerBase(final HealthPlayer healthPlayer, final Context context) {
		super(context);
		player = healthPlayer;
	}	
}
