/*
 * Sets up the shared order screen for life-service orders, using order type 2, the inherited tab
 * titles, a fixed screen title and empty request callbacks.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import com.obletro.oldmen.base.BaseOrderActivity;

public class LifeServiceActivity extends BaseOrderActivity {
    @Override
    protected String[] setTitles() {
        return strTitles;
    }

    @Override
    protected int getType() {
        return 2;  //生活服务
    }

    @Override
    protected String setTitle() {
        return "生活服务订单";
    }

    @Override
    protected void onFailure(int code, String msg) {

    }

    @Override
    protected void onSuccess(int code, String result) {

    }
}
