/*
 * Plays a list of health videos in a TV-style activity with two layouts, a windowed player beside
 * a focusable list and a full-screen player with the list sliding over it; the static isFullScreen
 * flag records which one is active. Items come either from a background PlayerDataTask or as a
 * serialized list in the launch intent. playIndex loads an item's url on a worker thread, and
 * parsed sources are started in onPrepared. onCompletion and onError then pick the next item or
 * repeat the same one, depending on the loop mode. The activity is also the MenuSource for the
 * popup seek and settings menus, keeping decode, scale and quality choices in the menuItems
 * SparseArray. Setup order in onCreate matters: icons, then views, then controllers, then the
 * intent.
 */
package com.brivelia.c2dx.health.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelia.app.AppLifecycle;
import com.brivelia.c2dx.health.R;
import com.brivelia.c2dx.health.model.VodItem;
import com.brivelia.c2dx.health.widget.SmoothScrollListView;
import com.brivelia.dev.common.analytics.StatsReporter;
import com.brivelia.dev.common.bgtask.SoketSpeedService;
import com.brivelia.dev.common.settings.PlaybackSettings;
import com.brivelia.dev.common.util.DensityUtils;
import com.brivelia.dev.common.util.DrawableUtils;
import com.brivelia.dev.common.util.NetworkInfo2;
import com.brivelia.dev.common.util.ThreadUtils;
import com.brivelia.dev.common.widget.ToastMaker;
import com.brivelia.player.Media.CompletionListener;
import com.brivelia.player.Media.ErrorListener;
import com.brivelia.player.Media.InfoListener;
import com.brivelia.player.Media.PlayerInterface;
import com.brivelia.player.Media.PreparedListener;
import com.brivelia.player.Media.VideoView;
import com.brivelia.player.data.MenuSource;
import com.brivelia.player.controller.PopupController;
import com.brivelia.player.controller.SeekController;
import com.brivelia.player.controller.VideoMenuPanel;
import com.brivelia.player.model.MenuItem;
import com.brivelia.player.model.VideoUrl;
import com.brivelia.player.parse.ParseUrlTask;
import com.brivelia.player.view.FadingBitmapDrawable;
import com.brivelia.player.view.PlatformHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Receives the video view's prepared, error, info and completion callbacks. As the menu source, it
 * lets the popup controller read and change the player's settings through this activity.
 */
public class HealthPlayer extends WallpaperActivity implements PreparedListener, ErrorListener, InfoListener, CompletionListener, MenuSource {
    
    /**
     * Holds the "health_pre" preferences, whose "loop_single" flag is read in onCreate and again
     * on every completion.
     */
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Items are cast to VodItem and indexed by currentIndex, so the list must be set before
     * playIndex or getFilmName runs.
     */
    ArrayList vodList;
    ArrayList cachedList;
    
    Runnable playerDataRunnable = new PlayerDataRunnable(this);
    
    private String videoId;
    String uuid;
    /**
     * Defaults to true when the intent omits it. It decides whether handleIntent fetches data or
     * takes the list from the intent.
     */
    private boolean fromHome = true;
    /**
     * Makes the full-screen hint toast appear only on the first prepared source of each instance.
     */
    private boolean hintShown = false;
    
    /**
     * Index in vodList of the item playing now; onCompletion wraps it to 0 once it passes the
     * adapter's count.
     */
    int currentIndex = 0;
    /**
     * One-based page number, taken from the intent ("page", default 1) and formatted into the page
     * url by buildPageUrl.
     */
    int page = 1;
    int totalCount;
    
    boolean isLoading = false;
    boolean hasLoaded = false;
    
    private PopupWindow popupWindow = null;
    
    SmoothScrollListView vodListView;
    private AbsListView.OnScrollListener scrollListener;
    private View surfaceBorder;
    
    /**
     * Index 0 is the plain icon and index 1 the highlighted one; updateLoopButtons gives index 1
     * to whichever mode is active.
     */
    private Drawable[] loopSingleIcons = null;
    private Drawable[] loopListIcons = null;
    
    /**
     * Static, so the value is shared by every instance. It is reloaded from preferences in
     * onCreate and onCompletion and written by updateLoopButtons.
     */
    private static boolean  loopSingle = false;
    
    Animation slideInAnimation;
    private Animation slideOutAnimation;
    
    private FrameLayout surfaceLayout;
    
    VideoView videoView;
    
    private TextView titleView;
    TextView vodCountView;
    
