/*
 * Configures the shared BaseOrderActivity for volunteer records by returning type 0, the
 * my_volunteer string as title and the inherited strTitles array, and leaves both request
 * callbacks empty.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseOrderActivity;

public class VolunteerRecordActivity extends BaseOrderActivity {

    @Override
    protected int getType() {
        return 0;
    }

    @Override
    protected String setTitle() {
        return  getString(R.string.my_volunteer);
    }

    @Override
    protected String[] setTitles() {
        return strTitles;
    }

    @Override
    protected void onSuccess(int requestCode, String result) {
    }

    @Override
    protected void onFailure(int requestCode, String errorMsg) {

    }

}
