/*
 * A horizontal AdapterView. rebuild() creates a child for every adapter row, onMeasure sizes each
 * row at its natural width, and onLayout places the rows side by side, shifted left by mScrollX.
 * Touches go to the children first and then to a GestureDetector. Its scroll events move mScrollX
 * within the content width, and its taps fire the item click for the child under the finger. An
 * adapter observer rebuilds every child whenever the data changes or is invalidated. Selection is
 * not supported.
 */
package com.obletro.oldmen.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的每一行从左到右排开，可左右拖动，点击一行回调 OnItemClickListener。
 * All rows are built at once (the lists it shows are short category rows).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Pixels the content is shifted left, kept between 0 and mContentWidth minus the view width.
     */
    private int mScrollX;
    /**
     * Total width of all children, set in each layout pass and read by scrollContent.
     */
    private int mContentWidth;
    private final GestureDetector mGesture;
    private final Rect mRect = new Rect();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the detector go on to report scroll and tap
                // events for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises the scroll and
                // reveals rows further right.
                scrollContent((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mRect);
                    if (mRect.contains((int) e.getX(), (int) e.getY())) {
                        // The child index is also the adapter position, because rebuild adds one
                        // child per row, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        // Registering before the first rebuild means later data changes rebuild the rows
        // automatically.
        mAdapter.registerDataSetObserver(mObserver);
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void rebuild() {
        // Old rows are handed back as convert views, so the adapter may reuse them.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        // The InLayout variants add and remove children without requesting a layout for each one,
        // so the single requestLayout at the end covers them all.
        removeAllViewsInLayout();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Old row i is offered for position i. Positions beyond the old child count get no
            // convert view.
            View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
            addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children may be at most the parent's height, unless the parent's height is unspecified;
        // then its spec is passed through unchanged.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified width lets each row take its own natural width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // An exact height is kept; otherwise the tallest row decides the height. The width always
        // takes the spec's size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Rows sit at the top, each one starting where the previous one ended, minus the
            // scroll. With widths 100 and 120 and mScrollX 30, the lefts are -30 and 70.
            child.layout(x - mScrollX, 0, x - mScrollX + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mContentWidth = x;
    }

    private void scrollContent(int dx) {
        // Content 500 wide in a 320-wide view allows a scroll of 0 to 180. Content narrower than
        // the view allows no scrolling.
        int maxScroll = Math.max(0, mContentWidth - getWidth());
        mScrollX = Math.max(0, Math.min(mScrollX + dx, maxScroll));
        // Scrolling works by laying the children out again at new offsets, not through View
        // scrolling.
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, but the detector's answer decides whether this view keeps
        // receiving the gesture.
        super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev);
    }
}