    private TextView hintText;
    private View titleLayout;
    View listLayout;
    private Button loopSingleButton;
    private Button loopListButton;
    View waitingView;
    ImageView topArrow;
    
    private FadingBitmapDrawable arrowDrawable;
    
    /**
     * Static, so the list listeners read it; each new instance starts windowed.
     */
    static boolean isFullScreen = false;
    
    private int scaleMode = 1;
    private int defaultDecodeMode = 100;
    
    VodAdapter adapter;
    
    /**
     * Titles are appended with a ";" after each, so playing "A" then "B" gives "A;B;".
     */
    private StringBuffer playedHistory = new StringBuffer();
    
    /**
     * Holds the position saved before a url is re-parsed. onPrepared seeks the new source to it,
     * and it is reset to 0 once that seek is asked for or buffering ends (info 702).
     */
    private int resumePosition = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static flag would otherwise keep the full-screen state of an earlier instance.
        isFullScreen = false;
        setContentView(R.layout.health_player);
        // The speed service started here is stopped again in onDestroy.
        startService(new Intent(getApplicationContext(), SoketSpeedService.class));
        prefs = getSharedPreferences("health_pre", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        
        // Read before initViews, because initViews ends by painting the loop buttons from this
        // value.
        loopSingle = prefs.getBoolean("loop_single", false);
        
        AppLifecycle.register(getApplicationContext(), new BackupServiceStarter(this));
        
        AppLifecycle.init();
        
        // Must run before initViews, since updateLoopButtons reads the icon arrays and would fail
        // on null.
        initDrawables();
        
        initAnimations();
        
        initViews();
        
        // Runs after initViews because initMenuItems applies the stored decode type and aspect
        // ratio to videoView.
        initController();
        
        // Comes last so that loading data or posting message 2 happens only once the views and
        // menus exist.
        handleIntent(getIntent());
    }
    
    /**
     * Bounds are set from each drawable's minimum size because setCompoundDrawables draws with the
     * bounds the drawable already has and does not measure it.
     */
    private void initDrawables() {
        loopSingleIcons = new Drawable[2];
        loopSingleIcons[0] = getResources().getDrawable(R.drawable.health_loop_single);
        loopSingleIcons[1] = getResources().getDrawable(R.drawable.health_loop_single_real);
        loopSingleIcons[0].setBounds(0, 0, loopSingleIcons[0].getMinimumWidth(), loopSingleIcons[0].getMinimumHeight());
        loopSingleIcons[1].setBounds(0, 0, loopSingleIcons[1].getMinimumWidth(), loopSingleIcons[1].getMinimumHeight());
        
        loopListIcons = new Drawable[2];
        loopListIcons[0] = getResources().getDrawable(R.drawable.health_loop_list);
        loopListIcons[1] = getResources().getDrawable(R.drawable.health_loop_list_real);
        loopListIcons[0].setBounds(0, 0, loopListIcons[0].getMinimumWidth(), loopListIcons[0].getMinimumHeight());
        loopListIcons[1].setBounds(0, 0, loopListIcons[1].getMinimumWidth(), loopListIcons[1].getMinimumHeight());
        
    }
    
