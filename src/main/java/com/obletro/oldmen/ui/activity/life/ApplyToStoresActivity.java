/*
 * Shows a pull-to-refresh list of applicable stores whose adapter is given a one-item list of
 * fixed text at startup. A refresh loads nothing and only stops the spinner after two seconds.
 * Both network callbacks are empty.
 */
package com.obletro.oldmen.ui.activity.life;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.ApplyToStoresAdapter;
import com.obletro.oldmen.base.BaseActivity;

import java.util.ArrayList;

/**
 * 适用商家列表
 */
public class ApplyToStoresActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ApplyToStoresAdapter adapter;

    @Override
    protected int getContentView() {
        title = "适用商店";
        return R.layout.activity_apply_to_stores;
    }

    @Override
    protected void initViewsAndData() {
        // 设置刷新  
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        ListView mListView = (ListView) findViewById(R.id.lv);
        // 设置下拉圆圈上的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_answer_red, R.color.color_main_btn_color_normal, R.color.life_top_color);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The adapter is built with the application context rather than the activity.
        adapter = new ApplyToStoresAdapter(getApplicationContext());
        mListView.setAdapter(adapter);

        ArrayList<String> list = new ArrayList<>();
        list.add("hello");
        adapter.replaceList(list);


    }

    @Override
    public void onRefresh() {
        // new Handler() binds to the current thread's looper. onRefresh runs on the main thread,
        // so the delayed task also runs there and may touch the view.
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
