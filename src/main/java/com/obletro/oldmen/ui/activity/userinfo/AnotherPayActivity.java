/*
 * Sets up the shared order screen for one kind of order: the base class gets this title, the
 * strTitles3 tab titles and type code 4, and network replies are ignored.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import com.obletro.oldmen.base.BaseOrderActivity;

public class AnotherPayActivity extends BaseOrderActivity {
    @Override
    protected void onFailure(int code, String msg) {

    }

    @Override
    protected void onSuccess(int code, String msg) {

    }

    @Override
    protected String[] setTitles() {
        return strTitles3;
    }

    @Override
    protected String setTitle() {
        return "代付订单";
    }

    @Override
    protected int getType() {
        return 4;
    }
}
