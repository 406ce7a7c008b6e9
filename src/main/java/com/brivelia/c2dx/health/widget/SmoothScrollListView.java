/*
 * A list that draws a focus bitmap under the selected row and slides it with a Scroller as the
 * selection moves. For each UP or DOWN press, onKeyDown predicts where the selected row will land
 * and starts the Scroller from the row's current top by that offset. At an edge it may also scroll
 * the list by nearly a screen, and the key then goes on to the base list. onDraw paints the bitmap
 * at the Scroller's current Y, or snaps it to the selected view after a selection change. onLayout
 * records the list and row sizes and stretches the bitmap to one row.
 */
package com.brivelia.c2dx.health.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.brivelia.autofitviews.ListView;
import com.brivelia.c2dx.health.util.VstLog;

import java.lang.reflect.Method;

/**
 * 可以让Item平滑滚动的ListView，针对焦点琐碎问题作了处理,
 * 可以添加一个绘制于Item之下的Bitmap,详见setFocusBitmap()
 */
public class SmoothScrollListView extends ListView {
    /**
     * Scroll modes remember whether the last key move reached the top or the bottom, so a repeated
     * press at that edge does not page again.
     */
    private final byte SCROLL_NORMAL = 0;// 普通滚动
    private final byte SCROLL_AT_BOTTOM = 1;// 已到列表底部
    private final byte SCROLL_AT_TOP = 2;// 已到列表顶部
    private Scroller scroller;// 负责焦点图的滚动
    private static final String TAG = "SmoothScrollListView";
    boolean focused = false;// 是否有焦点
    private Matrix matrix;// 缩放Bitmap用的matrix
    private byte scrollMode = SCROLL_NORMAL;
    private float scaleY;// bitmap 高度缩放比例
    private float scaleX;// bitmap 宽度缩放比例
    private int itemScrollDuration = 180;// 逐项滚动时长
    private int pageScrollDuration = 250;// 翻页滚动时长
    private Method pageScrollMethod, arrowScrollMethod;// 系统滚动方法
    private boolean scrolling;// 是否滚动
    private Bitmap focusBitmap = null;
    private int listHeight;// 列表高度
    private int lastOffset;// 最近一次计算的滚动距离或目标top
    private int itemHeight;// Item高度
    private boolean selectionChanged;// 选中项变化后需要把焦点图同步到选中项
    private boolean itemHeightMeasured;// 标记是否已经计算过Item高度
    private int focusTop; // 焦点图当前绘制的top
    private boolean forceSync;//在Item选择变换时，强制选定的View和由于系统滚动产生的ScrollView之间同步
    private int listWidth;// ListView的宽度
    private int tmpSelection;
    boolean keyLocked = false;// 为true时按键不做处理
    protected boolean touchMoved = false;// 是否由触屏控制
    Context context;
    private boolean restoreLastSelection = false;

    public SmoothScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        lastSelection = getSelectedItemPosition();
        scroller = new Scroller(context);
        matrix = new Matrix();
        setOnScrollListener(new SmoothScrollListener(this));

