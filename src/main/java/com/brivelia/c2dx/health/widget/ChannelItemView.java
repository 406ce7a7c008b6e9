/*
 * A focusable tile that shows one channel's title. When it gains focus it moves in front of its
 * siblings, scales up through ScaleAnimator and raises its hot overlay to full alpha. When it
 * loses focus it scales back and dims the overlay to 0.3. A click does nothing until
 * setChannelData has stored an entry. After that, a click reports the title and the view id to the
 * analytics callback, if one is set, and then opens ChannelActivity with the channel's cid and
 * title.
 */
package com.brivelia.c2dx.health.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.brivelia.autofitviews.RelativeLayout;
import com.brivelia.autofitviews.TextView;
import com.brivelia.c2dx.health.R;
import com.brivelia.c2dx.health.activity.ChannelActivity;
import com.brivelia.c2dx.health.activity.MenuActionCallback;
import com.brivelia.c2dx.health.anim.ScaleAnimator;
import com.brivelia.c2dx.health.anim.ScaleType;
import com.brivelia.c2dx.health.model.ChannelEntry;
import com.brivelia.c2dx.health.util.VstLog;

public class ChannelItemView extends RelativeLayout implements View.OnClickListener{
	private com.brivelia.autofitviews.View hotView;
	private TextView titleView;
	private ChannelEntry channelData;
	private Context context;
	FocusListener focusListener;//焦点状态监听
	MenuActionCallback analyticsListener; //点击事件监听，用于点击统计

	public ChannelItemView(Context context) {
		super(context);
		this.context=context;
		setOnClickListener(this);
		setLayoutParams(new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundResource(R.drawable.block_focus_sel_health);
		// Inflating with this as the root makes the layout's views children of the tile, so the
		// findViewById lookups below only work after this call.
		inflate(context, R.layout.channel_view, this);
		titleView = (TextView) findViewById(R.id.main_type_name);
		hotView = (com.brivelia.autofitviews.View) findViewById(R.id.main_type_hot);
		hotView.setBackgroundResource(R.drawable.btn_bg_shadow_health);
		// 0.3 matches the unfocused alpha that onFocusChanged restores, so the tile starts in its
		// unfocused look.
		hotView.setAlpha(0.3f);
		setFocusable(true);
		setClickable(true);
	}

	public void setTextBackground(int resId){
		titleView.setBackgroundResource(resId);
	}

	private void setHotAlpha(float alpha) {
		// An alpha outside 0..1 is ignored and the overlay keeps its current alpha.
		if(alpha<0||alpha>1){
			return;
		}else {
			hotView.setAlpha(alpha);
		}
	}
	@Override
	public void onClick(View v) {
		if (channelData != null) {
			if (analyticsListener != null) {
				// The tile registers itself as its own click listener, so v is this tile and the
				// reported id is the tile's id.
				analyticsListener.onMenuAction(channelData.title, v.getId());
				VstLog.logDebug("","-----上传统计数据----"+channelData.title);
			}
			Intent intent = new Intent(context, ChannelActivity.class);
			intent.putExtra("cid", channelData.cid);
			intent.putExtra("title", channelData.title);
			context.startActivity(intent);
		}
	}



	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// The focus listener is told about the change before the scale animation starts.
		if(focusListener!=null){
			focusListener.onFocusStateChanged(focused);
		}
		if(focused){
			// bringToFront keeps the enlarged tile drawn above its neighbours instead of being
			// clipped under them.
			bringToFront();
			ScaleAnimator.scale(this, 1.1f, 250,ScaleType.LARGE);
			setHotAlpha(1.0f);
		}else{
			ScaleAnimator.scale(this, 1.1f, 250,ScaleType.NORMAL);
			setHotAlpha(0.3f);
		}
	}
	/**
	 * 设置数据监听
	 * @param listener
	 */
	public void setAnalyticsListener(MenuActionCallback listener) {
		this.analyticsListener = listener;
	}

	/**
	 * channelData must not be null, because its title is read right away; the stored entry is what
	 * onClick later uses.
	 */
	public void setChannelData(ChannelEntry channelData) {
		this.channelData = channelData;
		titleView.setText(channelData.title);
		if(!TextUtils.isEmpty(channelData.tag)){
			if(channelData.tag.equals("hot"))
				;
		}
	}

	/**
	 * 设置焦点状态监听
	 * @param listener
	 */
	public void setListener(FocusListener listener) {
		this.focusListener = listener;
	}
}
