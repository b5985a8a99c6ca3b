/*
 * A footer inflated from widget_load_more_footer that responds to the list's load-more callbacks.
 * It starts out as the layout defines it, onLoading turns it into a visible spinner with loading
 * text, and onLoadFinish swaps the spinner for a message saying whether more data remains.
 */
package com.obletro.oldmen.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obletro.oldmen.R;

import cn.droidlover.xrecyclerview.LoadMoreUIHandler;

/**
 * 列表底部“加载更多”：加载时转圈，加载完显示是否还有更多。
 */
public class LoadMoreFooter extends LinearLayout implements LoadMoreUIHandler {
    private ProgressBar progressBar;
    private TextView tvMsg;

    public LoadMoreFooter(Context context) {
        super(context);
        // Inflating into this view makes the layout's views its children, so the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.widget_load_more_footer, this);
        progressBar = (ProgressBar) findViewById(R.id.load_more_progress);
        tvMsg = (TextView) findViewById(R.id.load_more_msg);
    }

    @Override
    public void onLoading() {
        // The footer is made visible here, and onLoadFinish leaves it visible so the finish text
        // stays on screen.
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        tvMsg.setText("正在加载...");
    }

    @Override
    public void onLoadFinish(boolean hasMore) {
        progressBar.setVisibility(GONE);
        // When hasMore is false the end-of-list text shows, and it stays until the next onLoading.
        tvMsg.setText(hasMore ? "上拉加载更多" : "没有更多数据了");
    }
}