        setVerticalFadingEdgeEnabled(false);
        initScrollMethods();

    }

    private void markSelectionChanged() {
        selectionChanged = true;
    }

    private void initScrollMethods() {
        try {
            pageScrollMethod = android.widget.ListView.class.getDeclaredMethod("pageScroll", int.class);
            arrowScrollMethod = android.widget.ListView.class.getDeclaredMethod("arrowScrollImpl",
                    int.class);
            pageScrollMethod.setAccessible(true);
            arrowScrollMethod.setAccessible(true);
        } catch (Exception e) {
            // If the reflective lookup fails, the stack trace is printed and the method fields
            // that were not found stay null.
            e.printStackTrace();
        }
    }

    private void setScroller(int y) {
        scroller.setFinalY(y);// 最新的滚动位置就存储在Scroller的mFinalY中，真正绘图由再由该变量绘制
    }

    private void setTmpSelection(int pos) {
        tmpSelection = pos;
    }

    /*
     * 之后获得焦点时恢复上次的选中项
     */
    public void enableSelectionRestore() {
        restoreLastSelection = true;
    }

    /**
     * Selection seen at the end of the last focus change; restore mode reselects it when focus
     * returns.
     */
    int lastSelection;

    /**
     * 获得当前显示的item数量
     */
    public int getItemNum() {
        return this.getChildCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // After a selection change, the bitmap is drawn straight at the selected view's top, and
        // the Scroller's end point is moved there so later frames stay on that row.
        if (selectionChanged && getSelectedView() != null) {

            if (focused && focusBitmap != null) {
                canvas.drawBitmap(focusBitmap, 0, getSelectedView().getTop(), null);

            }
            setScroller(getSelectedView().getTop());
            selectionChanged = false;
        }
        else {
            // Scroller未结束时继续重绘
            if (scroller.computeScrollOffset()) {
                invalidate();
            }
            else {
                if (scrolling) {
                    scrolling = false;
                }
            }

            // forceSync, set by setMSelection, snaps the bitmap to the selected view once one
            // exists; until then it stays pending and focusTop keeps its previous value.
            if (forceSync) {
                if (getSelectedView() != null) {
                    focusTop = getSelectedView().getTop();
                    setScroller(getSelectedView().getTop());
                    forceSync = false;
                }
            }
            else {
                // Otherwise the bitmap follows the Scroller's current Y, which computeScrollOffset
                // advanced above.
                focusTop = scroller.getCurrY();
            }

            if (focused && focusBitmap != null) {
                canvas.drawBitmap(focusBitmap, 0, focusTop, null);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Log.d(TAG, "最后一项select   " + lastSelection);
        // Top of the selected child within the list, or 0 when the selection is off screen or
        // absent; the restored selection is placed at this height.
        int index = getSelectedItemPosition() - getFirstVisiblePosition();
        int top = (index >= 0 && getChildAt(index) != null) ? (int) getChildAt(index).getY() : 0;
        focused = gainFocus;
        // In restore mode, gaining focus reselects the last position at that top and unchecks it,
        // while losing focus checks it.
        if (restoreLastSelection && lastSelection != -1)
        {
            if (gainFocus)
            {
                Log.d(TAG, "设置焦点到上次的最后一项" + lastSelection);
                setSelectionFromTop(lastSelection, top);
                setItemChecked(lastSelection, false);
            }
            else {
                setItemChecked(lastSelection, true);
            }
        }
        else {
            if (getChildCount() > 0) {
                if (!gainFocus)
                    invalidate();
                else {
                    if (getSelectedView() != null) {
                        
                        invalidate();
                    }
                }
               
            }
        }
        // Recorded after both branches, so the next focus change works from whatever was selected
        // at this one.
        lastSelection = getSelectedItemPosition();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // A locked or unfocused list swallows every key and reports it as handled.
        if (keyLocked || !hasFocus())
            return handled;
        View v = getSelectedView();// 当前项，即选中的View
        if (v != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    touchMoved = false;

                    if (getSelectedItemPosition() == getFirstVisiblePosition() + 1) {
                        // 选中View为第二个可见View：位置为1时焦点图移到顶部，否则列表向上翻页
                        if (getSelectedItemPosition() == 1) {
                            // The bitmap slides from the row's top to 0 over the item duration,
                            // and the mode becomes SCROLL_AT_TOP.
                            lastOffset = v.getTop() - itemHeight - getDividerHeight() - getVerticalFadingEdgeLength();
                            if (focusBitmap != null) {
                                scroller.startScroll(0, v.getTop(), 0, -v.getTop(), itemScrollDuration);
                                scrolling = true;
                            }
                            scrollMode = SCROLL_AT_TOP;
                            break;
                        }
                        if (scrollMode != SCROLL_AT_TOP) {
                            // The page distance is the list height less one row, the fading edge,
                            // two dividers and one pixel. Example: list 600, row 100, divider 2,
                            // no fading edge gives 600-100-0-4-1 = 495.
                            lastOffset = listHeight - itemHeight - getVerticalFadingEdgeLength() - getDividerHeight() * 2 - 1;

                            smoothScrollBy(-lastOffset, pageScrollDuration);

                            // When fewer items lie above the first visible one than are visible,
                            // the bitmap target is (row+divider)*first measured from the row's
                            // top. Otherwise the bitmap moves by lastOffset minus that top.
                            // Example: first 2, row 100, divider 2 gives 204 minus top.
                            int num = getLastVisiblePosition() - getFirstVisiblePosition();
                            int first = getFirstVisiblePosition();
                            int remainder = itemHeight - listHeight % (itemHeight + getDividerHeight());
                            int offset = lastOffset - v.getTop();
                            if (first < num)
                                offset = (itemHeight + getDividerHeight()) * first - v.getTop();

                            if (focusBitmap != null) {
                                scroller.startScroll(0, v.getTop(), 0, offset,
                                        pageScrollDuration);
                                scrolling = true;
                            }
                            scrollMode = SCROLL_NORMAL;
                        }
                    }
                    else {
                        // An ordinary UP moves the bitmap up by one row plus a divider, without
                        // scrolling the list.
                        if (getSelectedItemPosition() > getFirstVisiblePosition()) {
                            lastOffset = v.getTop() - itemHeight - getDividerHeight();
                            if (focusBitmap != null) {
                                scroller.startScroll(0, v.getTop(), 0, lastOffset
                                        - v.getTop(), itemScrollDuration);
                                scrolling = true;
                            }
                            scrollMode = SCROLL_NORMAL;
                        }
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    touchMoved = false;
                    // DOWN onto the last item while it is visible sends the bitmap to the last
                    // child's top, less the remainder when that child is cut off at the bottom.
                    // Example: list 600, row 100, divider 2: 600 % 102 = 90, so the remainder is
                    // 10.
                    if (getLastVisiblePosition() == getAdapter().getCount() - 1
                            && getSelectedItemPosition() == getLastVisiblePosition() - 1) {


                            View lastVisibleView = getChildAt(this.getLastVisiblePosition() - this.getFirstVisiblePosition());
                            int remainder = itemHeight - listHeight % (itemHeight + getDividerHeight());
                            int offset = lastVisibleView.getTop() + itemHeight > listHeight ?
                                    lastVisibleView.getTop() - v.getTop() - remainder :
                                        lastVisibleView.getTop() - v.getTop();

                            if (focusBitmap != null) {
                                scroller.startScroll(0, v.getTop(), 0,
                                        offset, itemScrollDuration);
                                scrolling = true;
                            }
                            scrollMode = SCROLL_AT_BOTTOM;
                    }
                    else {
                        if (getSelectedItemPosition() < getLastVisiblePosition() - 1) {
                            // An ordinary DOWN moves the bitmap one row plus a divider lower.
                            lastOffset = v.getTop() + itemHeight + getDividerHeight();
                            if (focusBitmap != null) {
                                scroller.startScroll(0, v.getTop(), 0, lastOffset
                                        - v.getTop(), itemScrollDuration);
                                scrolling = true;
                            }
                            scrollMode = SCROLL_NORMAL;
                        }
                        else {
                            if (getSelectedItemPosition() == getLastVisiblePosition() - 1) {
                                if (scrollMode != SCROLL_AT_BOTTOM) {
                                    // The same page distance as UP, but without the fading edge:
                                    // 600-100-4-1 = 495 with the numbers above.
                                    lastOffset = listHeight - itemHeight - getDividerHeight() * 2 - 1;
                                    smoothScrollBy(lastOffset, pageScrollDuration);
                                    // remaining counts the items after the last visible one. With
                                    // fewer than num left, the target is the child num-remaining
                                    // positions down, less the remainder, and one more row when
                                    // the selected row reaches the bottom. Otherwise the bitmap
                                    // returns to 0.
                                    int num = getLastVisiblePosition() - getFirstVisiblePosition();
                                    int remaining = getAdapter().getCount() - 1 - getLastVisiblePosition();
                                    int remainder = itemHeight - listHeight % (itemHeight + getDividerHeight());
                                    int offset = -v.getTop();
                                    if (remaining < num) {
                                        offset = getChildAt(num - remaining).getTop()
                                                - v.getTop() - remainder;
                                        
                                        VstLog.logDebug("SmoothScrollListView", "view bottom=" + v.getBottom()+",listHeight="+listHeight);
                                        if (v.getBottom()+getDividerHeight()*2>=listHeight) {
                                            offset = getChildAt(num - remaining).getTop() - v.getTop() - remainder - itemHeight;
                                        }
                                          
                                          
                                    }

                                    if (focusBitmap != null) {
                                        scroller.startScroll(0, v.getTop(), 0, offset, pageScrollDuration);
                                        scrolling = true;
                                    }
                                    scrollMode = SCROLL_NORMAL;
                                }
                            }
                            else {
                                if (getSelectedItemPosition() == getLastVisiblePosition()) {
                                    getSelectedItemPosition();
                                    getAdapter().getCount();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        VstLog.logInfo("ListView",
                "listHeight " + listHeight + " itemHeight " + itemHeight + " top " + lastOffset);
        // Every key, including the ones handled above, still reaches the base list, which moves
        // the selection and supplies the result.
        handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The list size is re-read on each layout, but the row height is measured only once, from
        // the first child.
        int width = this.listWidth = getWidth();
        listHeight = getHeight();
        if (getChildCount() > 0) {
            if (!itemHeightMeasured) {
                itemHeight = getChildAt(0).getHeight();
                itemHeightMeasured = true;
            }
            // 以下代码主要是为了适配图片
            if (focusBitmap != null) {
                scaleX = (float) width / focusBitmap.getWidth();
                scaleY = (float) itemHeight / focusBitmap.getHeight();
                matrix.setScale(scaleX, scaleY);
                // Each layout with children rescales the current bitmap to list width by row
                // height; once it matches, both factors are 1. Example: a 200x50 bitmap in a
                // 1000-wide list with 100-high rows scales by 5 and 2.
                focusBitmap = Bitmap.createBitmap(focusBitmap, 0, 0, focusBitmap.getWidth(), focusBitmap.getHeight(), matrix, true);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchMoved = true;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter selects position 0 and sets forceSync, so the bitmap snaps to the first
        // row on a coming draw.
        setMSelection(0);
    }

    /**
     * Set a bitmap as a background for focus mBorder.
     * 
     * @param resID The resource ID of the bitmap.
     */
    public void setFocusBitmap(int resID) {
        focusBitmap = BitmapFactory.decodeResource(this.getResources(), resID);
    }

    /**
     * Set a bitmap as a background for focus mBorder.
     * 
     * @param bitmap The bitmap.
     */
    public void setFocusBitmap(Bitmap bitmap) {
        this.focusBitmap = bitmap;
    }

    /**
     * Checking, selecting and setSelectionFromTop all mark the selection as changed, so the next
     * onDraw jumps the bitmap to the selected view instead of animating it.
     */
    @Override
    public void setItemChecked(int position, boolean value) {
        super.setItemChecked(position, value);
        markSelectionChanged();
    }

    public void setMSelection(int pos) {
        this.setTmpSelection(pos);
        setSelection(pos);
        // forceSync is set after the selection, so besides the immediate jump the bitmap is
        // snapped again on a later draw once the selected view exists.
        forceSync = true;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        markSelectionChanged();
    }

    @Override
    public void setSelectionFromTop(int position, int top) {
        super.setSelectionFromTop(position, top);
        markSelectionChanged();
    }

}
