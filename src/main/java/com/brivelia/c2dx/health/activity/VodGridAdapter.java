/*
 * Builds the video grid cells. Each cell is inflated once, keeps a holder of its image and four
 * text views as its tag, and is sized so three columns and two rows fill the grid. It is then
 * refilled for each VodItem, with images loaded through ImageLoader.
 */
package com.brivelia.c2dx.health.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelia.c2dx.health.R;
import com.brivelia.c2dx.health.model.VodItem;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VodGridAdapter extends ArrayAdapter {
	final ChannelActivity activity;
	
	public VodGridAdapter(ChannelActivity activity,Context context) {
        super(context, 0);
        this.activity = activity ;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VodGridViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params are set by hand below.
            convertView = View.inflate(getContext(), R.layout.vod_grid_item_health, null);
            holder = new VodGridViewHolder(activity);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.hitsView = (TextView) convertView.findViewById(R.id.hits);
            holder.durationView = (TextView) convertView.findViewById(R.id.duration);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            // Width is the grid width minus two horizontal gaps, divided by 3, and height is the
            // grid height minus one vertical gap, divided by 2. For example, a 1200-wide grid with
            // spacing 30 gives cells 380 wide. The size is fixed when the cell is created and not
            // recomputed on reuse.
            convertView.setLayoutParams(new AbsListView.LayoutParams((activity.vodsGrid.getWidth() - activity.vodsGrid.getHorizontalSpacing() * 2) / 3, (activity.vodsGrid.getHeight() - activity.vodsGrid.getVerticalSpacing() * 1) / 2));
            convertView.setTag(holder);
        } else {
            holder = (VodGridViewHolder) convertView.getTag();
        }

        VodItem model = (VodItem) getItem(position);
        if (!TextUtils.isEmpty(model.imageUrl)) {
            ImageLoader.getInstance().displayImage(model.imageUrl, holder.imageView);
        } else {
            // Without an imageUrl any pending load for this recycled view is cancelled and the
            // image cleared, so it cannot show an earlier item's picture.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
        holder.titleView.setText(model.title);
        holder.hitsView.setText(model.hits);
        if (!TextUtils.isEmpty(model.duration)) {
            // recycled cells may have been hidden for an earlier item
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(model.duration);
        } else {
            // INVISIBLE rather than GONE keeps the duration's space in the layout.
            holder.durationView.setVisibility(View.INVISIBLE);
        }
        holder.dateView.setText(model.date);
        return convertView;
	}

}
