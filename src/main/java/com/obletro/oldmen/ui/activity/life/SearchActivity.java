/*
 * Sets the search screen's title and layout only. View setup and both network callbacks are empty,
 * so no search is run here.
 */
package com.obletro.oldmen.ui.activity.life;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseActivity;

public class SearchActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        title = "搜索";
        return R.layout.activity_search;
    }

    @Override
    protected void initViewsAndData() {

    }

    @Override
    protected void onFailure(int rCode, String rMessage) {
    }

    @Override
    protected void onSuccess(int rCode, String rResultJsonData) {
    }
}
