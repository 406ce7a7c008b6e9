package com.brivelia.c2dx.health.activity;

/**
 * Resets the player's exitPending to false when run.
 */
class ClearFlagTask implements Runnable {
	
	final HealthPlayer player;

	ClearFlagTask(final HealthPlayer healthPlayer) {
		player = healthPlayer;
	}


    @Override
    public void run() {
        player.exitPending = false;
    }
}
