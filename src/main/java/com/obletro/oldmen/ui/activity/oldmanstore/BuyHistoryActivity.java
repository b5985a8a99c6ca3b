/*
 * Sets up the shared order screen as purchase history by supplying the title, the second title set
 * and type 3, and leaves both response callbacks empty.
 */
package com.obletro.oldmen.ui.activity.oldmanstore;

import com.obletro.oldmen.base.BaseOrderActivity;

/**
 * 购买记录的类
 */
public class BuyHistoryActivity extends BaseOrderActivity {

	@Override
	protected String setTitle() {
		return "购买记录";
	}

	@Override
	protected String[] setTitles() {
		return strTitles2;
	}

	@Override
	protected int getType() {
		return 3;
	}

	@Override
	protected void onFailure(int requestCode, String errorMsg) {

	}

	@Override
	protected void onSuccess(int requestCode, String responseJson) {

	}

}
