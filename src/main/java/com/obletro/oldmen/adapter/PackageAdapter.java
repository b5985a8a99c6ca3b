/*
 * Reuses the rows of JiazhengListAdapter for service packages and installs its own holderClick in
 * the constructor, which tells the two buttons apart by view id. The booking button hands the
 * package to ShenghuoyudingActivity. The other button sends an order without payment and, on
 * success, opens the user's life service orders, reporting every outcome with a toast.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.model.JiazhengListModle;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.ui.activity.shehuoService.ShenghuoyudingActivity;
import com.obletro.oldmen.ui.activity.userinfo.LifeServiceActivity;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.lzy.okhttputils.model.HttpParams;

/**
 * Package rows: the same rows as JiazhengListAdapter, whose buttons act by themselves since the
 * package screen sets no holderClick. 预定 opens the booking screen with the package; the other
 * button orders it without payment and opens the life service orders.
 */
public class PackageAdapter extends JiazhengListAdapter {
    public PackageAdapter(Context context) {
        super(context);
        // Set once here, so every PackageAdapter handles its own clicks, but a later
        // setHolderClick by a caller would replace this one.
        setHolderClick(new ViewHolderClick<JiazhengListModle>() {
            @Override
            public void onViewClick(View v, JiazhengListModle data, int position) {
                // Any other view id is ignored.
                switch (v.getId()) {
                    case R.id.btn_yuding:
                        startActivity(new Intent(PackageAdapter.this.context, ShenghuoyudingActivity.class)
                                .putExtra("JiazhengListModle", data));
                        break;
                    case R.id.button:
                        submitDataNoPay(data.getId());
                        break;
                }
            }
        });
    }

    /**
     * Posts the package id, the stored user id and a fixed payType of "2" as request code 3, and
     * handles the reply itself instead of through a caller's callback.
     */
    private void submitDataNoPay(String id) {
        HttpParams params = new HttpParams();
        params.put("itemId", id);
        params.put("userId", SharedPrefUtils.getString(context, "USERID"));
        params.put("payType", "2");
        RequestManager.post(3, Urls.SHOPYUDING, params, new RequestCallback() {
            @Override
            public void onSuccessCallback(int responseCode, String message) {
                // Only a successful result leaves this screen; a rejected order stays here and
                // shows the message from the reply.
                ResultBean result = ResultUtil.getResult(message, false);
                if (result.isSuccess()) {
                    ToastUtil.show("预订成功");
                    startActivity(new Intent(context, LifeServiceActivity.class));
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }

            @Override
            public void onFailureCallback(int errorCode, String message) {
                ToastUtil.show("提交失败，请检查网络");
            }
        });
    }
}
