// Stand-in for the droidlover XRecyclerView library (cn.droidlover.xrecyclerview), not served here;
// built over the real support RecyclerView and SwipeRefreshLayout.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The list inside a pull-to-refresh layout, and an empty view shown instead of it on showEmpty and
 * whenever the list's adapter is left with no rows.
 * refreshState shows or hides the refreshing spinner.
 */
public class XRecyclerContentLayout extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final XRecyclerView recyclerView;
    private View emptyView;

    public XRecyclerContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new XRecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.onRefresh();
            }
        });
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.setStateCallback(new XRecyclerView.StateCallback() {
            @Override
            public void notifyEmpty() {
                showEmpty();
            }

            @Override
            public void notifyContent() {
                showContent();
            }
        });
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void emptyView(View view) {
        emptyView = view;
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void refreshState(boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(isRefresh);
    }

    public void showEmpty() {
        emptyView.setVisibility(VISIBLE);
        swipeRefreshLayout.setVisibility(GONE);
    }

    public void showContent() {
        swipeRefreshLayout.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }
}
