/*
 * A focusable recommendation tile for one video. It shows a title, label, hit count, duration and
 * a remotely loaded image, and a click opens HealthPlayer. Child views and the context are held
 * through weak references, which most setters check before writing. On focus the tile scales up
 * and starts the title marquee. If a label is set, focus also grows the text area from 55 dp to
 * 110 dp and shows the info block; losing focus reverses these steps. setData fills the fields
 * from a VodItem and starts the image load, whose result comes back through
 * RecommendImageListener.
 */
package com.brivelia.c2dx.health.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelia.autofitviews.FrameLayout;
import com.brivelia.c2dx.health.HealthStyleable;
import com.brivelia.c2dx.health.R;
import com.brivelia.c2dx.health.activity.HealthPlayer;
import com.brivelia.c2dx.health.activity.MenuActionCallback;
import com.brivelia.c2dx.health.anim.ScaleAnimator;
import com.brivelia.c2dx.health.anim.ScaleType;
import com.brivelia.c2dx.health.anim.WeakViewHolder;
import com.brivelia.c2dx.health.model.VodItem;
import com.brivelia.c2dx.health.util.VstLog;
import com.brivelia.dev.common.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * 推荐视频
 */
public class RecommendView extends FrameLayout implements View.OnClickListener{

	private String tag = "RecommendView";
	/**
	 * These references are untyped, so each get() result is cast to its view type where it is
	 * used.
	 */
	private WeakReference titleRef, labelRef, hitsRef,durationRef,imageRef;
	private WeakReference<RelativeLayout> infoRef;
	//上下文弱引用
	private WeakReference contextRef;
	private WeakReference<LinearLayout> textLayoutRef;

	boolean expandable = false;
	FocusListener focusListener;//焦点状态监听
	MenuActionCallback analyticsListener; //点击事件监听，用于点击统计
	private String title, label;
	private VodItem data;

	public RecommendView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read before inflation so that the XML title and label can be applied to
		// the text views at the end of the constructor.
		readAttributes(context, attrs);
		this.contextRef = new WeakReference(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.recommend_view_health, this);
		setBackgroundResource(R.drawable.block_focus_sel_health);
		setFocusable(true);
		setClickable(true);
		setOnClickListener(this);
		//用弱引用保存子控件
		titleRef = new WeakReference((TextView) findViewById(R.id.title));
		labelRef = new WeakReference((TextView) findViewById(R.id.label));
		hitsRef = new WeakReference((TextView) findViewById(R.id.hits));
		durationRef = new WeakReference((TextView) findViewById(R.id.duration));
		imageRef = new WeakReference((ImageView) findViewById(R.id.img));
		infoRef = new WeakReference((RelativeLayout) findViewById(R.id.info));
		textLayoutRef=new WeakReference((LinearLayout)findViewById(R.id.layout_text));

