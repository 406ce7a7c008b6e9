/*
 * Playback menu page with a vertical wheel of categories and a horizontal row that shows the
 * chosen category's options, or a volume bar for category 0. onShow rebuilds the wheel from the
 * data source's enabled items, and WheelSelectListener then calls showCategory to fill the row. A
 * highlight border slides to the focused option or volume bar through animateBorderTo. The
 * listener classes in this package read and write the package-private fields here to share
 * selection state.
 */
package com.brivelia.player.controller;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.brivelia.autofitviews.LinearLayout;
import com.brivelia.autofitviews.SeekBar;
import com.brivelia.autofitviews.TextView;
import com.brivelia.dev.common.util.DensityUtils;
import com.brivelia.dev.common.util.DrawableUtils;
import com.brivelia.player.PlayerColors;
import com.brivelia.player.PlayerDrawables;
import com.brivelia.player.PlayerIds;
import com.brivelia.player.PlayerLayouts;
import com.brivelia.player.data.MenuSource;
import com.brivelia.player.model.MenuItem;
import com.brivelia.player.view.PlatformHelper;
import com.brivelia.player.view.SimpleWheelLayout;

import java.util.ArrayList;

public class VideoMenuPanel extends MenuPanel {

    public Rect bounds = new Rect();

    GestureDetector gestureDetector;
    LinearLayout container;
    SimpleWheelLayout wheel;
    /**
     * Enabled menu items keyed by type, in ascending key order; wheel position i maps to
     * menuItems.keyAt(i).
     */
    SparseArray menuItems = new SparseArray();

    /**
     * menuHeight and menuWidth are set in createPitchIcon from scaled 140 and 200, and they size
     * the border, the dividers and the selected background.
     */
    int menuHeight;
    int menuWidth;
    /**
     * Wheel position of the open category, or -1 before the first selection and after onHide.
     */
    int selectedIndex = -1;

    /**
     * True from loadMenuItems until a DelayedFocusListener runs; while it is set, focus handlers
     * wait for layout before moving the border.
     */
    boolean layoutPending;
    MenuSource dataSource;

    /**
     * Scaled 63 height units; half of this is subtracted from the border height.
     */
    private int borderOffset;
    private boolean leftPressed;
    private Drawable selectedBackground;
    private ViewGroup root;
    private RelativeLayout border;

    private VideoMenuPanel(Context context) {
        super(context);
    }

    public VideoMenuPanel(Context context, MenuSource source) {
        this(context);
        this.dataSource = source;
    }

    void showCategory(int menuType) {
        // Type 0 is the volume category, and every other type lists its options.
        if (menuType != 0) populateItems(menuType);
        else showVolumeBar();
    }

    void animateBorderTo(View view, int toWidth, int toHeight) {
        final int[] location = new int[2];
        view.getLocationInWindow(location);

        final View child = border.getChildAt(0);
        // Resizes and repositions only when the border is hidden or its child's width differs, for
        // example when moving from a 200-wide option to the full-width volume bar; otherwise only
        // the slide runs.
        if (!(border.isShown() && child.getWidth() == toWidth)) {
            RelativeLayout.LayoutParams borderParams = (RelativeLayout.LayoutParams) border.getLayoutParams();
            RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
            childParams.height = toHeight - borderOffset / 2;
            childParams.width = toWidth;
            child.setLayoutParams(childParams);
            // Both the margin and the animated x use the view's window x minus the child's x
            // inside the border, so the child lines up over the target.
            borderParams.leftMargin = (int) (location[0] - child.getX());
            border.setLayoutParams(borderParams);
            border.setVisibility(View.VISIBLE);
        }
        final ViewPropertyAnimator animator = border.animate();
        animator.setDuration(200);
        animator.x(location[0] - child.getX());
        animator.start();
    }

    private void addWheelItem(ViewGroup wheel, CharSequence text, int drawableRes) {
        final TextView item = new TextView(getContext());
        setTextIcon(item, getContext().getResources().getDrawable(drawableRes));
        item.setGravity(Gravity.CENTER);
        item.setTextSize(32);
        item.setText(text);

        item.setTextColor(getContext().getResources().getColorStateList(PlayerColors.color_sel_wheel));

        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wheel.addView(item, params);
    }

    /**
     * A null drawable removes the top icon; WheelSelectListener uses that to show the selected
     * category as text only.
     */
    final void setTextIcon(TextView item, Drawable drawable) {
        if (drawable != null)
            drawable.setBounds(0, 0, DensityUtils.scaleWidth(getContext(), 64), DensityUtils.scaleWidth(getContext(), 50));
        item.setCompoundDrawables(null, drawable, null, null);
    }

