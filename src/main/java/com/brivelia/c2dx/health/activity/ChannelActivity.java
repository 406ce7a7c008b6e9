/*
 * Shows a channel screen with a program list on the left and a paged grid of videos on the right.
 * onCreate reads the "cid" and "title" extras, builds the fade-in animation, then initViews finds
 * the views, hands each listener a helper object built with this activity and starts loadRunnable
 * on ThreadUtils. The helpers and runnables share state through the package-private fields, such
 * as adapter, vodItems, pageNum, currentUuid and the paused, inited and loaded flags. applyChannel
 * resets paging for a chosen program and delays message 2 on handler by 300 ms; onDestroy drops
 * every pending handler message.
 */
package com.brivelia.c2dx.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivelia.c2dx.health.R;
import com.brivelia.c2dx.health.widget.FocusBorder;
import com.brivelia.c2dx.health.widget.PageScrollGridView;
import com.brivelia.c2dx.health.widget.SmoothScrollListView;
import com.brivelia.dev.common.analytics.StatsReporter;
import com.brivelia.dev.common.util.NetworkInfo2;
import com.brivelia.dev.common.util.ThreadUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelActivity extends WallpaperActivity {

	TextView channelVodNum;

	/** The program title. */
	private TextView programTitle;

	/** The program content. */
	private TextView programContent;

	/** The uuid of the selected channel. */
	String currentUuid;

	/** The program list. */
	SmoothScrollListView programList;

	/** The program list adapter. */
	ProgramListAdapter adapter;

	/** 等待窗 */
	View waitingWindow;

	/** The current programs. */
	ArrayList channelItems;

	/** The vod list. */
	PageScrollGridView vodsGrid;

	/** The vod adapter. */
	VodGridAdapter vodAdapter;

	/** The selected index. */
	int selectedIndex;

	/** The current vods. */
	ArrayList vodItems;

	/** The focus helper. */
	FocusBorder focusHelper;

	/** The channel title. */
	private String channelTitle;

	/** The cached items. */
	ArrayList cachedItems;

	/** The channel id. */
	String channelId = "2";

	/** page number. */
	int pageNum = 1;

	/** The scroll listener. */
	private AbsListView.OnScrollListener scrollListener;

	/** The fade in animation. */
	Animation fadeInAnimation = null;

	/** Tags. */
	String tag = "ChannelActivity";
	String healthTag = "HealthChannelActivity";

	/** 该界面是否被暂停 */
	boolean paused = false;

	/** 是否已经初始化完毕 */
	boolean inited = false;

	/** 是否已经加载完数据 */
	boolean loaded = false;

	final int stateNone = 0, stateLoading = 1, stateLoaded = 2,
			stateError = 3;

	/** 当前进入刷新状态 */
	int loadState = stateNone;

	/**
	 * With a non-null intent both fields are overwritten; getStringExtra gives null for a missing
	 * extra, so channelId loses its default "2" when "cid" is absent.
	 */
	private void loadIntentExtras(Intent intent) {
		if (intent != null) {
			this.channelId = intent.getStringExtra("cid");
			this.channelTitle = intent.getStringExtra("title");
		}
	}

	/**
	 * Built with this activity; all pending messages on it are removed in onDestroy.
	 */
	Handler handler = new ChannelHandler(this);

	/**
	 * Sends the channel title and the given program's title under "title" and "lable"; any
	 * failure, including a null current, is printed and dropped.
	 */
	void reportLeftClick(ProgramItem current) {
		try {
			JSONObject data = new JSONObject();
			data.put("title", channelTitle);
			data.put("lable", current.title);
			StatsReporter.report(this, "health_action_list_left", data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	void applyChannel(ProgramItem current) {
		// Dropping a pending message 2 before sending a new one means rapid calls leave only one:
		// calls at 0 ms and 200 ms give a single message at 500 ms.
		handler.removeMessages(2);
		// The reset only runs once an adapter exists, but message 2 is sent either way.
		if (adapter != null) {
			loaded = false;
			// Paging restarts so pageUrl asks for page 1 of the new uuid.
			pageNum = 1;
			if (vodAdapter != null) {
				vodAdapter.clear();
			}
			if (vodItems != null) {
				vodItems.clear();
			}
			programTitle.setText(current.title);
			programContent.setText(current.desc);
			currentUuid = current.uuid;
		}
		handler.sendEmptyMessageDelayed(2, 300);
	}

	void reportItemClick(String title) {
		try {
			String lable = "";
			// The label stays empty unless selectedIndex is below the adapter's count.
			if (adapter != null && selectedIndex < adapter.getCount()) {
				ProgramItem programItem = (ProgramItem) adapter
						.getItem(selectedIndex);
				lable = programItem.title;
			}
			JSONObject data = new JSONObject();
			// This report uses the key "Title", not the "title" that reportLeftClick sends.
			data.put("Title", channelTitle);
			data.put("lable", lable);
			data.put("filmTitle", title);
			StatsReporter.report(this, "health_action_list_item_click", data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	String query = "";

	final String channelUrl(String channelId) {
		return NetworkInfo2.format(channelId);
	}

	/**
	 * pageNum is read at call time, so with pageNum 3 the string "3" is passed next to the uuid.
	 */
	final String pageUrl(String uuid) {
		return NetworkInfo2.format(uuid, String.valueOf(pageNum));
	}

	Runnable loadRunnable = new ChannelFirstPageRunnable(this);

	/**
	 * Parses the channels.
	 * 
	 * @param json
	 *            the json text
	 * @return the array list, or null when it holds no data or cannot be parsed
	 */
	final ArrayList parseChannels(String json) {
		// Worked case: {"data":[{"title":"A"}]} gives one item titled A whose desc, uuid and
		// channelName are empty, since optString yields "" for missing keys; a JSONException
		// midway discards items already added.
		ArrayList tmpChannelItems = new ArrayList();
		try {
			JSONObject tmpObj = new JSONObject(json);
			JSONArray tmpArr = tmpObj.optJSONArray("data");
			if (tmpArr == null || tmpArr.length() < 1) {
				tmpChannelItems = null;
			} else {
				for (int i = 0; i < tmpArr.length(); i++) {
					ProgramItem item = new ProgramItem(ChannelActivity.this);
					JSONObject tmp = tmpArr.getJSONObject(i);
					item.title = tmp.optString("title");
					item.desc = tmp.optString("desc");
					item.uuid = tmp.optString("uuid");
					item.channelName = tmp.optString("channel");
					tmpChannelItems.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tmpChannelItems = null;
		}
		return tmpChannelItems;
	}

	/**
	 * 载入界面
	 * */
	private void initViews() {
		// 获取控件
		programList = (SmoothScrollListView) findViewById(R.id.program_list);
		programTitle = (TextView) findViewById(R.id.program_title);
		programContent = (TextView) findViewById(R.id.program_content);
		channelVodNum = (TextView) findViewById(R.id.channel_vod_num);
		vodsGrid = (PageScrollGridView) findViewById(R.id.vods_grid);
		waitingWindow = findViewById(R.id.waiting_window);
		// 设置焦点获得顺序
		vodsGrid.setFocusable(false);
		programList.enableSelectionRestore();
		// 设置焦点样式
		programList.setSelector(R.drawable.vod_list_sel_health);
		vodsGrid.setDuration(800);
		// 选中Item
		focusHelper = new FocusBorder();
		focusHelper.setScale(1f);
		// 设置选中Item样式和缩放比例
		vodsGrid.setPageScrollGridViewHelper(focusHelper);
		// 焦点监听
		programList.setOnFocusChangeListener(new ChannelItemFocusListener(this));
		// 左边item选中切换
		programList
				.setOnItemSelectedListener(new ChannelItemSelectedListener(this));
		// 左边Item点击进入
		programList.setOnItemClickListener(new ChannelItemClickListener(this));
		// 右边Item选中切换
		vodsGrid.setOnItemSelectedListener(new ChannelSelectorItemSelectedListener(this));
		// 右边Item点击进入
		vodsGrid.setOnItemClickListener(new ChannelPlayLaunchListener(this));
		// 右边列表监听
		vodsGrid.setOnFocusChangeListener(new ChannelViewFocusListener(this));
		// 滚动监听
		scrollListener = new ChannelScrollListener(this);
		vodsGrid.setOnScrollListener(scrollListener);
		programList.setOnKeyListener(new ChannelKeyListener(this));
		// setup activity data
		ThreadUtils.execute(loadRunnable);
	}

	Runnable refreshRunnable = new ChannelPageRunnable(this);

	/**
	 * Inits the animation.
	 */
	private void initAnimation() {
		// Loaded once; setDuration replaces the resource's duration with 600 ms for each later
		// start.
		if (this.fadeInAnimation == null) {
			this.fadeInAnimation = AnimationUtils.loadAnimation(this,
					R.anim.alpha_in);
			this.fadeInAnimation.setDuration(600);
		}
	}

	/**
	 * Show focus effect.
	 */
	final void showFocusEffect() {
		try {
			// Work happens only when the grid has items; before vodAdapter is set the call throws
			// and is caught below.
			if (!vodAdapter.isEmpty()) {
				// The border is attached to the decor view once, at the selected cell; later calls
				// reuse it.
				if (!focusHelper.isAttached()) {
					focusHelper.attach(this,
							(FrameLayout) getWindow().getDecorView(), vodsGrid
									.getSelectedView());
				}
				// Replays the grid's own onItemSelected for the current cell and position, with id
				// 0, as if that cell had just been selected.
				vodsGrid.getOnItemSelectedListener().onItemSelected(vodsGrid,
						vodsGrid.getSelectedView(),
						vodsGrid.getSelectedItemPosition(), 0);
				this.focusHelper.getFocusView().startAnimation(
						this.fadeInAnimation);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_health);
		// 记载传过来的数据
		loadIntentExtras(getIntent());
		// Must run before initViews, so the fade-in animation exists before any focus effect
		// uses it.
		initAnimation();
		// 载入界面
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every queued message and runnable, so a delayed message 2 cannot
		// reach the handler after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

}
