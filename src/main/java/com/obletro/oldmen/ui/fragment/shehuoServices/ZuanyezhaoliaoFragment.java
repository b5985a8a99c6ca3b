/*
 * Shows a row of service category tabs above a list of goods, and lets the user open a booking
 * screen or place an order without paying. initViews reads the parent id from the arguments and
 * requests the tab list. A successful tab response keeps only tabs with num above zero, reselects
 * the remembered tab and requests that tab's goods, whose response fills the lower list. Every
 * request goes through doGet or doPost with its own request code, and onSuccess branches on that
 * code. The fields tipe and tipeNo hold the selected tab's id and index, and the tab click, the
 * tab reload, pull-to-refresh and load-more all share them.
 */
package com.obletro.oldmen.ui.fragment.shehuoServices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.JiazhengListAdapter;
import com.obletro.oldmen.adapter.JiazhengTipeAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.JiazhengListModle;
import com.obletro.oldmen.model.Jiazhengtipe;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.ui.activity.shehuoService.PackageActivity;
import com.obletro.oldmen.ui.activity.shehuoService.ShenghuoyudingActivity;
import com.obletro.oldmen.ui.activity.userinfo.LifeServiceActivity;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.HorizontalListView;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 专业照料
 */
public class ZuanyezhaoliaoFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     *   标题
     */
    private static final int CODE_REQUEST_GOODS_LIEBIAO = 1;
    /**
     *   数据
     */
    private static final int CODE_REQUEST_GOODS_SHUJU = 2;
    /**
     * 订单增加
     */
    private static final int CODE_SUBMIT_DATA_NO_PAY = 3;
    /**
     * Goods of the selected tab; they are emptied whenever the tab changes or the tab list
     * reloads.
     */
    private JiazhengListAdapter jiazhengListAdapter;
    /**
     * Tabs built from the filtered category list; the highlighted index is set through
     * setSleckindax.
     */
    private JiazhengTipeAdapter jiazhengTipeAdapter;
    private HorizontalListView titlie_listview;
    /**
     * Page number sent as pageNo with each goods request; onRefresh resets it to 1 and onLoadMore
     * adds one, but a successful response always replaces the list rather than appending to it.
     */
    private int pageNo = 1;
    private XListView listView;
    private SimpleDateFormat mDateFormat;
    private Button btnPackage;
    /**
     * Id read from the arguments; it is the parentId of the tab request and is also passed on to
     * PackageActivity.
     */
    private String parentId;
    private String TAG = "DuihuanFragment";
    /**
     * Index of the selected tab; a tab click sets it and the next tab-list reload reuses it.
     */
    private int tipeNo = 0;
    private int type;
    /**
     * Id of the selected tab, sent as parentId of the goods request; it holds "1" until a tab
     * response or a click replaces it.
     */
    private String tipe = "1";
    /**
     * 页面初始化
     */
    @Override
    protected void initViews(View view) {
        // The fragment needs arguments holding the string "id" and the int "type"; without a
        // Bundle, getArguments returns null and this line throws.
        Bundle d = getArguments();
        parentId = d.getString("id");
        type = d.getInt("type");
        mDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        listView = (XListView) view.findViewById(R.id.list);
        // Both pull gestures start off; refresh is switched on only after a non-empty goods page
        // arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        titlie_listview = ((HorizontalListView) view.findViewById(R.id.title_listview));
        btnPackage = (Button) view.findViewById(R.id.btnPackage);
        btnPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, PackageActivity.class).putExtra("parentId",parentId));
            }
        });
        jiazhengTipeAdapter = new JiazhengTipeAdapter(getActivity());
        jiazhengListAdapter = new JiazhengListAdapter(getActivity());
        titlie_listview.setAdapter(jiazhengTipeAdapter);
        titlie_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A click takes the tapped tab's id, requests its goods, empties the old goods and
                // highlights the tab; tipeNo keeps the index so that a later tab reload selects
                // the same tab.
                tipe = ((Jiazhengtipe) jiazhengTipeAdapter.getItem(i)).getId();
                requestGoodsList(tipe);
                jiazhengListAdapter.removeAll();
                jiazhengTipeAdapter.setSleckindax(i);
                jiazhengTipeAdapter.notifyDataSetChanged();
                tipeNo = i;
            }
        });
        listView.setAdapter(jiazhengListAdapter);
        jiazhengListAdapter.setHolderClick(new CommonBaseAdapter.ViewHolderClick<JiazhengListModle>() {
            @Override
            public void onViewClick(View view, JiazhengListModle data, int position) {
                // 处理不同按钮点击事件
                switch (view.getId()) {
                    // Reserve opens the booking screen with the tapped row's model as the extra
                    // "JiazhengListModle".
                    case R.id.btn_yuding:// 预定
                        Intent intent = new Intent(getActivity(), ShenghuoyudingActivity.class);
                        intent.putExtra("JiazhengListModle", (JiazhengListModle) jiazhengListAdapter.getItem(position));
                        startActivity(intent);
                        break;
                    case R.id.button:// 提交订单（不支付）
                        // The other button orders the row's item by its id without payment; the
                        // response returns under CODE_SUBMIT_DATA_NO_PAY.
                        submitDataNoPay(data.getId());
                        break;
                }
            }
        });
        // Starts the chain: the tab list comes first, and its success handler then loads the goods
        // of the selected tab.
        LoadtitleList(parentId);
    }

    /**
     * 请求标题列表
     */
    private void LoadtitleList(String id) {
        HttpParams params = new HttpParams();
        params.put("parentId", id);
        // itemType "1" asks for the tab list under the fragment's parent id, while
        // requestGoodsList sends itemType "2" with a tab id as parentId.
        params.put("itemType", "1");
        params.put("userId", SharedPrefUtils.getString(context, "USERID"));
        doGet(CODE_REQUEST_GOODS_LIEBIAO, Urls.SHOP_TITLE, params);
    }

    /**
     * 请求数据
     */
    private void requestGoodsList(String strtype) {
        // The dialog opened here is closed by stopLoadingDialog at the top of onSuccess or
        // onFailure.
        startLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("pageNo", pageNo + "");
        params.put("parentId", strtype);
        params.put("itemType", "2");
        params.put("userId", SharedPrefUtils.getString(context, "USERID"));
        doGet(CODE_REQUEST_GOODS_SHUJU, Urls.SHOPTIPE, params);
    }

    /**
     * 请求失败
     */
    @Override
    protected void onFailure(int whichPager, String response) {
        stopLoadingDialog();
        // A non-empty message from the server or the network layer is shown and logged; an empty
        // one gets a generic network error text instead.
        if (!TextUtils.isEmpty(response)) {
            ToastUtil.show(response);
            LogUtils.e(TAG, response);
        } else {
            ToastUtil.show("网络异常或数据错误");
        }
        // Both spinners are stopped so that a failed pull does not keep spinning.
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    /**
     * 请求数据成功
     */
    @Override
    protected void onSuccess(int whichPager, String response) {
        stopLoadingDialog();
        ResultBean result = ResultUtil.getResult(response, false);
        // Order submissions enter this branch even when unsuccessful, so their case below shows
        // the server message instead of onFailure doing so. For example, a failed submit toasts
        // result.getMsg() and still stops the spinners.
        if (result.isSuccess() || whichPager == CODE_SUBMIT_DATA_NO_PAY) {
            switch (whichPager) {
                case CODE_REQUEST_GOODS_SHUJU:
                    List<JiazhengListModle> productList = new Gson().fromJson(result.getResult(), new TypeToken<List<JiazhengListModle>>() {
                    }.getType());
                    // A null or empty goods page leaves the adapter unchanged, so after a tab
                    // change the list stays empty, and pull-to-refresh stays off until some tab
                    // returns goods.
                    if (productList != null && productList.size() > 0) {
                        jiazhengListAdapter.replaceList(productList);
                        listView.setPullRefreshEnable(true);
                    }
                    break;
                case CODE_REQUEST_GOODS_LIEBIAO:
                    List<Jiazhengtipe> productLieBiao = new Gson().fromJson(result.getResult(), new TypeToken<List<Jiazhengtipe>>() {
                    }.getType());
                    List<Jiazhengtipe> jiazhengtipeslist = new ArrayList<>();
                    if (productLieBiao != null && productLieBiao.size() > 0) {
                        // Tabs whose num is 0 or below are dropped; if the response itself is null
                        // or empty, the old tabs stay in the adapter.
                        for (Jiazhengtipe mjiazhengtipe : productLieBiao) {
                            if (mjiazhengtipe.num > 0) {
                                jiazhengtipeslist.add(mjiazhengtipe);
                            }
                        }
                        jiazhengTipeAdapter.replaceList(jiazhengtipeslist);
                    }
                    // Old goods are cleared before reselecting, so a tab reload never shows the
                    // goods of another tab.
                    jiazhengListAdapter.removeAll();
                    if (tipeNo >= jiazhengTipeAdapter.getCount()) {
                        tipeNo = 0;
                    }
                    jiazhengTipeAdapter.setSleckindax(tipeNo);
                    jiazhengTipeAdapter.notifyDataSetChanged();
                    // With no tabs left, no goods request is sent and the goods list stays empty.
                    if (jiazhengTipeAdapter.getCount() > 0) {
                        // tipeNo comes from an earlier tab list; if the new filtered list is
                        // shorter, the first tab is taken instead.
                        tipe = ((Jiazhengtipe) jiazhengTipeAdapter.getItem(tipeNo)).getId();
                        requestGoodsList(tipe);
                    }
                    break;
                case CODE_SUBMIT_DATA_NO_PAY:// 订单增加
                    if (result.isSuccess()) {
                        ToastUtil.show("预订成功");
                        // After a successful order the user is taken to the life service screen.
                        startActivity(new Intent(context, LifeServiceActivity.class));
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                    break;
            }
            listView.stopLoadMore();
            listView.stopRefresh();
            // This runs for every handled request code, including the order submission.
            listView.setRefreshTime(dateFormat.format(System.currentTimeMillis()));
        } else {
            // A failed tab or goods response is reported through onFailure with the server's
            // message.
            onFailure(whichPager, result.getMsg());
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Reloads the selected tab from the first page.
        pageNo = 1;
        requestGoodsList(tipe);
    }

    /**
     * 请求更多
     */
    @Override
    public void onLoadMore() {
        // Asks for the next page of the selected tab; the success handler then replaces the list
        // with that page.
        pageNo++;
        requestGoodsList(tipe);
    }

    /**
     * 预约 訂單增加
     */
    private void submitDataNoPay(String id) {
        // The order carries the item id, the stored user id and a fixed payType of "2", and is
        // sent as a POST.
        HttpParams params = new HttpParams();
        params.put("itemId", id);
        params.put("userId", SharedPrefUtils.getString(context, "USERID"));
        params.put("payType", "2");
        doPost(CODE_SUBMIT_DATA_NO_PAY, Urls.SHOPYUDING, params);
    }

    /**
     * 设置布局
     */

    @Override
    protected int getContentVew() {
        return R.layout.fregment_duihuan;
    }
    @Override
    protected void setData() {

    }
}
