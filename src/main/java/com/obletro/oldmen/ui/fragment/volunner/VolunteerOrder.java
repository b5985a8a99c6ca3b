/*
 * Lists one kind of the user's orders, page by page, in a pull-to-refresh list. The int type picks
 * the adapter, endpoint, request code and parsed model together, with values 0 to 3 each tied to
 * one Urls entry; orderState is sent as the filter. setData sends the first request, and onSuccess
 * replaces the rows on page 1 or appends them on later pages, turning load-more on only for full
 * pages of 10. pageNo is shared by refresh, load-more and the failure handler, which steps it back
 * after a failed list load.
 */
package com.obletro.oldmen.ui.fragment.volunner;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.AddedServiceHistoryAdapter;
import com.obletro.oldmen.adapter.NurseRecordAdapter;
import com.obletro.oldmen.adapter.ProductHistoryAdapter;
import com.obletro.oldmen.adapter.VolunteerAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.AddedServiceHistoryModel;
import com.obletro.oldmen.model.BuyHistoryModel;
import com.obletro.oldmen.model.NurseOrderModel;
import com.obletro.oldmen.model.NurseRecordModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

public class VolunteerOrder extends BaseFragment implements XListView.IXListViewListener {

    private XListView listView;
    /**
     * Page sent with each list request; it starts at 1, and onRefresh resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Chosen by type in initViews; any type other than 0 to 3 leaves it null.
     */
    private CommonBaseAdapter adapter;
    /**
     * Selects both the adapter and the request; it is also used as the request code, so each
     * onSuccess case 0 to 3 matches the type that sent it.
     */
    private int type;
    /**
     * Filter sent with the request, under orderState for types 0 to 2 and under handleState for
     * type 3.
     */
    private int orderState;
    private String title;

    /**
     * The fields set here are also kept in arguments, so a fragment the system rebuilds with the
     * no-arg constructor reads them back in onCreate.
     */
    @SuppressLint("ValidFragment")
    public VolunteerOrder(int type, int orderState, String title) {
        this.type = type;
        this.orderState = orderState;
        this.title = title;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("orderState", orderState);
        args.putString("title", title);
        setArguments(args);
    }

    /**
     * The system uses this constructor when it rebuilds the fragment; the kept arguments then fill
     * the fields in onCreate.
     */
    public VolunteerOrder() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here; a fragment built only with the no-arg constructor and no
        // arguments would throw at this line.
        type = getArguments().getInt("type");
        orderState = getArguments().getInt("orderState");
        title = getArguments().getString("title");
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected int getContentVew() {
        return R.layout.order_list;
    }

    @Override
    protected void initViews(View v) {
        listView = (XListView) v.findViewById(R.id.listViewOrder);
        if (type == 0) {
            adapter = new VolunteerAdapter(context, getFragmentManager(), this);
        } else if (type == 1) {
            adapter = new NurseRecordAdapter(context,getFragmentManager(),this);
        }else if(type==2){
            adapter=new AddedServiceHistoryAdapter(context,getFragmentManager(),this);
        }else if(type==3){
            adapter=new ProductHistoryAdapter(context);
        }
        listView.setAdapter(adapter);
        // Both pulls start off and are switched on only after a non-empty page arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
    }

    private void requestGoodsList() {
        HttpParams params = new HttpParams();
        params.put("pageNo", pageNo + "");
        params.put("userId", CommonDataUtils.getCurrentUserId());
        System.out.println("type-------------"+type);
        if (type == 0) {
            params.put("orderState", orderState + "");
            doGet(0, Urls.getApplyNurse, params);
        } else if (type == 1) {
            // For type 1 the value 3 is sent as "4"; every other orderState is sent unchanged.
            if(orderState==3){
            params.put("orderState", (orderState+1) + "");
            }else{
                params.put("orderState", orderState + "");
            }
            doGet(1, Urls.getNurseReserves, params);
        }else if(type==2){
            params.put("orderState", orderState+"");
            doGet(2, Urls.lifeServeRecord, params);
        }else if(type==3){
            params.put("handleState", orderState+"");
            doGet(3, Urls.getGoodsOrder,params);
        }
    }

    @Override
    protected void setData() {
        // The first page is requested here once the views exist.
        requestGoodsList();
    }

