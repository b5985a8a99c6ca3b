// Stand-in for the droidlover XRecyclerView library (cn.droidlover.xrecyclerview), not served here;
// built over the real support RecyclerView and SwipeRefreshLayout.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView with pull-to-refresh (through the SwipeRefreshLayout it sits in) and load more:
 * when a scroll stops with the last row in view and the current page is below the total, the next page is
 * asked for once, until setPage reports it.
 */
public class XRecyclerView extends RecyclerView {

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore(int page);
    }

    /** Told after each change of the adapter's rows whether there are none (the content layout shows its empty view). */
    public interface StateCallback {
        void notifyEmpty();

        void notifyContent();
    }

    private StateCallback stateCallback;
    private OnRefreshAndLoadMoreListener onRefreshAndLoadMoreListener;
    private LoadMoreUIHandler loadMoreUIHandler;
    private View loadMoreView;
    private int currentPage = 1;
    private int totalPage = 1;
    private boolean isLoadingMore = false;

    public XRecyclerView(Context context) {
        super(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LayoutManager layoutManager = getLayoutManager();
                if (newState != SCROLL_STATE_IDLE || getAdapter() == null) return;
                int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                if (last >= getAdapter().getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    public XRecyclerView verticalLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return this;
    }

    /** Shows the adapter's rows followed by the load-more view; a null adapter is ignored. */
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) return;
        super.setAdapter(new FooterAdapter(adapter));
    }

    /** A line of the given colour and height between rows. */
    public XRecyclerView horizontalDivider(int colorRes, int dimenRes) {
        final Paint paint = new Paint();
        paint.setColor(getResources().getColor(colorRes));
        final int height = getResources().getDimensionPixelSize(dimenRes);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(0, 0, 0, height);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
                }
            }
        });
        return this;
    }

    public void setStateCallback(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    public void setRefreshEnabled(boolean enabled) {
        ((SwipeRefreshLayout) getParent()).setEnabled(enabled);
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.onRefreshAndLoadMoreListener = listener;
    }

    public void setLoadMoreView(View view) {
        this.loadMoreView = view;
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        this.loadMoreUIHandler = handler;
    }

    /** The page last loaded and the number of pages: more can load while current < total. */
    public void setPage(int currentPage, int totalPage) {
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        isLoadingMore = false;
        loadMoreUIHandler.onLoadFinish(currentPage < totalPage);
    }

    /** Called by the content layout on a pull down. */
    void onRefresh() {
        onRefreshAndLoadMoreListener.onRefresh();
    }

    private void loadMore() {
        if (isLoadingMore || currentPage >= totalPage) return;
        isLoadingMore = true;
        loadMoreUIHandler.onLoading();
        onRefreshAndLoadMoreListener.onLoadMore(currentPage + 1);
    }

    /** The given adapter's rows, then the load-more view as the last row. */
    private class FooterAdapter extends Adapter<ViewHolder> {

        private static final int TYPE_FOOTER = Integer.MIN_VALUE;
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    if (FooterAdapter.this.inner.getItemCount() == 0) {
                        stateCallback.notifyEmpty();
                    } else {
                        stateCallback.notifyContent();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (loadMoreView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position < inner.getItemCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                if (loadMoreView.getParent() != null) {
                    ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
                }
                loadMoreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(loadMoreView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
