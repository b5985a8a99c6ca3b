// Stand-in for the droidlover XRecyclerView library (cn.droidlover.xrecyclerview), not served here;
// built over the real support RecyclerView and SwipeRefreshLayout.
package cn.droidlover.xrecyclerview;

/** Told when a next page starts loading and when loading ends. */
public interface LoadMoreUIHandler {

    void onLoading();

    void onLoadFinish(boolean hasMore);
}
