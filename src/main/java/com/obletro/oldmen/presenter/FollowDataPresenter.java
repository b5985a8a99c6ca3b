/*
 * Builds the paged follow-up data query for the list screen and has that screen send it. Each
 * number goes out as a decimal string.
 */
package com.obletro.oldmen.presenter;

import com.lzy.okhttputils.model.HttpParams;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.ui.activity.FollowDataListActivity;

/**
 * 随访数据：按类型分页请求，结果以请求号 = 类型回到页面的 onSuccess/onFailure
 */
public class FollowDataPresenter {

    private final FollowDataListActivity activity;

    public FollowDataPresenter(FollowDataListActivity activity) {
        this.activity = activity;
    }

    public void getData(String userId, int type, int currentPage, int pageSize) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("type", type + "");
        params.put("pageNo", currentPage + "");
        params.put("pageSize", pageSize + "");
        // The data type doubles as the request id, so the screen can tell which type a reply
        // belongs to.
        activity.doGet(type, Urls.flupData, params);
    }
}
