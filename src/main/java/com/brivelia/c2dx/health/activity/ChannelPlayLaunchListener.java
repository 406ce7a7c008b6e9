package com.brivelia.c2dx.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivelia.c2dx.health.model.VodItem;

class ChannelPlayLaunchListener implements AdapterView.OnItemClickListener {
	final ChannelActivity activity ;
	
	ChannelPlayLaunchListener(ChannelActivity activity) {
		this.activity = activity ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.query = ((VodItem)activity.vodAdapter.getItem(position)).title;

        Intent intent = new Intent(activity, HealthPlayer.class);
        Bundle data = new Bundle();
        data.putBoolean("fromHome", false);
        data.putString("vid", ((VodItem)activity.vodAdapter.getItem(position)).vid);
        // The click is reported with the chosen title before the bundle gets currentUuid. The
        // player also receives the page, the total count and the whole loaded list.
        activity.reportItemClick(activity.query);
        data.putString("uuid", activity.currentUuid);
        data.putInt("index", position);
        data.putInt("page", activity.pageNum);
        data.putInt("count", activity.loadState);
        data.putSerializable("list", activity.vodItems);
        
        intent.putExtras(data);
        activity.startActivity(intent);
	}

}
