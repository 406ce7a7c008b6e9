/*
 * Reports a home menu action as the event health_action_home, tagged type menu with its title and
 * index. Any throwable, including one from the reporter, is printed and dropped.
 */
package com.brivelia.c2dx.health.activity;

import org.json.JSONObject;

import com.brivelia.dev.common.analytics.StatsReporter;

class HomeMenuCallback implements MenuActionCallback {
	final HomeActivity activity;
	
	HomeMenuCallback(HomeActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void onMenuAction(String title, int index) {
	    try {
		JSONObject json = new JSONObject() ;
			json.put("type", "menu") ;
			json.put("title", title) ;
			json.put("index", index) ;
			StatsReporter.report(activity, "health_action_home", json);
	    }catch(Throwable t) {
	    	t.printStackTrace() ;
	    }
	}

}
