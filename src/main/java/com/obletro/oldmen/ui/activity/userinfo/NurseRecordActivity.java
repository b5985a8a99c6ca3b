/*
 * Shows nurse records through BaseOrderActivity, with order type 1, the inherited strTitles tabs
 * and the my_nursing title. Both request callbacks are left empty.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseOrderActivity;

public class NurseRecordActivity extends BaseOrderActivity {
    @Override
    protected void onFailure(int code, String msg) {

    }

    @Override
    protected void onSuccess(int code, String data) {

    }

    @Override
    protected int getType() {
        return 1;
    }

    @Override
    protected String[] setTitles() {
        return strTitles;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.my_nursing);
    }

}
