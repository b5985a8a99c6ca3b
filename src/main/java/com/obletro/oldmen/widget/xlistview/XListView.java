/*
 * Adds pull-to-refresh and load-more to a ListView by intercepting touch moves. onTouchEvent grows
 * the header while the list is at its top and the finger moves down, and it adds upward pull at
 * the last row to mFooterPull. On release it starts a refresh or a load, or collapses the header.
 * startRefresh and startLoadMore set their flags and call the listener. The caller must end each
 * one with stopRefresh or stopLoadMore, which clear the flags so later pulls work again. Tapping
 * the footer also starts a load once pull-load is enabled.
 */
package com.obletro.oldmen.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.oldmen.R;

/**
 * 下拉刷新、上拉加载更多的 ListView.
 * It always holds exactly one header row of its own (the pull-to-refresh header, zero high while
 * idle), so callers' item positions start at 1. The footer row is added once, at the first
 * setAdapter, so it stays after the caller's own footers.
 */
public class XListView extends ListView {

    /** Pull distance is divided by this, so the header follows the finger at a damped rate. */
    private static final float OFFSET_RADIO = 1.8f;
    /** Pulling the last row up by more than this starts loading more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * May be null; the start methods then only change the hints and flags.
     */
    private IXListViewListener mListViewListener;

    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * 60 dp in pixels. The header must be pulled past this height to trigger a refresh, and it is
     * held at this height while refreshing.
     */
    private int mHeaderContentHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private View mFooterView;
    private TextView mFooterHint;
    /**
     * False until setPullLoadEnable(true), so by default the footer shows no hint and ignores
     * taps.
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Makes sure setAdapter adds the footer only once.
     */
    private boolean mIsFooterReady = false;
    /**
     * Damped upward pull at the bottom during the current gesture; it is reset on each DOWN and on
     * release.
     */
    private int mFooterPull;

    /**
     * -1 marks that no gesture is in progress. The next event seeds it from its position, so the
     * first delta is zero even if no DOWN was seen.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.widget_xlistview_header, null);
        mHeaderContent = headerView.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint);
        mHeaderTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        mHeaderContentHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // Collapses the header before it is added, so the list opens with the header row showing
        // nothing.
        setHeaderHeight(0);
        addHeaderView(headerView);

        mFooterView = inflater.inflate(R.layout.widget_xlistview_footer, null);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint);
        // The hint stays hidden until pull-load is enabled.
        mFooterHint.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Later setAdapter calls reuse the same footer instead of adding a second one.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // A header left open by a pull is closed when refresh is turned off.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterHint.setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
        } else {
            // Re-enabling clears a pending load, so the next tap or pull can start a new one.
            mPullLoading = false;
            mFooterHint.setVisibility(View.VISIBLE);
            mFooterHint.setText("查看更多");
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            // Collapsing the header ends the refresh on screen, and the hint goes back to its idle
            // text.
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // Only the text returns to its idle form; the footer stays visible.
            mFooterHint.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新：" + time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0. Height 10 with a -36 px move (-20
        // after damping) gives 0 instead of -10.
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        // Reads the height back from the layout params, so it reflects the last setHeaderHeight
        // even before layout has run.
        return mHeaderContent.getLayoutParams().height;
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderHint.setText("正在刷新...");
        // Holds the header open at its trigger height while the refresh runs.
        setHeaderHeight(mHeaderContentHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Blocks a second load from a tap or pull while one is pending.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mFooterPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Header pulling applies only while the header row is at the top and either the
                // header is already open or the finger moves down. That is why an upward move
                // shrinks an open header.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // The header grows by the move divided by 1.8, so a 90-px downward move adds
                    // 50 px.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(getHeaderHeight() > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned at its top while the header changes size.
                    setSelection(0);
                    // Returning here skips super.onTouchEvent, so the list does not scroll during
                    // a header pull.
                    return true;
                }
                if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    // deltaY is negative here, so subtracting adds to the pull. The value is
                    // truncated per event, so a single 100-px upward move adds 55, which passes
                    // the 50 threshold.
                    mFooterPull -= (int) (deltaY / OFFSET_RADIO);
                    mFooterHint.setText(mFooterPull > PULL_LOAD_MORE_DELTA ? "松开载入更多" : "查看更多");
                }
                break;
            default:
                mLastY = -1;
                // On release, a header pulled past the trigger height starts a refresh. A shorter
                // pull, or any pull with refresh disabled, just collapses the header.
                if (getHeaderHeight() > 0 && !mPullRefreshing) {
                    if (mEnablePullRefresh && getHeaderHeight() > mHeaderContentHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // startLoadMore itself ignores the call while a load is pending.
                if (mEnablePullLoad && mFooterPull > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                mFooterPull = 0;
                break;
        }
        // Every event except a header-pull move still reaches ListView, so normal scrolling and
        // item clicks keep working.
        return super.onTouchEvent(ev);
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called from startRefresh when a long enough pull is released; the header stays open
         * until stopRefresh.
         */
        void onRefresh();

        /**
         * Called from startLoadMore on a footer tap or a long enough upward pull; further loads
         * are blocked until stopLoadMore.
         */
        void onLoadMore();
    }
}