    private void initAnimations() {
        
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_right_in);
        
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_right_out);
    }
    
    /**
     * Receives message 2 from handleIntent and message 4 from the list timers, and is passed to
     * ParseUrlTask for its results.
     */
    Handler handler = new PlayerHandler(this, this);
    
    
    private void initViews() {
        
        vodListView = (SmoothScrollListView) findViewById(R.id.health_vod_list);
        
        surfaceLayout = (android.widget.FrameLayout) findViewById(R.id.health_surface_layout);
        
        videoView = (VideoView) findViewById(R.id.health_surface);
        
        titleLayout = findViewById(R.id.title_layout);
        
        listLayout = findViewById(R.id.health_list_layout);
        
        titleView = (TextView) findViewById(R.id.vod_title);
        
        hintText = (TextView) findViewById(R.id.hint_text);
        
        topArrow = (ImageView) findViewById(R.id.top_arrow);
        
        vodCountView = (TextView) findViewById(R.id.vod_count);
        
        loopSingleButton = (Button) findViewById(R.id.btn_loop_single);
        loopListButton = (Button) findViewById(R.id.btn_loop_list);
        
        waitingView = findViewById(R.id.health_waiting_window);
        
        // A TextView must be selected for a marquee ellipsize to scroll.
        titleView.setSelected(true);
        
        String hintString = getResources().getString(R.string.player_hint);
        
        SpannableStringBuilder textStyle = new SpannableStringBuilder(hintString);
        
        // The span covers characters 1 to 5 (end 6 is exclusive), so the hint string must be at
        // least six characters long or setSpan throws IndexOutOfBoundsException.
        textStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#f0f0f0")), 1, 1 + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        
        hintText.setText(textStyle);
        
        // The resource must decode to a BitmapDrawable, or this cast throws ClassCastException.
        arrowDrawable = new FadingBitmapDrawable(
                ((BitmapDrawable) DrawableUtils.getDrawable(this, R.drawable.set_up_arrow)).getBitmap());
        
        topArrow.setImageDrawable(arrowDrawable);
        
        // The fading animation runs for the life of the activity and is stopped in onDestroy.
        arrowDrawable.start();
        
        videoView.setOnCompletionListener(this);
        
        videoView.setOnPreparedListener(this);
        
        videoView.setOnInfoListener(this);
        
        videoView.setOnErrorListener(this);
        
        videoView.setOnFocusChangeListener(new PlayerFocusListener(this));
        
        surfaceLayout.setLayoutParams(DensityUtils.scaleLayoutParams(surfaceLayout,
                surfaceLayout.getLayoutParams()));
        
        vodListView.setSelector(R.drawable.vod_list_sel_health);
        
        vodListView.enableSelectionRestore();
        
        scrollListener = new PlayerScrollListener(this);
        
        vodListView.setOnScrollListener(scrollListener);
        
        vodListView.setOnItemSelectedListener(new PlayerItemSelectedListener(this));
        
        vodListView.setOnItemClickListener(new PlayerItemClickListener(this));
        
        videoView.setOnClickListener(new ZoomClickListener(this));
        
        loopListButton.setOnClickListener(new LoopListClickListener(this));
        
        loopSingleButton.setOnClickListener(new LoopSingleClickListener(this));
        
        // Paints the buttons for the mode read from preferences in onCreate.
        updateLoopButtons(loopSingle);
        
    }
    
    /**
     * Switches to full screen. The surface is stretched to fill its parent with no margins, the
     * list slides in over it, and the title and loop buttons are hidden.
     */
    final void showVodList() {
        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) surfaceLayout
                .getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        lp.setMargins(0, 0, 0, 0);
        surfaceLayout.setLayoutParams(lp);
        // The waiting overlay gets the same params object as the surface, so it always covers
        // exactly the video area.
        waitingView.setLayoutParams(lp);
        listLayout.setVisibility(View.VISIBLE);
        listLayout.startAnimation(slideInAnimation);
        titleLayout.setVisibility(View.GONE);
        loopListButton.setVisibility(View.GONE);
        loopSingleButton.setVisibility(View.GONE);
        vodListView.requestFocus();
        
        // Border is hidden because focus borders are only drawn in the windowed layout.
        if (surfaceBorder != null) {
            surfaceBorder.setVisibility(View.INVISIBLE);
        }
        isFullScreen = true;
        
        // message 4 hides the list again
        handler.removeMessages(4);
        
        // Each call restarts the countdown, so the list stays up for five seconds after the latest
        // showing.
        handler.sendEmptyMessageDelayed(4, 5000);
        
        handler.postDelayed(new PlayModeToggleRunnable(this), 200);
    }
    
    /**
     * Does nothing in the windowed layout, where the list is part of the page and has to stay
     * visible.
     */
    final void hideVodList() {
        if (listLayout.isShown() && isFullScreen) {
            listLayout.setVisibility(View.INVISIBLE);
            listLayout.startAnimation(slideOutAnimation);
        }
    }
    
    /**
     * Fetching runs on the ThreadUtils pool, off the UI thread.
     */
    private void loadPlayerData() {
        ThreadUtils.execute(new PlayerDataTask(this));
    }
    
    private PopupController popupController;
    
    SeekController seekController;
    
    /**
     * The two menus are registered under the names that onKeyDown later passes to showMenu. Menu
     * items are built last because they read and apply the stored settings.
     */
    private void initController() {
        popupController = new PlayerBase(this, this);
        popupController.setVideoView(videoView);
        seekController = new SeekController(this, this);
        popupController.addMenu("seekController", seekController);
        VideoMenuPanel menuPanel = new VideoMenuPanel(this, this);
        popupController.addMenu("MenuController", menuPanel);
        initMenuItems();
    }
    
    /**
     * Keys are 0 volume, 1 decode, 2 scale and 4 quality. No key 3 exists, so lookups of 3 give
     * null.
     */
    SparseArray menuItems;
    
    /**
     * Each item stores its current value and option list. The scale options are listed in the
     * order 2, 3, 0, 1 and the decode options in the order 102, 100, 101.
     */
    private void initMenuItems() {
        ArrayList scaleOptions = new ArrayList();
        
        scaleOptions.add(2);
        
        scaleOptions.add(3);
        
        scaleOptions.add(0);
        
        scaleOptions.add(1);
        
        ArrayList decodeOptions = new ArrayList();
        
        decodeOptions.add(102);
        
        decodeOptions.add(100);
        
        decodeOptions.add(101);
        
        ArrayList definitionOptions = new ArrayList();
        
        int decodeType = PlaybackSettings.getDecodeType(getApplicationContext());
        
        // 102 is not applied directly; the player falls back to 100
        if (decodeType == 102) {
            videoView.setDecodeType(100);
            
        } else {
            videoView.setDecodeType(decodeType);
            
        }
        
        int scaleRatio = PlaybackSettings.getScaleSize(getApplicationContext());
        
        videoView.setAspectRatio(scaleRatio);
        
        MenuItem volume = new MenuItem(0, R.string.menu_controller_item_volume_set,
                R.mipmap.ic_menu_sound, null, 0);
        // The item keeps the stored decode type, 102 included, even when the player was given 100
        // above.
        MenuItem decode = new MenuItem(1, R.string.menu_controller_item_decode_set,
                R.mipmap.ic_menu_jiema, decodeOptions, decodeType);
        MenuItem scale = new MenuItem(2,
                R.string.menu_controller_item_scalesize_set,
                R.mipmap.ic_menu_scale, scaleOptions, scaleRatio);
        // Quality has no option list here, so getMenuItemList(4) returns null.
        MenuItem quality = new MenuItem(4,
                R.string.menu_controller_item_quality_set,
                R.mipmap.ic_menu_huazhi, null,
                PlaybackSettings.getQuality(this));
        
        menuItems = new SparseArray();
        
        menuItems.put(0, volume);
        
        menuItems.put(1, decode);
        
        menuItems.put(2, scale);
        
        menuItems.put(4, quality);
        
    }
    
    TrafficStatsTask statsTask = new TrafficStatsTask(this);
    
    long lastTotalBytes = 0;
    
    long lastSampleTime = 0;
    
    int netSpeed = 0;
    
    /**
     * Only refreshes while the waiting overlay is visible, and looks up the tip view on each call.
     */
    final void refreshTip() {
        if (waitingView != null && waitingView.isShown()) {
            
            TextView tipView = (TextView) waitingView.findViewById(R.id.tip_text);
            
            tipView.setText(buildTipText());
        }
    }
    
    /**
     * Builds the buffering tip from the current definition's name, when there is one, and the
     * speed figure. Each part gets its own colour and size span, covering from start up to the
     * builder's current length.
     */
    private CharSequence buildTipText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        
        sb.setSpan(new ForegroundColorSpan(0xffff911c), 0, sb.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        
        sb.setSpan(new AbsoluteSizeSpan(DensityUtils.scaleWidth(getApplicationContext(), 28)), 0,
                sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        
        int start = sb.length();
        
        // getDefinition returns 0 when there is no current url, so the name for 0 is shown then.
        // For example, definition 2 and netSpeed 350 give the name for 2 followed by "     350
        // KB/S".
        if (getDefinition() != -1) {
            sb.append(getQualityName(getDefinition()));
            
            sb.setSpan(new ForegroundColorSpan(0xffff911c), start, sb.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            
            sb.setSpan(new AbsoluteSizeSpan(DensityUtils.scaleWidth(getApplicationContext(), 22)), start,
                    sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            
            start = sb.length();
        }
        
        // The netSpeed value is shown as the rate, in light grey at scaled size 22.
        sb.append("     " + getNetSpeed() + " KB/S");
        
        sb.setSpan(new ForegroundColorSpan(0xfff0f0f0), start, sb.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        
        sb.setSpan(new AbsoluteSizeSpan(DensityUtils.scaleWidth(getApplicationContext(), 22)), start,
                sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        
        start = sb.length();
        
        return sb;
        
    }
    
    /**
     * Set by the first back press in the windowed layout. A second press while it is still true
     * releases the player and finishes the activity.
     */
    boolean exitPending = false;
    
    /**
     * Reporting errors are caught as Throwable, so a failed report never stops playback.
     */
    private void reportPlaySets(int index, String name) {
        JSONObject action = null;
        
        try {
            action = new JSONObject();
            action.put("index", index);
            action.put("filmTitle", name);
            StatsReporter.report(this,
                    "health_action_play_sets", action);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A non-null intent is expected to carry extras, since they are read without a check.
     */
    private void handleIntent(Intent i) {
        if (i != null) {
            Bundle args = i.getExtras();
            
            fromHome = args.getBoolean("fromHome", true);
            videoId = args.getString("vid");
            uuid = args.getString("uuid");
            
            // Items from home are fetched in the background. Otherwise index, page and count come
            // from the intent, with defaults 0, 1 and 0.
            if (fromHome) {
                loadPlayerData();
                
            } else {
                currentIndex = args.getInt("index", 0);
                page = args.getInt("page", 1);
                totalCount = args.getInt("count", 0);
                
                vodList = (ArrayList) i.getSerializableExtra("list");
                
                // Message 2 is sent only when a list actually arrived.
                if (vodList != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }
    
    /**
     * The border shows only when the video has focus in the windowed layout. It is created on
     * first use and placed once.
     */
    void updateSurfaceBorder(View view, boolean focus) {
        if (!focus || isFullScreen) {
            if (surfaceBorder != null) {
                surfaceBorder.setVisibility(View.INVISIBLE);
            }
        } else {
            if (surfaceBorder == null) {
                surfaceBorder = findViewById(R.id.surface_border);
                
                final Drawable drawable = getResources().getDrawable(R.drawable.health_focus_border);
                
                final Rect outRect = new Rect();
                
                drawable.getPadding(outRect);
                
                surfaceBorder.setBackgroundDrawable(drawable);
                
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceBorder
                        .getLayoutParams();
                
                int[] loc = new int[2];
                
                videoView.getLocationInWindow(loc);
                
                // Subtracting the drawable's padding lets the padded frame surround the video. For
                // example, a video at (78, 199) with 10 pixels of left and top padding gives
                // margins of 68 and 189.
                lp.leftMargin = loc[0] - outRect.left;
                
                lp.topMargin = loc[1] - outRect.top;
                
                surfaceBorder.setLayoutParams(lp);
            }
            
            surfaceBorder.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Parsing runs on a worker thread and reports back through handler.
     */
    void parseVideoUrl(VideoUrl input) {
        ThreadUtils.execute(new ParseUrlTask(handler, input, this));
    }
    
    /**
     * Only the active mode's button gets the #f8bb00 text and the highlighted icon. The other
     * button is drawn half-transparent with its plain icon.
     */
    void updateLoopButtons(final boolean loopSingle) {
        
        HealthPlayer.loopSingle = loopSingle;
        
        if (loopSingle) {
            //loop single;
            
            loopSingleButton.setTextColor(Color.parseColor("#f8bb00"));
            
            loopSingleButton.setCompoundDrawables(loopSingleIcons[1], null, null,
                    null);
            
            loopListButton.setTextColor(Color.parseColor("#80f0f0f0"));
            
            loopListButton.setCompoundDrawables(loopListIcons[0], null, null,
                    null);
        } else {
            loopListButton.setTextColor(Color.parseColor("#f8bb00"));
            
            loopListButton.setCompoundDrawables(loopListIcons[1], null, null,
                    null);
            
            loopSingleButton.setTextColor(Color.parseColor("#80f0f0f0"));
            
            loopSingleButton.setCompoundDrawables(loopSingleIcons[0], null, null,
                    null);
            
        }
    }
    
    /**
     * The page number is passed as text, so page 3 becomes "3".
     */
    String buildPageUrl(String uuid) {
        return NetworkInfo2.format(uuid, page + "");
    }
    
    /**
     * Null or empty urls are ignored, and no loading task starts for them.
     */
    private void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            ThreadUtils.execute(new VideoUrlLoadRunnable(this, url));
        }
    }
    
    void showToast(String text) {
        ToastMaker.makeText(getApplicationContext(), text, 2000).show();
    }
    
    void reportPlayOption(String name) {
        JSONObject action = null;
        
        try {
            action = new JSONObject();
            action.put("option", name);
            action.put("filmTitle", titleView.getText());
            StatsReporter.report(this,
                    "health_action_play_opt", action);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Index i must be valid in vodList. Starts the item at that index and updates the list
     * highlight and the title.
     */
    final void playIndex(int i) {
        final VodItem vod = (VodItem) vodList.get(i);
        
        currentIndex = i;
        
        if (adapter != null) {
            adapter.setSelectedIndex(i);
            adapter.notifyDataSetChanged();
        }
        
        titleView.setText(vod.title);
        
        // The title fades in only in the windowed layout, and only when it is hidden.
        if (!isFullScreen && !titleLayout.isShown()) {
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.alpha_in));
            
        }
        // An item with no play url only gets a toast: nothing is reported, recorded or loaded, and
        // the player keeps its previous source.
        if (vod.playUrl == null) {
            showToast("没有播放地址");
        } else {
            reportPlaySets(i, vod.title);
            playedHistory.append(vod.title + ";");
            
            loadUrl(vod.playUrl);
            
            if (!waitingView.isShown()) {
                waitingView.setVisibility(View.VISIBLE);
            }
            // Shows the waiting overlay and posts the traffic stats task once loading has started.
            handler.post(statsTask);
            
        }
        
    }
    
    /**
     * Applies the ratio to the player only. Unlike setScaleSize, it leaves menu item 2 unchanged.
     */
    final void setAspectRatio(int newValue) {
        if (videoView != null) {
            videoView.setAspectRatio(newValue);
        }
    }
    
    /**
     * Always returns 0; the quality the user chose is kept in menu item 4.
     */
    @Override
    public int getQuality() {
        return 0;
    }
    
    @Override
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }
    
    @Override
    public void start() {
        if (videoView != null) {
            videoView.start();
        }
    }
    
    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }
    
    @Override
    public String getUrlTitle() {
            // Returns an empty string until a url has been chosen.
            return currentUrl != null ? currentUrl.getDisplayName(getApplicationContext()) : "";
    }
    
    @Override
    public SparseArray getMenuItems() {
        return menuItems;
    }
    
    /**
     * Routes menu changes by key. Key 0 (volume) and unknown keys are ignored, and values must be
     * Integer.
     */
    @Override
    public void setMenuItem(int item, Object value) {
        switch (item) {
        case 4:
            setQuality((Integer) value);
            
            break;
        
        case 1:
            setDecodeType((Integer) value);
            
            break;
        case 2:
            setScaleSize((Integer) value);
            
            break;
        }
    }
    
    
    /**
     * Preferences are read again here, so a loop mode changed elsewhere takes effect at the next
     * completion. In list mode the index wraps: with 5 items, index 4 becomes 5 and then 0. In
     * single mode the same index plays again. List mode requires adapter to be set.
     */
    @Override
    public void onCompletion(PlayerInterface mp) {
        loopSingle = prefs.getBoolean("loop_single", false);
        
        if (!loopSingle) {
            currentIndex++;
            if (currentIndex >= adapter.getCount()) {
                currentIndex = 0;
            }
        }
        
        playIndex(currentIndex);
        
        popupController.hideCurrentMenu();
        
    }
    
    
    /**
     * Treats any error like the end of the item, moving on or replaying, and returns true to
     * report the error handled. With single loop on, a failing item is tried again.
     */
    @Override
    public boolean onError(PlayerInterface mp, int what, int extra) {
        Log.i("HelthPlayer", "what =" + what + ",extra=" + extra);
        onCompletion(mp);
        return true;
        
    }
    
    
    @Override
    public boolean onInfo(PlayerInterface mp, int what, int extra, Bundle data) {
        // Codes other than 701 and 702 return false, so they are reported as not handled.
        boolean handled = true;
        
        // 701: buffering started, 702: buffering finished
        switch (what) {
        case 701:
            waitingView.setVisibility(View.VISIBLE);
            break;
        
        case 702:
            waitingView.setVisibility(View.INVISIBLE);
            resumePosition = 0;
            break;
        
        default:
            handled = false;
        }
        
        return handled;
    }
    
    /**
     * Returns an empty string for volume and for any key without a naming case.
     */
    @Override
    public String getMenuItemName(int item, Object value) {
        String text = "";
        
        switch (item) {
        case 4:
            text = PlatformHelper.getDefinitionName((Integer) value);
            
            break;
        
        case 1:
            text = PlatformHelper.getDecodeModeName((Integer) value);
            
            break;
        
        case 2:
            text = PlatformHelper.getAspectRatioName((Integer) value);
            
            break;
        }
        
        
        return text;
    }
    
    
    /**
     * Getting the item needs menu key 2, which initMenuItems always creates.
     */
    @Override
    public void onPrepared(PlayerInterface mp) {
        // Every newly prepared source is shown with the ratio the menu holds.
        videoView.setAspectRatio((Integer) getMenuItem(2));
        waitingView.setVisibility(View.INVISIBLE);
        if (!hintShown) {
            showToast("单击大窗口可进入全屏！");
            hintShown = true;
        }
        
        // Playback starts before the seek, so a re-parsed source resumes from resumePosition.
        mp.start();
        // A source parsed again goes on from the saved position, once it plays.
        if (resumePosition > 0) {
            videoView.seekTo(resumePosition);
            resumePosition = 0;
        }
    }
    
    
    
    /**
     * Maps definitions 0 to 5 to display names. Any other value gets the same name as 0.
     */
    public String getQualityName(int definition) {
        String tip = "";
        switch (definition) {
        case 0:
            tip = "流畅";
            break;
        case 4:
            tip = "蓝光";
            break;
        case 5:
            tip = "原画";
            break;
        case 3:
            tip = "超清";
            break;
        case 1:
            tip = "标清";
            break;
        case 2:
            tip = "高清";
            break;
        default:
            tip = "流畅";
            break;
        }
        return tip;
    }
    
    /**
     * currentUrl is the chosen source, which re-parsing and tip text use. urlList holds the
     * alternatives that setQuality searches by definition.
     */
    VideoUrl currentUrl;
    ArrayList urlList;
    
    /**
     * For example, going from 100 to 102 changes only the decode type, while going from 101 to 100
     * saves the position and re-parses the url. The new value goes to the player unchanged and is
     * stored in the menu item.
     */
    public void setDecodeType(final int newValue) {
        
        MenuItem item = (MenuItem) menuItems
                .get(1);
        
        int current = (Integer) item.getValue();
        
        // switching between 101 and the other decode types needs the url parsed again
        if (current == 101) {
            if (newValue == 100
                    || newValue == 102) {
                if (videoView != null) {
                    resumePosition = (int) videoView.getPosition();
                    parseVideoUrl(currentUrl);
                }
            }
        } else {
            if (newValue == 101) {
                if (videoView != null) {
                    resumePosition = (int) videoView.getPosition();
                    parseVideoUrl(currentUrl);
                }
            }
            
            
        }
        
        videoView.setDecodeType(newValue);
        item.setValue(newValue);
        
    }
    
    
    /**
     * The new value is stored before urlList is checked, so with no urls the choice is only
     * remembered. Otherwise the position is saved and the first url with that definition is
     * re-parsed. For example, with definitions [1, 2, 3] and value 2, the second url is used. If
     * nothing matches, currentUrl stays as it was.
     */
    public void setQuality(int newValue) {
        MenuItem item = (MenuItem) menuItems
                .get(4);
        int definition = (Integer) item.getValue();
        
        if (definition != newValue) {
            item.setValue(newValue);
            
            if (urlList == null || urlList.isEmpty()) {
                return;
            }
            
            resumePosition = (int) getPosition();
            
            for (int i = 0; i < urlList.size(); i++) {
                if (newValue == ((VideoUrl) urlList.get(i)).definition) {
                    currentUrl = (VideoUrl) urlList.get(i);
                    
                    parseVideoUrl(currentUrl);
                    break;
                }
            }
        }
    }
    
    /**
     * The menu value changes only when the player exists, so the menu never shows a ratio that was
     * not applied.
     */
    public void setScaleSize(int scaleSize) {
        MenuItem item = (MenuItem) menuItems
                .get(2);
        
        if ((Integer) item.getValue() != scaleSize) {
            if (videoView != null) {
                videoView.setAspectRatio(scaleSize);
                item.setValue(scaleSize);
            }
        }
    }
    
    
    public int getScaleMode() {
        return scaleMode;
    }
    
    
    public int getDefinition() {
        return currentUrl != null ? currentUrl.definition : 0;
    }
    
    @Override
    public long getPosition() {
        return videoView != null ? videoView.getPosition() : 0;
    }
    
    @Override
    public long getDuration() {
        return videoView != null ? videoView.getDuration() : 0;
    }
    
    /**
     * Needs a non-null vodList and a valid currentIndex.
     */
    @Override
    public CharSequence getFilmName() {
        return ((VodItem) vodList.get(currentIndex)).title;
    }
    
    @Override
    public int getNetSpeed() {
        return netSpeed;
    }
    
    @Override
    public boolean seekTo(int position) {
        // Returns false only when there is no video view.
        if (videoView != null) {
            videoView.seekTo(position);
            return true;
        }
        return false;
    }
    
    /**
     * The indexOfKey guard returns null for keys with no item, such as 3.
     */
    @Override
    public Object getMenuItem(int item) {
        return menuItems.indexOfKey(item) >= 0 ? ((MenuItem) menuItems.get(item)).getValue() : null;
    }
    
    @Override
    public ArrayList getMenuItemList(int item) {
        return (menuItems.indexOfKey(item) >= 0 ? ((MenuItem) menuItems.get(item)).getOptions() : null);
    }
    
    /**
     * In full screen, a paused player resumes first. If the list is open, back only hides it and
     * full screen stays; otherwise the windowed layout is restored. In the windowed layout, two
     * presses are needed to exit.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            if (!isPlaying()) {
                start();
                popupController.hideCurrentMenu();
            }
            if (listLayout.isShown()) {
                listLayout.setVisibility(View.INVISIBLE);
                listLayout.startAnimation(slideOutAnimation);
            } else {
                RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) surfaceLayout.getLayoutParams();
                // Windowed size and position are design units converted to the screen by
                // DensityUtils.
                lp.width = DensityUtils.scaleWidth(getApplicationContext(), 752);
                lp.height = DensityUtils.scaleHeight(getApplicationContext(), 423);
                lp.topMargin = DensityUtils.scaleHeight(getApplicationContext(), 199);
                lp.leftMargin = DensityUtils.scaleWidth(getApplicationContext(), 78);
                
                surfaceLayout.setLayoutParams(lp);
                waitingView.setLayoutParams(lp);
                listLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                
                loopListButton.setVisibility(View.VISIBLE);
                
                loopSingleButton.setVisibility(View.VISIBLE);
                
                vodListView.requestFocus();
                
                adapter.notifyDataSetChanged();
                // The video again fills the restored surface frame.
                videoView.setLayoutParams(new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                isFullScreen = false;
                
            }
            
        } else {
            if (exitPending) {
                if (videoView != null) {
                    videoView.release();
                }
                
                if (popupController != null) {
                    popupController.release();
                }
                
                // Pending list, stats and parse messages are dropped so none of them runs on a
                // released player.
                handler.removeCallbacksAndMessages(null);
                
                finish();
                
            } else {
                showToast(getString(R.string.exit_play));
                exitPending = true;
                // ClearFlagTask is posted 2500 ms later.
                handler.postDelayed(new ClearFlagTask(this), 2500);
            }
        }
    }
    
    /**
     * Clears pending handler work first, then closes menus and popups, stops the arrow animation
     * and the speed service started in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        
        if (popupController != null) {
            popupController.hideCurrentMenu();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (arrowDrawable != null) {
            arrowDrawable.stop();
        }
        stopService(new Intent(getApplicationContext(), SoketSpeedService.class)); 
        super.onDestroy();
    }
    
    /**
     * Keys are never consumed here; each case acts only in full screen and then passes the key to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("zip", "onKeyDown=" + keyCode);
        
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
            // Up or down shows the list, if it is hidden, and restarts its five-second hide timer.
            if (isFullScreen) {
                if (!listLayout.isShown()) {
                    listLayout.setVisibility(View.VISIBLE);
                    listLayout.startAnimation(slideInAnimation);
                    vodListView.requestFocus();
                    handler.removeMessages(4);
                    handler.sendEmptyMessageDelayed(
                            4, 5000);
                }
            }
            
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_LEFT:
            Log.d("zip", "mIsFullScreen=" + isFullScreen);
            // Left or right hides the list and opens the seek menu.
            if (isFullScreen) {
                if (listLayout.isShown()) {
                    listLayout.setVisibility(View.INVISIBLE);
                    listLayout.startAnimation(slideOutAnimation);
                }
                popupController.showMenu("seekController");
            }
            break;
        case KeyEvent.KEYCODE_MENU:
            // Menu hides the list and opens the settings panel.
            if (listLayout.isShown() && isFullScreen) {
                listLayout.setVisibility(View.INVISIBLE);
                listLayout.startAnimation(slideOutAnimation);
            }
            
            if (isFullScreen) {
                popupController.showMenu("MenuController");
            }
            
            break;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
