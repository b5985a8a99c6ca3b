/*
 * Sets the usage-notice screen's title and layout. It binds no views and ignores both network
 * callbacks.
 */
package com.obletro.oldmen.ui.activity.life;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseActivity;

/**
 * 使用须知
 */
public class NoticeForUseActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        title = "使用须知";
        return R.layout.activity_notice_for_use;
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
