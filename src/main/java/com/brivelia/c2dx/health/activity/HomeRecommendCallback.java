/*
 * Reports a home recommendation action as health_action_home, tagged type recommend with its title
 * and index. HomeMenuCallback sends the same shape tagged menu. Any throwable is printed and
 * swallowed.
 */
package com.brivelia.c2dx.health.activity;

import org.json.JSONObject;

import com.brivelia.dev.common.analytics.StatsReporter;

class HomeRecommendCallback implements MenuActionCallback {
	final HomeActivity activity;
	
	HomeRecommendCallback(HomeActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void onMenuAction(String title, int index) {
	    try {
		JSONObject json = new JSONObject() ;
			json.put("type", "recommend") ;
			json.put("title", title) ;
			json.put("index", index) ;
			StatsReporter.report(activity, "health_action_home", json);
	    }catch(Throwable t) {
	    	t.printStackTrace() ;
	    }
	}

}
