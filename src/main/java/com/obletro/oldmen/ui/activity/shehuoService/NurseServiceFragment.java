/*
 * Shows a paged, pull-to-refresh list of nurses for the logged-in user. setData binds a
 * NurseAdapter over mData and requests page 1. Refresh resets pageNo to 1 and load more raises it;
 * both call getNurse with request code 1. Page 1 results replace the rows and later pages are
 * appended. Code 2 handles a booking response, and success opens NurseRecordActivity. The adapter
 * is handed this fragment; this class itself sends only code 1.
 */
package com.obletro.oldmen.ui.activity.shehuoService;

import android.content.Intent;
import android.view.View;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.NurseAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.model.NurseDetailsModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.ui.activity.userinfo.NurseRecordActivity;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *护老员
 */
public class NurseServiceFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView mListView;
    private NurseAdapter adapter;
    /**
     * The page most recently requested, starting at 1.
     */
    private int pageNo = 1;
    /**
     * The list the adapter was created with; it is cleared and passed back when page 1 comes back
     * empty.
     */
    private List<NurseDetailsModel> mData = new ArrayList<>();

    @Override
    protected int getContentVew() {
        return R.layout.activity_volunteer_service_item_list;
    }

    @Override
    protected void initViews(View view) {
        mListView = (XListView) view.findViewById(R.id.list);

    }

    @Override
    protected void setData() {
        adapter = new NurseAdapter(context, mData, this);
        mListView.setAdapter(adapter);
        // Both pull gestures start enabled; an empty page turns load more off.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        getNurse();
    }

    private void getNurse() {
        HttpParams params = new HttpParams();
        // The user comes from the "USERID" preference, and the page number is sent as text.
        params.put("userId", SharedPrefUtils.getString(context, "USERID"));
        params.put("pageNo", pageNo + "");
        doGet(1, Urls.getNurse, params);
    }

    @Override
    protected void onSuccess(int i, String s) {
        ResultBean result = ResultUtil.getResult(s, false);
        switch (i) {
            case 1:
                if (result.isSuccess()) {
                    Gson gson = new Gson();
                    List<NurseDetailsModel> list = gson.fromJson(result.getResult(), new TypeToken<List<NurseDetailsModel>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {

                        // Example: page 1 returns 10 rows, which replace the list; load more asks
                        // for page 2, and its 10 rows are appended to make 20.
                        if (pageNo == 1) {
                            adapter.replaceList(list);
                        } else {
                            adapter.addList(list);
                        }
                        mListView.setPullLoadEnable(true);

                    } else {
                        // An empty first page clears any rows left from before a refresh; an empty
                        // later page only shows a toast.
                        if (pageNo > 1) {
                            ToastUtil.show("没有更多数据");
                        } else if (pageNo == 1) {
                            mData.clear();
                            adapter.replaceList(mData);
                        }
                        // Any page with rows turns load more on again.
                        mListView.setPullLoadEnable(false);
                    }
                    // Both indicators are stopped whichever gesture started the load, and the
                    // refresh time is stamped as yyyy-MM-dd HH:mm:ss.
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    mListView.setRefreshTime(dateFormat.format(System.currentTimeMillis()));

                } else {
                    // A server-side failure goes through onFailure, so the page rollback and
                    // indicator stops apply to it too.
                    onFailure(i, result.getMsg());
                }
                break;
            case 2:
                if (result.isSuccess()) {

                    ToastUtil.show("预约成功");
                    // Success opens the booking record screen; a failure shows a fixed text, not
                    // the server message.
                    startActivity(new Intent(context, NurseRecordActivity.class));
                }else {
                    ToastUtil.show("预约失败");
                }
                break;
        }
    }

    @Override
    protected void onFailure(int i, String s) {
        ToastUtil.show(s);
        // A failed load-more steps pageNo back, so the next one asks for the same page again.
        if (i == 1 && pageNo > 1) {
            pageNo--;
        }
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response replace the rows instead of appending them.
        pageNo = 1;
        getNurse();
    }

    @Override
    public void onLoadMore() {
        // pageNo rises before the response arrives; onFailure steps it back if the load fails.
        pageNo++;
        getNurse();
    }

}
