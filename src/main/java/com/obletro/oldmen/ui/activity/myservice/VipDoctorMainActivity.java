/*
 * Sets the screen title from the launching intent's data URI: the title query parameter when it is
 * non-empty, otherwise the targetId parameter. View setup and the network callbacks are empty.
 */
package com.obletro.oldmen.ui.activity.myservice;

import android.text.TextUtils;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseActivity;

public class VipDoctorMainActivity extends BaseActivity {

    @Override
    protected int getContentView() {

        // The activity must be started with a data URI, because the query is read straight from
        // getData().
        String intentTitle = getIntent().getData().getQueryParameter("title");
        String targetId = getIntent().getData().getQueryParameter("targetId");
        if (!TextUtils.isEmpty(intentTitle)) {
            title = intentTitle;
        } else {
            title = targetId;
        }

        return R.layout.activity_vip_doctor_main;
    }

    @Override
    protected void initViewsAndData() {

    }




    @Override
    protected void onSuccess(int TASKID, String result) {

    }

    @Override
    protected void onFailure(int TASKID, String result) {

    }
}