    /**
     * A failure is shown and stops the pull spinners; a failed list load-more steps pageNo back.
     */
    @Override
    protected void onFailure(int whichPager, String response) {
        ToastUtil.show(response);
        // Only the list codes 0 to 3 step back; for example, if loading page 3 fails, pageNo
        // returns to 2 so that the next load-more asks for page 3 again. The cancel codes 5 to 7
        // leave it unchanged.
        if (whichPager <= 3 && pageNo > 1) {
            pageNo--;
        }
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    protected void onSuccess(int whichPager, String response) {
        ResultBean result = ResultUtil.getResult(response, false);
        System.out.println("response---------------"+result.getResult());
        if (result.isSuccess()) {
            switch (whichPager) {
                // Every list case follows the same rule: page 1 replaces the rows and later pages
                // append. A page of 10 keeps load-more on, while a page of 7 switches it off. An
                // empty page after page 1 shows a no-more-data toast, and an empty first page
                // clears the list.
                case 0:
                    List<NurseRecordModel> productList0 = new Gson().fromJson(result.getResult(), new TypeToken<List<NurseRecordModel>>() {
                    }.getType());
                    if (productList0 != null && productList0.size() > 0) {
                        if (pageNo == 1) {
                            adapter.replaceList(productList0);
                        } else {
                            adapter.addListAtEnd(productList0);
                        }

                        listView.setPullRefreshEnable(true);
                        if (productList0.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    } else {
                        if (pageNo > 1) {
                            ToastUtil.show("没有更多数据了");
                        } else {
                            adapter.removeAll();
                        }
                        listView.setPullLoadEnable(false);
                    }
                    break;
                // Same handling as case 0, parsing NurseOrderModel rows.
                case 1:
                    List<NurseOrderModel> productList1 = new Gson().fromJson(result.getResult(), new TypeToken<List<NurseOrderModel>>() {
                    }.getType());
                    if (productList1 != null && productList1.size() > 0) {
                        if (pageNo == 1) {
                            adapter.replaceList(productList1);
                        } else {
                            adapter.addListAtEnd(productList1);
                        }
                        listView.setPullRefreshEnable(true);
                        if (productList1.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    } else {
                        if (pageNo > 1) {
                            ToastUtil.show("没有更多数据了");
                        } else {
                            adapter.removeAll();
                        }
                        listView.setPullLoadEnable(false);
                    }
                    break;
                // Same handling as case 0, parsing AddedServiceHistoryModel rows.
                case 2:
                    List<AddedServiceHistoryModel> productList2 = new Gson().fromJson(result.getResult(), new TypeToken<List<AddedServiceHistoryModel>>() {
                    }.getType());
                    if (productList2 != null && productList2.size() > 0) {
                        if (pageNo == 1) {
                            adapter.replaceList(productList2);
                        } else {
                            adapter.addListAtEnd(productList2);
                        }
                        listView.setPullRefreshEnable(true);
                        if (productList2.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        if (productList2.size() < 10) {
                        listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    } else {
                        if (pageNo > 1) {
                            ToastUtil.show("没有更多数据了");
                        } else {
                            adapter.removeAll();
                        }
                        listView.setPullLoadEnable(false);
                    }
                    break;
                // Same handling as case 0, parsing BuyHistoryModel rows.
                case 3:
                    List<BuyHistoryModel> productList3 = new Gson().fromJson(result.getResult(), new TypeToken<List<BuyHistoryModel>>() {
                    }.getType());
                    if (productList3 != null && productList3.size() > 0) {
                        if (pageNo == 1) {
                            adapter.replaceList(productList3);
                        } else {
                            adapter.addListAtEnd(productList3);
                        }
                        listView.setPullRefreshEnable(true);
                        if (productList3.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        if (productList3.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    } else {
                        if (pageNo > 1) {
                            ToastUtil.show("没有更多数据了");
                        } else {
                            adapter.removeAll();
                        }
                        listView.setPullLoadEnable(false);
                    }
                    break;
                // Codes 5, 6 and 7 are never sent by requestGoodsList; when any of them succeeds,
                // a cancel message is shown and page 1 is reloaded.
                case 5:
                case 6:
                case 7:
                    ToastUtil.show("取消成功");
                    onRefresh();
                    break;
            }
            // After any successful result, both spinners stop and the refresh time is stamped.
            listView.stopLoadMore();
            listView.stopRefresh();
            listView.setRefreshTime(dateFormat.format(System.currentTimeMillis()));
        } else {
            // An unsuccessful result goes through onFailure with the server's message, so a failed
            // load-more also steps pageNo back.
            onFailure(whichPager, result.getMsg());
        }

    }

    @Override
    public void onRefresh() {
        // Reloads from the first page, so the success handler replaces the rows.
        pageNo = 1;
        requestGoodsList();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; if it fails, onFailure undoes this increment.
        pageNo++;
        requestGoodsList();
    }
}
