/*
 * Builds the home screen: bindViews starts DataFetchTask on a worker thread, parseResponse turns
 * the JSON into channel and vod lists, and HomeHandler message 1 then lays out a row of recommend
 * cards and a two-row channel grid on the main thread. The activity is also key and focus listener
 * for the cards, scrolling the horizontal scroll view so the focused card, or the one after it,
 * stays a leftEdge margin inside the screen. Under its own package name it shows a launch image,
 * needs a second back press within 2.5 s to leave, and on finish stops BackupService and calls
 * AppLifecycle.exit.
 */
package com.brivelia.c2dx.health.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.brivelia.app.AppLifecycle;
import com.brivelia.autofitviews.HorizontalScrollView;
import com.brivelia.c2dx.health.R;
import com.brivelia.c2dx.health.model.ChannelEntry;
import com.brivelia.c2dx.health.model.VodItem;
import com.brivelia.c2dx.health.util.JsonItemParser;
import com.brivelia.c2dx.health.util.VstLog;
import com.brivelia.c2dx.health.widget.ChannelItemView;
import com.brivelia.c2dx.health.widget.MainFrameLayout;
import com.brivelia.c2dx.health.widget.RecommendView;
import com.brivelia.dev.common.bgtask.BackupService;
import com.brivelia.dev.common.util.DensityUtils;
import com.brivelia.dev.common.util.ThreadUtils;
import com.brivelia.dev.common.widget.ToastMaker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要入口
 */
public class HomeActivity extends WallpaperActivity implements View.OnFocusChangeListener, View.OnKeyListener {
	
	String logTag = "HomeActivity";
	String healthLogTag = "HealthHomeActivity";

	/**
	 * Sizes, margins and gaps are raw pixel values put into LayoutParams. Channel params pass
	 * through DensityUtils.scaleLayoutParams, recommend params are used as they are.
	 */
	private static int recommendItemWidth = 357;
	private static int recommendItemHeight = 282;
	private static int channelItemWidth = 160;
	private static int channelItemHeight = 70;
	private static int recommendTopMargin = 18;
	private static int itemGap = 6;
	private static int gridGap = 10;
	/**
	 * startMargin is the left inset of the first card in each row and the right margin given to
	 * the last one.
	 */
	static int startMargin = 77;
	/**
	 * A weak reference, so holding it here does not keep the wallpaper drawable alive; finish
	 * clears it.
	 */
	public static WeakReference<Drawable> sharedWallpaper = null;

	MainFrameLayout recommendLayout;
	MainFrameLayout channelLayout;

	HorizontalScrollView scrollView;
	ImageView launchImage;
	/**
	 * Created at field initialisation, so it binds to the thread constructing the activity, the
	 * main thread; DataFetchTask and parseResponse report results through it.
	 */
	Handler handler = new HomeHandler(this);
	private Runnable dataLoader = new DataFetchTask(this);
	MenuActionCallback channelAnalytics;
	MenuActionCallback vodAnalytics;
	private ArrayList channelItems;
	private ArrayList vodItems;
	/**
	 * leftEdge is 90 dp in pixels; onFocusChange and onKey keep cards at least this far from the
	 * left edge, and onKey the same distance from the right.
	 */
	private int leftEdge;
	private int screenWidth;
	/**
	 * Set by the first back press and cleared by ExitResetTask after 2500 ms or by onResume.
	 */
	boolean exiting = false;

	// /初始化视频推荐数据

