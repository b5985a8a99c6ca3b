/*
 * Shows one kind of follow-up health measurement, for the user id stored under USERID, as a paged
 * pull-to-refresh list. The integer extra "type" chooses the title, the row adapter and a fixed
 * header in initViewsAndData, and is sent to the presenter with the page number and page size.
 * Replies arrive through onSuccess or onFailure. A successful reply is parsed into the model list
 * that matches requestType and handed to setData, which replaces or appends rows and works out
 * maxPage. currentPage and maxPage are shared by initData, the refresh and load-more listener,
 * setData and the error paths, and are passed back to the recycler view after each reply.
 */
package com.obletro.oldmen.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.BoAdapter;
import com.obletro.oldmen.adapter.CholAdapter;
import com.obletro.oldmen.adapter.HbAdapter;
import com.obletro.oldmen.adapter.HeightAdapter;
import com.obletro.oldmen.adapter.PeecgAdapter;
import com.obletro.oldmen.adapter.PressureAdapter;
import com.obletro.oldmen.adapter.SugarAdapter;
import com.obletro.oldmen.adapter.TempAdapter;
import com.obletro.oldmen.adapter.UaAdapter;
import com.obletro.oldmen.adapter.UrinalysisAdapter;
import com.obletro.oldmen.adapter.WhrAdapter;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.BaseModel;
import com.obletro.oldmen.model.BloodPressure;
import com.obletro.oldmen.model.BloodSugar;
import com.obletro.oldmen.model.Bo;
import com.obletro.oldmen.model.Chol;
import com.obletro.oldmen.model.Hb;
import com.obletro.oldmen.model.Height;
import com.obletro.oldmen.model.Peecg;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.Temperature;
import com.obletro.oldmen.model.Ua;
import com.obletro.oldmen.model.Urinalysis;
import com.obletro.oldmen.model.Whr;
import com.obletro.oldmen.presenter.FollowDataPresenter;
import com.obletro.oldmen.util.ResourceUtil;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.LoadMoreFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FollowDataListActivity extends BaseActivity {

    /**
     * Values of the "type" extra. Each of 1 to 11 is paired with its own adapter, header layout
     * and model class. 12 and 13 get only a title and never reach the presenter.
     */
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;
    public static final int TYPE4 = 4;
    public static final int TYPE5 = 5;
    public static final int TYPE6 = 6;
    public static final int TYPE7 = 7;
    public static final int TYPE8 = 8;
    public static final int TYPE9 = 9;
    public static final int TYPE10 = 10;
    public static final int TYPE11 = 11;
    public static final int TYPE12 = 12;
    public static final int TYPE13 = 13;

    @BindView(R.id.layoutFollowHeader)
    FrameLayout layoutFollowHeader;
    @BindView(R.id.layoutContent)
    XRecyclerContentLayout layoutContent;

    private FollowDataPresenter presenter;
    /**
     * Chosen by type in initViewsAndData and left null for 12, 13 and any unknown type. setData
     * replaces its rows on page 1 and appends to them on later pages.
     */
    public RecyclerAdapter adapter;
    /**
     * Column header inflated for the chosen type and placed above the list in layoutFollowHeader.
     * It is null when the type has no header.
     */
    private View header;
    private View empty;

    /**
     * One-based page that was last requested. It is set by the refresh and load-more callbacks and
     * stepped back after a failed later page.
     */
    public int currentPage = 1;
    /**
     * Highest page the list may load, recomputed in setData from the size of each reply.
     */
    public int maxPage = 1;
    /**
     * Rows asked for per request. A reply shorter than this marks the last page.
     */
    public int pageSize = 20;
    private int type;
    private String userId;

    LoadMoreFooter loadMoreFooter;

    @Override
    protected int getContentView() {
        return R.layout.activity_list_follow_data;
    }
    @Override
    protected void initViewsAndData() {
        // A missing extra gives 0, which falls to the default branch and gets only the fallback
        // title.
        type = getIntent().getIntExtra("type", 0);
        userId = SharedPrefUtils.getString(this, "USERID");
        presenter = new FollowDataPresenter(this);
        switch (type){
            case TYPE1:
                title = ResourceUtil.resToStr(this, R.string.lab3);
                adapter = new PressureAdapter(this);
                header = ResourceUtil.inflate(this, R.layout.item_follow_presure);
                break;
            case TYPE2:
                title = ResourceUtil.resToStr(this, R.string.lab5);
                adapter = new SugarAdapter(this);
                header = ResourceUtil.inflate(this, R.layout.item_follow_sugar);
                break;
            case TYPE3:
                title = ResourceUtil.resToStr(this, R.string.lab9);
                adapter = new BoAdapter(this);
                header = ResourceUtil.inflate(this, R.layout.item_follow_bo);
                break;
            case TYPE4:
                title = ResourceUtil.resToStr(this, R.string.lab1);
                adapter = new HeightAdapter(this);
                header = ResourceUtil.inflate(this, R.layout.item_follow_height);
                break;
            case TYPE5:
                title = ResourceUtil.resToStr(this, R.string.lab2);
                adapter = new TempAdapter(this);
                header = ResourceUtil.inflate(this, R.layout.item_follow_temp);
                break;
            case TYPE6:
                title = ResourceUtil.resToStr(this, R.string.lab7);
                adapter = new CholAdapter(this);
                header = ResourceUtil.inflate(this, R.layout.item_follow_chol);
                break;
            case TYPE7:
                title = ResourceUtil.resToStr(this, R.string.lab11);
                adapter = new HbAdapter(this);
                header = ResourceUtil.inflate(this, R.layout.item_follow_hb);
                break;
            case TYPE8:
                title = ResourceUtil.resToStr(this, R.string.lab4);
                adapter = new PeecgAdapter(this,getSupportFragmentManager());
                header = ResourceUtil.inflate(this, R.layout.view_header_peecg);
                break;
            case TYPE9:
                title = ResourceUtil.resToStr(this, R.string.lab6);
                adapter = new UaAdapter(this);
                header = ResourceUtil.inflate(this, R.layout.item_follow_ua);
                break;
            case TYPE10:
                title = ResourceUtil.resToStr(this, R.string.lab8);
                adapter = new UrinalysisAdapter(this);
                header = ResourceUtil.inflate(this, R.layout.item_follow_urinalysis);
                break;
            case TYPE11:
                title = ResourceUtil.resToStr(this, R.string.lab13);
                adapter = new WhrAdapter(this);
                header = ResourceUtil.inflate(this, R.layout.item_follow_whr);
                break;
            case TYPE12:
                title = ResourceUtil.resToStr(this, R.string.lab10);
                break;
            case TYPE13:
                title = ResourceUtil.resToStr(this, R.string.lab12);
                break;
            default:
                title = ResourceUtil.resToStr(this, R.string.textMonitor);
                break;
        }
        // Created before initAdapter, which installs it as both the load-more view and its UI
        // handler.
        loadMoreFooter = new LoadMoreFooter(this);
        layoutContent.getRecyclerView().setRefreshEnabled(true);
        layoutContent.getSwipeRefreshLayout().setColorSchemeResources(R.color.nav_color,
                R.color.nav_color,
                R.color.black);
        initAdapter(layoutContent.getRecyclerView());
        if (header != null){
            header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            layoutFollowHeader.addView(header);
        }
        // Registered as the layout's empty view. showEmpty displays it for types 12 and 13 and
        // after a failed request.
        empty = ResourceUtil.inflate(this, R.layout.view_empty);
        layoutContent.emptyView(empty);
        // The first load runs last, once the adapter, header and empty view are in place.
        initData();
    }

    /**
     * Requests currentPage for the current type. The refresh spinner is switched on only for page
     * 1, because later pages are driven by load more.
     */
    protected void initData() {
        if (currentPage == 1)
            layoutContent.refreshState(true);
        // These two types have no adapter or model, so the list goes straight to the empty view
        // and no request is made.
        if (type == TYPE12 || type == TYPE13){
            layoutContent.showEmpty();
        }else {
            presenter.getData(userId, type, currentPage, pageSize);
        }
    }

    /**
     * Parses a reply into BaseModel rows, with requestType choosing the Gson target type; for
     * example, 1 decodes a list of BloodPressure. An unknown requestType or a null parse yields an
     * empty list, which setData treats as no further rows.
     */
    @Override
    protected void onSuccess(int requestType, String result) {
        // Responses whose flag is not success show the server message, stop the spinner and
        // footer, and leave the rows untouched.
        ResultBean resultBean = ResultUtil.getResult(result, false);
        if (resultBean.isSuccess()) {//成功
            List<BaseModel> list = new ArrayList<>();
            switch (requestType){
                case TYPE1:
                    // TypeToken keeps the generic element type, so Gson builds the model objects
                    // rather than untyped maps.
                    List<BloodPressure> data1 = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<BloodPressure>>() {}.getType());
                    if (data1 != null)
                        list.addAll(data1);
                    break;
                case TYPE2:
                    List<BloodSugar> data2 = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<BloodSugar>>() {}.getType());
                    if (data2 != null)
                        list.addAll(data2);
                    break;
                case TYPE3:
                    List<Bo> data3 = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<Bo>>() {}.getType());
                    if (data3 != null)
                        list.addAll(data3);
                    break;
                case TYPE4:
                    List<Height> data4 = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<Height>>() {}.getType());
                    if (data4 != null)
                        list.addAll(data4);
                    break;
                case TYPE5:
                    List<Temperature> data5 = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<Temperature>>() {}.getType());
                    if (data5 != null)
                        list.addAll(data5);
                    break;
                case TYPE6:
                    List<Chol> data6 = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<Chol>>() {}.getType());
                    if (data6 != null)
                        list.addAll(data6);
                    break;
                case TYPE7:
                    List<Hb> data7 = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<Hb>>() {}.getType());
                    if (data7 != null)
                        list.addAll(data7);
                    break;
                case TYPE8:
                    List<Peecg> data8 = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<Peecg>>() {}.getType());
                    if (data8 != null)
                        list.addAll(data8);
                    break;
                case TYPE9:
                    List<Ua> data9 = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<Ua>>() {}.getType());
                    if (data9 != null)
                        list.addAll(data9);
                    break;
                case TYPE10:
                    List<Urinalysis> data10 = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<Urinalysis>>() {}.getType());
                    if (data10 != null)
                        list.addAll(data10);
                    break;
                case TYPE11:
                    List<Whr> data11 = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<Whr>>() {}.getType());
                    if (data11 != null)
                        list.addAll(data11);
                    break;
                default:
                    break;
            }
            setData(list);
        } else {
            ToastUtil.show(resultBean.getMsg());
            layoutContent.refreshState(false);
            // Page 1 is never stepped below 1. A later page goes back by one so that the next load
            // more asks for the same page again.
            if (currentPage > 1)
                currentPage--;
            layoutContent.getRecyclerView().setPage(currentPage, maxPage);
        }
    }

    private void initAdapter(XRecyclerView xRecyclerView) {
        // Vertical list with thin gray dividers. The listener below sends both refresh and load
        // more back into initData.
        xRecyclerView.verticalLayoutManager(this).setAdapter(adapter);

        xRecyclerView.horizontalDivider(R.color.gray_normal, R.dimen.line);
        xRecyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, so setData replaces the rows instead of
                // appending to them.
                currentPage = 1;
                initData();
            }

            @Override
            public void onLoadMore(int page) {
                // The page number comes from the recycler view, which takes its limits from the
                // setPage call made after each reply.
                currentPage = page;
                initData();
            }
        });
        xRecyclerView.setLoadMoreView(loadMoreFooter);
        xRecyclerView.setLoadMoreUIHandler(loadMoreFooter);
    }

    /**
     * Stops the spinner, then writes the rows and maxPage. Example with pageSize 20: if page 2
     * returns 20 rows, maxPage becomes 3, so another load may follow; if it returns 7 rows,
     * maxPage becomes 2, equal to currentPage.
     */
    private void setData(List<BaseModel> list) {
        layoutContent.refreshState(false);
        // An empty reply clears the rows only on page 1. On a later page the rows already shown
        // stay, and maxPage keeps its previous value.
        if (list == null || list.size() <= 0) {
            if (currentPage == 1) {
                adapter.clearData();
            }
            layoutContent.getRecyclerView().setPage(currentPage, maxPage);
        }else {
            layoutContent.showContent();
            if (currentPage == 1) {
                adapter.setData(list);
            } else {
                adapter.addData(list);
            }
            if (list.size() < pageSize) {
                maxPage = currentPage;
            } else {
                maxPage = currentPage + 1;
            }
            layoutContent.getRecyclerView().setPage(currentPage, maxPage);
        }
    }

    /**
     * Every failed request goes through error, whatever its requestType.
     */
    @Override
    protected void onFailure(int requestType, String result) {
        error();
    }

    /**
     * On a failed request the spinner is stopped and the page that failed is stepped back, so the
     * next load more asks for it again, then the empty view replaces any rows already shown.
     */
    private void error() {
        layoutContent.refreshState(false);
        if (currentPage > 1)
            currentPage--;
        layoutContent.getRecyclerView().setPage(currentPage, maxPage);
        layoutContent.showEmpty();
    }
}
