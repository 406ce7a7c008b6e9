/*
 * Backs the player's vod list with VodItem rows, reusing each recycled row through a VodViewHolder
 * stored in its tag. The row at selectedIndex is drawn in the playing colour with the playing icon
 * and every other row in dimmed colours; setSelectedIndex redraws the list so the mark moves.
 */
package com.brivelia.c2dx.health.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelia.c2dx.health.R;
import com.brivelia.c2dx.health.model.VodItem;

class VodAdapter extends ArrayAdapter {

	final HealthPlayer player;

	public VodAdapter(final HealthPlayer healthPlayer, final Context context) {
		// Resource id 0 is passed because getView inflates vod_list_item_health itself and does
		// not use the ArrayAdapter default view.
		super(context, 0);
		player = healthPlayer;
	}

	/**
	 * Starts at 0, so the first row shows as playing until setSelectedIndex is called.
	 */
	int selectedIndex = 0;

	public void setSelectedIndex(final int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int index, final View convertView, final ViewGroup parent) {
		VodViewHolder holder = null;
		View contentView = convertView;
		// Views are looked up only for a new row; a recycled convertView brings its holder back
		// from the tag.
		if (convertView == null) {
			contentView = View.inflate(getContext(), R.layout.vod_list_item_health, null);
			holder = new VodViewHolder(player);
			holder.title = (TextView) contentView.findViewById(R.id.vod_title);
			holder.icon = (ImageView) contentView.findViewById(R.id.hits_img);
			holder.hits = (TextView) contentView.findViewById(R.id.vod_hits);
			holder.duration = (TextView) contentView.findViewById(R.id.vod_duration);
			contentView.setTag(holder);
		} else {
			holder = (VodViewHolder) convertView.getTag();
		}
		VodItem vod = (VodItem) getItem(index);
		holder.title.setText(vod.title);
		holder.hits.setText(vod.hits);
		holder.duration.setText(vod.duration);
		// Both branches set the colours of all three texts and the icon, so a recycled row never
		// keeps the other state's look.
		if (index == selectedIndex) {
			holder.title.setTextColor(Color.parseColor("#f8bb00"));
			holder.hits.setTextColor(Color.parseColor("#f8bb00"));
			holder.duration.setTextColor(Color.parseColor("#f8bb00"));
			holder.icon.setBackgroundResource(R.drawable.ic_vod_playing_health);
		} else {
			holder.title.setTextColor(Color.parseColor("#f0f0f0"));
			holder.hits.setTextColor(Color.parseColor("#70f0f0f0"));
			holder.duration.setTextColor(Color.parseColor("#70f0f0f0"));
			holder.icon.setBackgroundResource(R.drawable.ic_watch_health);
		}
		return contentView;
	}
}