	private void bindViews() {
		recommendLayout = (MainFrameLayout) findViewById(R.id.main_recomand_fl);
		channelLayout = (MainFrameLayout) findViewById(R.id.main_channel_fl);
		scrollView = (HorizontalScrollView) findViewById(R.id.recommend_scrollview);
		launchImage = (ImageView) findViewById(R.id.img_launch);
		leftEdge = DensityUtils.dpToPx(HomeActivity.this, 90);
		screenWidth = DensityUtils.getScreenWidth(this);
		channelAnalytics = new HomeMenuCallback(this);
		vodAnalytics = new HomeRecommendCallback(this);
		// The fetch starts only after every view is found, since its result path through
		// HomeHandler adds children to recommendLayout and channelLayout.
		ThreadUtils.execute(dataLoader);
		// Only under its own package name is the launch image shown, with HomeHideTipRunnable
		// posted 2500 ms later.
		if (getPackageName().equals("com.brivelia.c2dx.health")) {
			launchImage.setVisibility(View.VISIBLE);
			handler.postDelayed(new HomeHideTipRunnable(this), 2500);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view instanceof RecommendView) {
			RecommendView recommendView = (RecommendView) view;
			if (hasFocus) {
				int[] loc = new int[2];
				recommendView.getLocationInWindow(loc);
				int distance = 0;

				// Only a card starting left of leftEdge scrolls, by the negative gap; e.g. x = 40
				// with leftEdge 135 scrolls by -95. A card further right gives distance 0, leaving
				// right-hand scrolling to onKey.
				if (loc[0] < leftEdge) {
					distance = loc[0] - leftEdge;
				}

				scrollView.smoothScrollBy(distance, 0);
			}
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Acts only on key-down of left/right on recommend cards. Returning false lets
		// normal focus movement still happen.
		if ((view instanceof RecommendView) && event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
			int[] loc = new int[2];
			int distance = 0;
			int direction = View.FOCUS_LEFT;
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				direction = View.FOCUS_LEFT;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				direction = View.FOCUS_RIGHT;
			}

			// FocusFinder looks one and then two cards ahead in the pressed direction inside
			// scrollView, so the scroll reveals the card after the next one too.
			View nextView = FocusFinder.getInstance().findNextFocus(scrollView, view, direction);
			View nextNextView = null;
			boolean needDelay = false;
			if (nextView != null) {
				nextView.getLocationInWindow(loc);
				if (direction == View.FOCUS_LEFT) {
					// needDelay is true when the next card already lies partly off screen, left of
					// x = 0 or past screenWidth; the scroll is then posted 50 ms later instead of
					// run at once.
					needDelay = loc[0] < 0;
				} else {
					needDelay = loc[0] + nextView.getWidth() > screenWidth;
				}

				nextNextView = FocusFinder.getInstance().findNextFocus(scrollView, nextView, direction);
			}

			// Falls back from two cards ahead, to the next card, to the current view when the row
			// ends.
			final View finalView = nextNextView != null ? nextNextView : (nextView != null ? nextView : view);
			finalView.getLocationInWindow(loc);
			if (direction == View.FOCUS_LEFT) {
				if (loc[0] < leftEdge) {
					distance = loc[0] - leftEdge;
				}
			} else {
				// Worked case: screenWidth 1920 and leftEdge 135 give a limit of 1785; a card at x
				// 1700 with width 357 ends at 2057, so distance is 272.
				if (loc[0] + finalView.getWidth() > screenWidth - leftEdge) {
					distance = loc[0] + finalView.getWidth() - (screenWidth - leftEdge);
				}
			}
			if (!needDelay) {
				scrollView.smoothScrollBy(distance, 0);
			} else {
				scrollView.postDelayed(new DelayedScrollTask(this, distance), 50);
			}
		}
		return false;
	}

