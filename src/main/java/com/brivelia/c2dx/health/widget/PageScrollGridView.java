/*
 * A grid for remote-control navigation that turns D-pad up or down on the edge rows into smooth
 * scrolls of a page or a partial page. onKeyDown decides when to scroll. computeScrollDistance
 * sets pageIndex and partialPage for that scroll, and smoothScrollBy records the direction. When
 * scrolling goes idle, onScrollStateChanged moves the selection by pageIndex rows, or by a full
 * page in page mode. The grid is its own scroll listener and forwards events to an outside
 * listener. setAdapter is deferred until the view has a height, and size changes resize the
 * visible children.
 */
package com.brivelia.c2dx.health.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.brivelia.autofitviews.GridView;
import com.brivelia.c2dx.health.HealthStyleable;

import java.security.InvalidParameterException;

public class PageScrollGridView extends GridView implements
        AbsListView.OnScrollListener {

    /**
     * Copies of the spacings kept by the setters below; the getters return these fields rather
     * than the superclass values.
     */
    protected int verticalSpacing;
    protected int horizontalSpacing;
    /**
     * Full-page scroll time in milliseconds; partial-page scrolls use half of it.
     */
    protected int duration = 350;
    protected boolean partialPage = false;
    /**
     * Number of rows the last scroll moves; computeScrollDistance sets it and the idle alignment
     * reads it.
     */
    protected int pageIndex;
    /**
     * True from the first non-idle scroll state until idle; while it is set, keys are swallowed.
     */
    protected boolean scrolling = false;
    protected boolean scrollingDown = false;
    /**
     * Set when a scroll starts through scrollByAmount, and cleared on idle and on ordinary key
     * moves; row mode aligns the selection only when it is set.
     */
    protected boolean programmatic = false;

    protected OnScrollListener scrollListener;

    protected FocusCallback pageScrollListener;

    protected FocusBorder helper;

    private String tag = "PageScrollGridView";

    protected int rowNum;
    protected int childHeight;
    protected ListAdapter adapter;

    /**
     * Set by both page-scroll methods and cleared only after page mode has aligned the selection
     * on idle.
     */
    private boolean pageScrollPending = false;// 按遥控器上下键滑动的标记
    // 0=不需要按页滚动 1=需要按页滚动
    boolean scrollByPage = false;

    /**
     * Here the row count comes from the argument; the attribute constructors read numRows instead,
     * defaulting to 2.
     */
    public PageScrollGridView(Context context, int rowNum) {
        super(context);
        setRowNum(rowNum);
        setOnScrollListener(this);
    }

    public PageScrollGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // This repeats the registration already made by the three-argument constructor.
        setOnScrollListener(this);
    }

    public PageScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typearr = context.obtainStyledAttributes(attrs,
                HealthStyleable.PageScrollGridView);
        setRowNum(typearr.getInt(HealthStyleable.PageScrollGridView_numRows, 2));
        typearr.recycle();
        setOnScrollListener(this);
    }

    /**
     * Splits the height left after padding and the gaps between rows evenly among the rows; page
     * mode adds 1 pixel. Example: height 620, padding 10 and 10, 2 rows, spacing 20 gives
     * (620-20-20)/2 = 290, or 291 in page mode.
     */
    private int computeRowHeight(int parentHeight) {
        int rowHeight = 0;
        if(getScrollByPage())
                   rowHeight = ((parentHeight - getPaddingTop() - getPaddingBottom() - ((getRowNum() - 1) * getVerticalSpacing())) / getRowNum()) + 1;
        else
        {
            rowHeight = ((parentHeight - getPaddingTop() - getPaddingBottom() - ((getRowNum() - 1) * getVerticalSpacing())) / getRowNum());
        }
        return rowHeight;
    }

    /**
     * Caches the first child's height plus the vertical spacing as one row step. The cache is
     * filled only while it is 0, and the first call needs at least one child.
     */
    private int getChildHeight() {
        if (childHeight == 0) {
            childHeight = verticalSpacing + getChildAt(0).getHeight();
        }

        return childHeight;
    }

    /**
     * Returns a signed pixel distance: positive for the next page (up=true) and negative for the
     * previous one. Near either end it moves only the remaining rows, at least one; otherwise it
     * moves the content height. Example: 3 columns, 2 rows, 20 items, last visible 14: remaining 6
     * is not below 6, so a full page; with last visible 17, remaining 3 gives pageIndex 1 and one
     * row step.
     */
    protected int computeScrollDistance(boolean up) {
        int scrollDiff = 0;

        int totalItemsPerPage = rowNum * getNumColumns();

        if (up) {
            int remaining = getAdapter().getCount() - getLastVisiblePosition();//知道差一页还是差几行了

            if (remaining < totalItemsPerPage) {
                pageIndex = remaining / getNumColumns();
                if (pageIndex == 0) {
                    pageIndex = 1;
                }
                partialPage = true;
                scrollDiff = pageIndex * getChildHeight();
            }
            else {
                pageIndex = rowNum;
                partialPage = false;
                scrollDiff = getHeight() - getPaddingTop() - getPaddingBottom();
            }
        }
        else {
            if (getFirstVisiblePosition() < totalItemsPerPage) {
                pageIndex = getFirstVisiblePosition() / getNumColumns();
                if (pageIndex == 0) {
                    pageIndex = 1;
                }

                partialPage = true;
                scrollDiff = -pageIndex * getChildHeight();
            }
            else {
                partialPage = false;
                pageIndex = rowNum;
                // A backward full page travels the content height plus one spacing, minus 5
                // pixels.
                scrollDiff = -(getHeight() - getPaddingTop() - getPaddingBottom() + verticalSpacing - 5);
            }
        }

        return scrollDiff;
    }

    /**
     * Moves the selection by pageIndex rows in the scroll direction, clamped to the first or last
     * item; in page mode a backward move is always a full page of rowNum rows. Example: 3 columns,
     * pageIndex 2, selected 4, scrolling down selects 10.
     */
    protected void alignSelection() {
        int selectItem;
        int moveOffset = pageIndex * getNumColumns();

        if (scrollingDown) {
            selectItem = getSelectedItemPosition() + moveOffset;

            if (selectItem > getAdapter().getCount() - 1) {
                selectItem = getAdapter().getCount() - 1;
            }
        }
        else {
            if (!getScrollByPage())
            {
                selectItem = getSelectedItemPosition() - moveOffset;
            }
            else
            {
                selectItem = getSelectedItemPosition() - (getRowNum() * getNumColumns());
            }

            if (selectItem < 0) {
                selectItem = 0;
            }
        }

        if (getSelectedItemPosition() != selectItem && selectItem >= 0) {
            setSelection(selectItem);
        }
    }

    /**
     * Marks the scroll as programmatic, so row mode aligns the selection once the scroll settles.
     */
    public void scrollByAmount(int offset, int duration) {
        programmatic = true;
        smoothScrollBy(offset, duration);
    }

    /**
     * Sets each visible child's layout size to the suggested cell size, then shifts the focus
     * border by the old size minus the new size.
     */
    protected void resizeItems(int w, int h, int oldw, int oldh) {
        int itemWidth;
        int itemHeight;

        itemWidth = getSuggestItemWidth();
        itemHeight = getSuggestItemHeight();

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) v.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
        }

        if (helper != null)
            helper.moveByOffset(oldw - w, oldh - h, 0);
    }

    public boolean isScrollingDown() {
        return scrollingDown;
    }

    /**
     * computeScrollDistance runs before the duration argument is evaluated, so partialPage already
     * reflects this scroll when half or full duration is chosen.
     */
    public void scrollToNextPage() {
        pageScrollPending = true;
        scrollByAmount(computeScrollDistance(true),
                partialPage ? duration / 2 : duration);
    }

    public void scrollToPrevPage() {
        pageScrollPending = true;
        scrollByAmount(computeScrollDistance(false),
                partialPage ? duration / 2 : duration);
    }

    protected boolean touchMoved = false;

    public boolean isTouchMoved() {
        return this.touchMoved;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public FocusBorder getPageScrollGridViewHelper() {
        return helper;
    }

    /**
     * Get row number.
     * 
     * @return the number of rows.
     * @throws InvalidParameterException It will be thrown when row number < 1.
     */
    public int getRowNum() {
        if (rowNum <= 0) {
            throw new InvalidParameterException("Row must > 0");
        }
        return rowNum;
    }

    public boolean getScrollByPage() {
        return scrollByPage;
    }

    public int getSuggestItemHeight() {
        return computeRowHeight(getHeight());
    }

    /**
     * Column width after padding and the gaps between columns; integer division drops any
     * remainder. Example: width 1280, padding 40 and 40, 4 columns, spacing 20 gives
     * (1280-80-60)/4 = 285.
     */
    public int getSuggestItemWidth() {
        int width = getWidth();
        return (width - getPaddingLeft() - getPaddingRight()
                - ((getNumColumns() - 1) * getHorizontalSpacing())) / getNumColumns();
    }

    @Override
    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys are consumed without effect while a scroll is running, so presses cannot stack
        // scrolls.
        if (scrolling) {
            return true;
        }

        int selected = getSelectedItemPosition();

        // LEFT in the first column returns false, so the key goes to other handlers.
        if (selected % getNumColumns() == 0) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return false;
            }
        }

        // UP on the top visible row scrolls back, unless the first visible item is already item 0.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
                && (selected >= getFirstVisiblePosition())
                && (selected < getFirstVisiblePosition() + getNumColumns())
                && (getFirstVisiblePosition() != 0)) {
            touchMoved = false;
            scrollToPrevPage();
        }
        else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                && (getLastVisiblePosition() != getAdapter().getCount() - 1)
                && (selected <= getLastVisiblePosition())
                && (selected >= getFirstVisiblePosition() + (getRowNum()-1) * getNumColumns())
               ) {
            // DOWN anywhere from the start of the last visible row onward scrolls forward, as long
            // as the last item is not yet visible. Example: first visible 6, 3 columns, 2 rows:
            // selections from 9 to the last visible position qualify.
            touchMoved = false;
            scrollToNextPage();
        }
        else {// Move to next item
            // Ordinary moves clear programmatic, so the default scroll they cause does not trigger
            // alignment.
            programmatic = false;
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        Log.d(tag, "---onScrollStateChanged---");

        // On idle, row mode realigns only after a programmatic scroll, and page mode realigns
        // once after a key page scroll was requested. The flags are cleared afterwards. Any other
        // state counts as scrolling.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

            if(!getScrollByPage()){
                Log.d(tag, "---Not scroll by page---");
                if (scrolling && programmatic) {
                    alignSelection();
                }
            }
            else{
                // Page mode ignores programmatic. A forward scroll adds pageIndex rows, while a
                // backward scroll always subtracts a full page of rowNum rows, as alignSelection
                // does in page mode.
                if(pageScrollPending){
                    int selectItem;
                    int moveOffset = pageIndex * getNumColumns();
                    
                    if (scrollingDown) {
                        selectItem = getSelectedItemPosition() + moveOffset;
                        
                        if (selectItem > getAdapter().getCount() - 1) {
                            selectItem = getAdapter().getCount() - 1;
                        }
                        Log.d(tag, 
                                "1111mIsScrollingDown = " + scrollingDown 
                                + " / 总项 = " + (getAdapter().getCount() - 1) + " / 选中项 = " + selectItem);
                    }
                    else {
                        selectItem = getSelectedItemPosition()-getRowNum()*getNumColumns();
                        Log.d(tag, 
                                "2222mIsScrollingDown = " + scrollingDown 
                                + " / 总项 = " + (getAdapter().getCount() - 1) + " / 选中项 = " + selectItem);

                        if (selectItem < 0) {
                            selectItem = 0;
                        }
                    }

                    if (getSelectedItemPosition() != selectItem && selectItem >= 0) {
                        setSelection(selectItem);
                    }
                    pageScrollPending = false;
                }
                
            }
            // Both flags reset on every idle, whatever the mode.
            scrolling = false;
            programmatic = false;
        }
        else {
            // Touch drags and flings also set scrolling, which blocks keys until the list is idle.
            scrolling = true;
        }

        // The outside listener sees every state change after the grid's own handling.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The first real height arrives here, so an adapter held back by setAdapter is applied
        // now, once.
        if (oldh == 0 && adapter != null) {
            // Defer until size is known
            setAdapter(adapter);
            // Dropping the held adapter keeps it from being set a second time.
            adapter = null;
        }

        // Any change in width or height resizes the children and shifts the focus border.
        if (w != oldw || h != oldh) {
            resizeItems(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Any move marks the interaction as touch; key-driven page scrolls reset this to
                // false.
                this.touchMoved = true;
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no height yet, the adapter is held for onSizeChanged; a null adapter, or a grid
        // that is already laid out, goes straight to the superclass.
        if (getHeight() == 0 && adapter != null) {
            // Layout hasn't happened yet; we need the height
            this.adapter = adapter;
        }
        else {
            super.setAdapter(adapter);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        super.setHorizontalSpacing(horizontalSpacing);
    }

    public void setOnPageScrollListener(FocusCallback listener) {
        this.pageScrollListener = listener;
    }

    /**
     * Outside listeners are stored and called from this grid's callbacks. Only the grid itself is
     * registered with the superclass, so the grid's handling always runs first.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // User calls this function trying to add OnScrollListener
        if (listener != this) {
            scrollListener = listener;
        }
        else {
            super.setOnScrollListener(listener);
        }
    }

    public void setPageScrollGridViewHelper(FocusBorder helper) {
        this.helper = helper;
    }

    /**
     * Set row number.
     * 
     * @param row Row number to set.
     * @throws InvalidParameterException
     */
    public void setRowNum(int row) {
        if (row <= 0) {
            throw new InvalidParameterException("Row must > 0");
        }
        this.rowNum = row;
    }

    public void setScrollByPage(boolean flag) {
        scrollByPage = flag;
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        super.setVerticalSpacing(verticalSpacing);
    }

    @Override
    public void smoothScrollBy(int distance, int duration) {
        // The direction comes from the sign: a positive distance is downward, and zero counts as
        // upward. The page listener hears the direction before the scroll starts.
        scrollingDown = (distance > 0);

        if (pageScrollListener != null) {
            pageScrollListener.onFocusStateChanged(scrollingDown);
        }
        super.smoothScrollBy(distance, duration);
    }
}