    private void populateItems(final int menuType) {

        // Nothing is shown before createView has run or without a data source.
        if (container == null || dataSource == null) return;

        final ArrayList menuItemList = dataSource.getMenuItemList(menuType);

        // Old options are dropped without requesting layout; the addView calls below trigger it.
        container.removeAllViewsInLayout();
        for (int index = 0; index < menuItemList.size(); index++) {

            Object item = menuItemList.get(index);
            TextView itemView = createItemView(dataSource.getMenuItemName(menuType, item));
            // Types 5 and 6 shrink a bracketed tail, so a label such as "Track (EN)" draws "(EN)"
            // at 70% size, from the first "(" through the first ")".
            if (menuType == 5 || menuType == 6) {
                CharSequence text = itemView.getText();
                if (!TextUtils.isEmpty(text)) {
                    String label = (String) text;
                    // Shrink a trailing "(...)" part of the label
                    if (label.matches(".*[\\(]{1}.*[\\)]{1}")) {
                        SpannableString spannableString = new SpannableString(label);
                        int openIndex = label.indexOf("(");
                        int closeIndex = label.indexOf(")");
                        spannableString.setSpan(new RelativeSizeSpan(0.7f), openIndex, closeIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        itemView.setText(spannableString);
                    }

                }
            }

            // Every option shares the same list, and its click resolves its tag index against that
            // list.
            itemView.setOnClickListener(new ItemClickListener(this, menuType, menuItemList));
            // Type 3 clears the label and shows a platform icon instead, 148 by 56 scaled, with a
            // left padding.
            if (menuType == 3) {
                itemView.setText("");
                Drawable platformIcon = PlatformHelper.getPlatformIcon(getContext(), (String) item);
                if (platformIcon != null)
                    platformIcon.setBounds(0, 0, DensityUtils.scaleWidth(getContext(), 148), DensityUtils.scaleHeight(getContext(), 56));
                itemView.setCompoundDrawables(platformIcon, null, null, null);
                itemView.setPadding(DensityUtils.scaleWidth(getContext(), 26), 0, 0, 0);
            }

            // The tag is the list index, which ItemClickListener reads back.
            itemView.setTag(index);
            container.addView(itemView);

            // The option equal to the current value becomes the container's tag, which
            // MenuLayoutListener selects and focuses after layout.
            if (item.equals(dataSource.getMenuItem(menuType))) container.setTag(itemView);

            // Dividers go only between options, so n options get n - 1 dividers, each one third of
            // the row height tall.
            if (index < menuItemList.size() - 1) {
                final RadioGroup.LayoutParams dividerParams = new RadioGroup.LayoutParams(DensityUtils.scaleSize(getContext(), 1), menuHeight / 3);
                dividerParams.gravity = Gravity.CENTER_VERTICAL;
                View divider = new View(getContext());
                divider.setBackgroundColor(0x30FFFFFF);
                container.addView(divider, dividerParams);
            }

        }
        container.getViewTreeObserver().addOnGlobalLayoutListener(new MenuLayoutListener(this));
    }


    private void showVolumeBar() {
        if (container == null || dataSource == null) return;

        // Replaces the row with the volume layout, whose seek bar is set to the music stream's
        // maximum and current volume.
        container.removeAllViews();

        final View view = LayoutInflater.from(getContext()).inflate(PlayerLayouts.layout_volume_seek, container, false);
        container.addView(view);

        final SeekBar seekBar = (SeekBar) view.findViewById(PlayerIds.volume_seek);
        seekBar.setThumb(getContext().getResources().getDrawable(PlayerDrawables.ic_vol_vernier));

        final AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        seekBar.setMax(maxVolume);
        seekBar.setProgress(volume);
        // Moving the bar sets the music stream's volume, and focusing it slides the border over
        // the bar's parent at full width.
        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, audioManager));
        seekBar.setOnFocusChangeListener(new VolumeFocusListener(this));
    }

    private Drawable createPitchIcon() {
        Drawable drawable = DrawableUtils.getDrawable(getContext(), PlayerDrawables.ic_menu_pitch2);
        // Sets borderOffset, menuWidth and menuHeight as a side effect, so it must run before any
        // option or the border is sized.
        this.borderOffset = DensityUtils.scaleHeight(getContext(), 63);
        this.menuWidth = DensityUtils.scaleWidth(getContext(), 200);
        this.menuHeight = DensityUtils.scaleHeight(getContext(), 140);
        // Two thirds of the option size in integer division; if the scaled sizes were 200 and 140,
        // the bounds would be 133 by 93.
        drawable.setBounds(0, 0, menuWidth * 2 / 3, menuHeight * 2 / 3);
        return drawable;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Only key-down is handled. Up and down move the wheel, left and right move focus within
        // the option row, and back hides the menu but still falls through to the base, which
        // returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)
                return wheel.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                leftPressed = true;
                return container.onKeyDown(keyCode, event);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                leftPressed = false;
                return container.onKeyDown(keyCode, event);
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) getController().hideCurrentMenu();

        }
        return super.onKeyEvent(event);
    }

    @Override
    public boolean onMotionEvent(MotionEvent event) {
        return super.onMotionEvent(event);
    }

    public TextView createItemView(String string) {
        TextView itemView = (TextView) View.inflate(getContext(), PlayerLayouts.layout_radio_menu_item, null);
        itemView.setText(string);
        itemView.setTextColor(getContext().getResources().getColorStateList(PlayerColors.color_sel_item));
        // Shows selectedBackground, the pitch drawable, when selected and a transparent color
        // otherwise.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, selectedBackground);
        background.addState(new int[]{}, new ColorDrawable(0x00000000));
        itemView.setBackgroundDrawable(background);
        itemView.setFocusable(true);
        // Each option moves the border when it gains focus.
        itemView.setOnFocusChangeListener(new ItemFocusListener(this));
        itemView.setLayoutParams(new ViewGroup.LayoutParams(200, 140));
        return itemView;
    }

    @Override
    protected View createView() {
        // Order matters: createPitchIcon sets the sizes that later sizing reads.
        this.gestureDetector = new GestureDetector(getContext(), new GestureListener(this));
        selectedBackground = createPitchIcon();
        root = (ViewGroup) LayoutInflater.from(getContext()).inflate(PlayerLayouts.layout_control_menu, null);
        root.setOnTouchListener(new TouchListener(this));
        border = (RelativeLayout) root.findViewById(PlayerIds.menu_controller_border);
        container = (LinearLayout) root.findViewById(PlayerIds.menu_controller_container);
        wheel = (SimpleWheelLayout) root.findViewById(PlayerIds.menu_controller_wheel);
        // The wheel never takes focus; it moves only through the up and down keys forwarded by
        // onKeyEvent and GestureListener.
        wheel.setFocusable(false);
        wheel.setOnItemSelectedListener(new WheelSelectListener(this));
        return root;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onShow() {
        // Rebuilt on every show, so changes to which items are enabled take effect the next time
        // the menu opens.
        loadMenuItems();
    }

    @Override
    public void onHide() {
        selectedIndex = -1;
        bounds = null;
    }

    public void loadMenuItems() {
        // Set before building so that the first focus waits for layout.
        this.layoutPending = true;

        final SparseArray allItems = dataSource.getMenuItems();
        SparseArray enabledItems = new SparseArray();
        // Without items, the wheel and row keep their previous children.
        if (allItems == null) return;

        for (int index = 0; index < allItems.size(); ++index) {
            int key = allItems.keyAt(index);
            MenuItem item = (MenuItem) allItems.get(key);
            if (item.isEnabled()) {
                // Keyed by type rather than by the source key, so if two items share a type, only
                // the last one is kept.
                enabledItems.put(item.getType(), item);
            }
        }

        final int count = enabledItems.size();
        int startIndex = -1;

        // Start on the first category keyed 5, 6 or 3, else on the middle one
        for (int i = 0; i < enabledItems.size(); ++i) {
            int key = enabledItems.keyAt(i);
            if (key == 5 || key == 6
                    || key == 3) {
                startIndex = i;
                break;
            }

        }

        // For example, five enabled items with none of types 3, 5 or 6 start at index 2.
        if (startIndex == -1) startIndex = count / 2;

        menuItems = enabledItems.clone();

        wheel.removeAllViews();
        container.removeAllViews();

        for (int i = 0; i < menuItems.size(); i++) {
            int key = menuItems.keyAt(i);
            final MenuItem item = (MenuItem) menuItems.get(key);
            addWheelItem(wheel, getContext().getResources().getString(item.getTitleRes()), item.getIconRes());
        }

        // Wheel positions match menuItems indexes because the wheel was filled in the same order.
        wheel.setSelected(startIndex);
    }
}
