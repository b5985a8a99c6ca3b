/*
 * Shows search results in a pull-to-refresh list whose LifeMainAdapter receives four identical
 * fixed strings at startup. Refreshing fetches nothing and only stops the spinner after two
 * seconds. Both network callbacks are empty.
 */
package com.obletro.oldmen.ui.activity.life;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.LifeMainAdapter;
import com.obletro.oldmen.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LifeMainAdapter adapter;

    @Override
    protected int getContentView() {
        title = "搜索结果";
        return R.layout.activity_search_result;
    }

    @Override
    protected void initViewsAndData() {
        // 设置刷新  
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        ListView mListView = (ListView) findViewById(R.id.lv);
        // 设置下拉圆圈上的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_answer_red, R.color.color_main_btn_color_normal, R.color.life_top_color);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // This adapter gets the activity itself as its context, not the application context.
        adapter = new LifeMainAdapter(this);
        mListView.setAdapter(adapter);

        List<String> list = new ArrayList<>();
        list.add("asdf");
        list.add("asdf");
        list.add("asdf");
        list.add("asdf");

        adapter.replaceList(list);

    }

    @Override
    public void onRefresh() {
        // The Handler binds to the main thread's looper, because onRefresh is called there. The
        // task therefore runs on that thread after 2000 ms and can safely update the view.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 更新完后调用该方法结束刷新  
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

    /**
     * No request is sent from this screen, so both callbacks do nothing.
     */
    @Override
    protected void onFailure(int rCode, String rMessage) {
    }

    @Override
    protected void onSuccess(int rCode, String rResultJsonData) {
    }
}
