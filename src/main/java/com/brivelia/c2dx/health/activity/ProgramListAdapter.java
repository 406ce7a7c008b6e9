/*
 * Builds the program-list rows and keeps track of which row is selected. getView inflates a row
 * once, stores its two TextViews in a ProgramViewHolder tag and refills them for each ProgramItem.
 * animateSelection recolors a row and animates its title's textSize, and
 * ChannelItemSelectedListener calls it for the newly selected row and the previous one.
 * ChannelItemFocusListener reads selectedIndex to find the selected child view.
 */
package com.brivelia.c2dx.health.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivelia.c2dx.health.R;

public class ProgramListAdapter extends ArrayAdapter {
	final ChannelActivity activity;
	/**
	 * Adapter position of the selected row, written by ChannelItemSelectedListener. It is 0 until
	 * the first selection.
	 */
	int selectedIndex ;
	Context context;
	LayoutInflater inflater;
	
    public ProgramListAdapter(ChannelActivity activity, Context context) {
        super(context, 0);
        this.activity = activity ;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    final void animateSelection(View view,boolean selected, float from, float to) {
    	// view must be a row built by getView, because the holder is read from its tag.
    	ProgramViewHolder holder = (ProgramViewHolder) view.getTag() ;
    	TextView title = holder.nameView;
    	TextView channel = holder.channelView;
        if(selected) {
            title.setTextColor(Color.parseColor("#f8bb00"));
            // The channel label is recolored only while it is shown, so a hidden label keeps its
            // old color.
            if (channel.isShown()) {
                channel.setTextColor(Color.parseColor("#f8bb00"));
            }
            // Selecting animates textSize from from to to, e.g. 25 to 30 over 300 ms with
            // acceleration. Deselecting runs 30 back to 25 over 250 ms with the default
            // interpolator.
            ObjectAnimator animator = ObjectAnimator.ofFloat(title, "textSize", from,to);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        } else {
            title.setTextColor(Color.parseColor("#80f0f0f0"));
            if (channel.isShown()) {
                channel.setTextColor(Color.parseColor("#60f0f0f0"));
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(title, "textSize", to,from);
            animator.setDuration(250);
            animator.start();
        }
    }

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramItem item = (ProgramItem) getItem(position);
        ProgramViewHolder holder;
        if (convertView == null) {
            // Passing parent with false applies the parent's layout params without attaching the
            // row.
            convertView = inflater.inflate(R.layout.program_list_item_health, parent, false);
            holder = new ProgramViewHolder(activity);
            holder.nameView = (TextView) convertView.findViewById(R.id.program_name);
            holder.channelView = (TextView) convertView.findViewById(R.id.program_channel);
            convertView.setTag(holder);
        } else {
            holder = (ProgramViewHolder) convertView.getTag();
        }

        holder.nameView.setText(item.title);
        // An empty or null channelName hides the label with GONE, so the title row takes up the
        // space.
        if (TextUtils.isEmpty(item.channelName)) {
            holder.channelView.setVisibility(View.GONE);
        } else {
            // recycled rows may have been hidden for an earlier item
            holder.channelView.setVisibility(View.VISIBLE);
            holder.channelView.setText(item.channelName);
        }
        return convertView;
	}
}