		//设置文本信息
		if (titleRef != null && titleRef.get() != null)
			((TextView)titleRef.get()).setText(title);
		if (labelRef != null && labelRef.get() != null)
			((TextView)labelRef.get()).setText(label);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,HealthStyleable.RecommendView);
		title = ta.getString(HealthStyleable.RecommendView_title);
		label = ta.getString(HealthStyleable.RecommendView_label);
		expandable = ta.getBoolean(HealthStyleable.RecommendView_noLabel, false);
		ta.recycle();
	}
	/**
	 * Alpha 1 gives a white title, and any other value in 0..1 gives the white_08 colour; values
	 * outside that range are ignored.
	 */
	private void setTitleAlpha(float alpha) {
		if(alpha<0||alpha>1){
			return;
		}else if(alpha==1){
			((TextView)titleRef.get()).setTextColor(Color.WHITE);
		}else{
			((TextView)titleRef.get()).setTextColor(getResources().getColor(R.color.white_08));
		}
	}

	/**
	 * 设置展开/收缩显示状态
	 * @param expanded
     */
	public void setExpanded(boolean expanded) {
		// Without a label the tile never expands or collapses, and the title's selected state is
		// not changed here either.
		if (TextUtils.isEmpty(label))
			return;
		// ObjectAnimator drives the property named "height" on this holder, which wraps the text
		// layout.
		WeakViewHolder view = new WeakViewHolder(textLayoutRef.get());
		// Heights are converted to pixels for the screen density; at density 2, 55 dp and 110 dp
		// become 110 px and 220 px.
		int startHeight = DensityUtils.dpToPx(getContext().getApplicationContext(), 55);
		int endHeight = DensityUtils.dpToPx(getContext().getApplicationContext(), 110);
		if(titleRef!=null && titleRef.get()!= null){
			((TextView) titleRef.get()).setSelected(expanded);
		}
		if(labelRef!=null && labelRef.get()!=null){
			((TextView)labelRef.get()).setSelected(expanded);
		}

		if (expanded) {
			ObjectAnimator anim = ObjectAnimator.ofInt(view, "height", startHeight, endHeight);
			anim.setDuration(200);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.start();
			if (infoRef !=null && infoRef.get() !=null)
				infoRef.get().setVisibility(VISIBLE);
		} else {
			// Collapse runs only while the info block is showing, so repeated unfocus events do
			// not replay the shrink animation.
			if (infoRef !=null && infoRef.get() != null && infoRef.get().isShown()){
				ObjectAnimator anim = ObjectAnimator.ofInt(view, "height", endHeight, startHeight);
				anim.setDuration(200);
				anim.setInterpolator(new DecelerateInterpolator());
				anim.start();
				infoRef.get().setVisibility(GONE);
			}
		}
	}
	
	public VodItem getData() {
		return data;
	}
	
	public String getTitle() {
		return title;
	}
	
	@Override
	public void onClick(View v) {
		VstLog.logDebug(tag, "-------推荐位点击事件--------");

		if (data != null) {
			if (analyticsListener != null) {
				analyticsListener.onMenuAction(data.title, v.getId());
				VstLog.logDebug(tag, "-----上传统计数据----"+data.title);
			}
			// The weak context must still be reachable here, because it is cast and used without a
			// check.
			Intent intent = new Intent((Context) contextRef.get(), HealthPlayer.class);
			Bundle b = new Bundle();
			b.putBoolean("fromHome", true);
			b.putString("uuid", data.uuid);
			b.putString("vid", data.vid);
			intent.putExtras(b);
			((Context) contextRef.get()).startActivity(intent);
		}
	}


	@Override
	protected void onDetachedFromWindow() {
		// A detached tile can no longer be focused or clicked, and its click listener is dropped,
		// so it cannot start playback.
		setFocusable(false);
		setClickable(false);
		setEnabled(false);
		setOnClickListener(null);
		super.onDetachedFromWindow();
	}



	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Expansion runs before the focus listener is called.
		setExpanded(focused);
		if(focusListener!=null){
			focusListener.onFocusStateChanged(focused);
		}
		if(focused){
			// bringToFront keeps the enlarged tile drawn above the neighbours it overlaps.
			bringToFront();
			((TextView) titleRef.get()).setSelected(true); //设置跑马灯
			ScaleAnimator.scale(this, 1.1f, 250, ScaleType.LARGE);
		}else{
			((TextView) titleRef.get()).setSelected(false); //设置跑马灯
			ScaleAnimator.scale(this, 1.1f, 250, ScaleType.NORMAL);
		}
	}
	/**
	 * 设置数据监听
	 * @param listener
	 */
	public void setAnalyticsListener(MenuActionCallback listener) {
		this.analyticsListener = listener;
	}
	public void setData(VodItem data) {
		// Null data is ignored, and the previous data and texts stay in place.
		if (data == null)
			return;
		this.data = data;
		setTitle(data.title);
		setLabel(data.label);
		setHits(data.hits);
		setDuration(data.duration);
		// The image is loaded asynchronously only when a URL is present; otherwise the current
		// image stays.
		if (!TextUtils.isEmpty(data.imageUrl))
			ImageLoader.getInstance().loadImage(data.imageUrl, new RecommendImageListener(this));
	}
	/**
	 * 设置时长
	 * @param movieDuration
	 */
    public void setDuration(String movieDuration) {
        // "-" is treated as "no value", like an empty string, and the previous text is kept.
        if (!TextUtils.isEmpty(movieDuration) && !movieDuration.equals("-") && durationRef != null && durationRef.get() != null) {
            ((TextView) durationRef.get()).setText(movieDuration);
        }
    }

	/**
	 * 设置点击量
	 * @param hits
	 */
	public void setHits(String hits) {
		// "-" and empty values leave the current hit count text unchanged.
		if (!TextUtils.isEmpty(hits) && !hits.equals("-") && hitsRef != null && hitsRef.get() != null) {
            ((TextView) hitsRef.get()).setText(hits);
        }
	}

	/**
	 *设置图片
	 * @param resId
	 */
	public void setImage(int resId) {
		if (contextRef != null && contextRef.get() != null && (imageRef != null || imageRef.get() != null))
        ((ImageView) imageRef.get()).setBackgroundDrawable(((Context) contextRef.get()).getResources().getDrawable(resId));
	}
	/**
	 *设置图片
	 * @param drawable
	 */
	public void setImage(Drawable drawable) {
		if (imageRef != null || imageRef.get() != null)
        ((ImageView) imageRef.get()).setImageDrawable(drawable);
	}
	/**
	 * 设置标签
	 * @param resid
	 */
	public void setLabel(int resid) {
		if (contextRef != null && contextRef.get() != null && labelRef != null && labelRef.get() != null) {
            ((TextView) labelRef.get()).setText(((Context) contextRef.get()).getResources().getString(resid));
        }
	}
	/**
	 * 设置标签
	 * @param label
	 */
	public void setLabel(String label) {
		// An empty or "-" label leaves the stored label unchanged, and setExpanded then keeps
		// behaving according to the older label.
		if (TextUtils.isEmpty(label) || label.equals("-"))
			return;
		this.label = label;
		if (labelRef != null && labelRef.get() != null) {
            ((TextView)labelRef.get()).setText(label);
        }
	}
	/**
	 * 设置标签颜色
	 * @param textColor
	 */
	public void setLabelColor(int textColor) {
		if (labelRef != null && labelRef.get() != null) {
            ((TextView) labelRef.get()).setTextColor(textColor);
        }
	}
	/**
	 * 设置标签字体大小
	 * @param textSize
	 */
	public void setLabelSize(int textSize) {
		if (labelRef != null && labelRef.get() != null){
            ((TextView) labelRef.get()).setTextSize(textSize);
        }
	}
	/**
	 * 设置焦点状态监听
	 * @param listener
	 */
	public void setListener(FocusListener listener) {
		this.focusListener = listener;
	}

	/**
	 * 设置题目
	 * @param title
	 */
	public void setTitle(String title) {
		// An empty or "-" title hides the whole text layout, and a later valid title does not make
		// it visible again here.
		if (!TextUtils.isEmpty(title) && !title.equals("-")) {
            this.title = title;
            if (titleRef != null && titleRef.get() != null)
                ((TextView) titleRef.get()).setText(title);
        } else {
			((LinearLayout)textLayoutRef.get()).setVisibility(GONE);
		}
	}
}