	/**
	 * Places each vod as a RecommendView in one row; the left margin grows by itemGap plus width
	 * per index, e.g. index 2 sits at 77 + 363 * 2 = 803.
	 */
	final void addVodViews() {
		if (vodItems != null) {
			for (int i = 0; i < vodItems.size(); i++) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(recommendItemWidth,
						recommendItemHeight);
				params.topMargin = recommendTopMargin;
				VodItem item = (VodItem) vodItems.get(i);
				RecommendView view = new RecommendView(this, null);
				view.setId(i + 1);
				view.setListener(new HomeSmallFocusListener(this));
				view.setData(item);
				params.leftMargin = startMargin + (itemGap + recommendItemWidth) * i;
				// Only the last card gets a right margin, so the scroll range ends startMargin
				// past it.
				if (i == (vodItems.size() - 1)) {
					params.rightMargin = startMargin;
				}
				view.setOnKeyListener(this);
				view.setOnFocusChangeListener(this);
				view.setAnalyticsListener(vodAnalytics);
				recommendLayout.addView(view, params);
			}
			// Focus goes to the first child; this expects at least one card, since with an empty
			// list recommendLayout may have no child 0.
			recommendLayout.getChildAt(0).requestFocus();
		}
	}

	/**
	 * Lays channels out in two rows: up to 12 items give a top row of 6, larger counts split in
	 * half with the odd one on top, e.g. 13 items give line = 7, so 7 on top and 6 below. With
	 * fewer than 6 items no index reaches line - 1, so none gets the right margin.
	 */
	final void addChannelViews() {
		if (channelItems == null || channelItems.isEmpty()) {
			return;
		}
		int line = 0;
		int itemCount = channelItems.size();
		if (itemCount <= 12) {
			line = 6;
		} else {
			int left = itemCount % 2;
			line = itemCount / 2 + left;
		}
		for (int i = 0; i < channelItems.size(); i++) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(channelItemWidth, channelItemHeight);
			ChannelEntry item = (ChannelEntry) channelItems.get(i);
			ChannelItemView itemView = new ChannelItemView(this);

			itemView.setListener(new HomeLargeFocusListener(this));
			itemView.setOnKeyListener(this);
			itemView.setChannelData(item);
			// The ChannelEntry is also kept as the view's tag, so code holding only the view can
			// reach its entry.
			itemView.setTag(item);
			itemView.setId(i + 1);
			itemView.setTextBackground(R.drawable.bg_health_btn);
			itemView.setAnalyticsListener(channelAnalytics);
			if (i < line) {
				// The top row sits 40 px down and the second row one channelItemHeight lower; both
				// rows start at startMargin, before density scaling.
				params.topMargin = 40;

				params.leftMargin = startMargin + (channelItemWidth + itemGap) * i;
				if (i == line - 1) {
					params.rightMargin = startMargin;
				}
			} else {
				params.leftMargin = startMargin + (i - line) * (channelItemWidth + itemGap);
				params.topMargin = channelItemHeight + 40;
			}
			params.bottomMargin = 26;
			channelLayout.addView(itemView, DensityUtils.scaleLayoutParams(itemView, params));
		}
	}

	// /解析数据
	public ArrayList parseChannels(JSONArray classArray) throws JSONException {
		// Null or an empty array gives null rather than an empty list, which addChannelViews
		// treats as nothing to show.
		if (classArray == null || classArray.length() < 1) {
			return null;
		}

		ArrayList items = new ArrayList();
		for (int i = 0; i < classArray.length(); i++) {
			JSONObject obj = classArray.getJSONObject(i);
			ChannelEntry item = new ChannelEntry();
			// optString does not throw on a missing key; here only getJSONObject on a non-object
			// entry throws.
			item.title = obj.optString("title");
			item.cid = obj.optString("cid");
			item.action = obj.optString("action");
			VstLog.logDebug(logTag, item.toString());
			items.add(item);
		}
		return items;
	}

	// /解析数据
	public void parseResponse(String data) {
		// Runs on the DataFetchTask worker thread, so it only fills channelItems and vodItems and
		// sends message 1, leaving all view work to HomeHandler on the main thread.
		try {
			VstLog.logDebug(logTag, "json----> " + data);
			JSONObject jsonObject = new JSONObject(data);
			int code = jsonObject.optInt("code");
			VstLog.logDebug(logTag, "code = " + code);
			// Any code other than 30630001 counts as failure and sends message 2 for the error
			// toast.
			if (code != 30630001) {
				VstLog.logDebug(logTag, "code != 30630001 , 获取数据失败");
				handler.sendEmptyMessage(2);
				return;
			}
			JSONObject dataObject = jsonObject.optJSONObject("data");

			JSONArray classArray = dataObject.optJSONArray("items");
			JSONArray vodArray = dataObject.optJSONArray("block");
			channelItems = parseChannels(classArray);
			vodItems = JsonItemParser.parseItems(vodArray);
			handler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onBackPressed() {
		// The first press shows the exit toast and arms exiting for 2500 ms; a second press in
		// that window calls super and leaves. Under other package names the first press leaves.
		if (getPackageName().equals("com.brivelia.c2dx.health")) {
			if (exiting) {
				super.onBackPressed();
			} else {
				ToastMaker.makeText(this.getApplicationContext(), R.string.exit_app, 2000).show();
				exiting = true;
				handler.postDelayed(new ExitResetTask(this), 2500);
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// super.finish runs first; the teardown of the MobclickAgent kill hook, BackupService,
		// sharedWallpaper and AppLifecycle follows only under the home package.
		if (getPackageName().equals("com.brivelia.c2dx.health")) {
			MobclickAgent.onKillProcess(this.getApplicationContext());
			stopService(new Intent(this, BackupService.class));
			if (sharedWallpaper != null) {
				sharedWallpaper.clear();
			}
			AppLifecycle.exit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers HomeServiceStarter with AppLifecycle before the layout is set, giving it a way
		// to start BackupService from this activity.
		AppLifecycle.register(this.getApplicationContext(), new HomeServiceStarter(this));
		setContentView(R.layout.activity_main_health);
		// bindViews must follow setContentView, because it looks views up by id in that layout.
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting exiting on return means a press armed before leaving does not count toward
		// exit.
		exiting = false;
	}

}
