/*
 * Shows a horizontal strip of category titles and a list of packages for the selected title, both
 * fetched from Urls.SHOPTIPE. On start it asks for the titles under the parentId extra with code
 * TYPE_TITLE and itemType 1. When they arrive, the title at tipeNo is highlighted and its packages
 * are requested with code TYPE_CONTENT and itemType 2. Tapping a title stores its id in tipe and
 * its index in tipeNo, clears the package list and fetches again. Refresh and load more refetch
 * the current tipe using pageNo.
 */
package com.obletro.oldmen.ui.activity.shehuoService;

import android.view.View;
import android.widget.AdapterView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.JiazhengTipeAdapter;
import com.obletro.oldmen.adapter.PackageAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.JiazhengListModle;
import com.obletro.oldmen.model.Jiazhengtipe;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.HorizontalListView;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

public class PackageActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView listView;
    private PackageAdapter packageAdapter;
    private String parentId;
    private HorizontalListView titlie_listview;
    private JiazhengTipeAdapter jiazhengTipeAdapter;
    /**
     * Starts at 0, so the first title is highlighted and loaded once titles arrive.
     */
    private int tipeNo = 0;//记录上次点击哪一个
    /**
     * Id of the category whose packages are shown; it is sent as parentId in every content
     * request.
     */
    private String tipe = "1";
    /**
     * Sent with every request, the title request included.
     */
    private int pageNo = 1;
    /**
     * Request codes that onSuccess uses to tell the title and content responses apart.
     */
    private final static int TYPE_TITLE = 1;
    private final static int TYPE_CONTENT = 2;

    @Override
    protected int getContentView() {
        return R.layout.activity_package;
    }

    @Override
    protected void initViewsAndData() {
        parentId = getIntent().getStringExtra("parentId");
        listView = (XListView) findViewById(R.id.list);
        // Both gestures start disabled; refresh is enabled once a content page returns rows, and
        // nothing in this class enables load more.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        titlie_listview = (HorizontalListView) findViewById(R.id.title_listview);
        jiazhengTipeAdapter = new JiazhengTipeAdapter(this);
        titlie_listview.setAdapter(jiazhengTipeAdapter);
        titlie_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The request is sent before the list is cleared, so old rows are gone before the
                // new ones arrive; pageNo is not reset on a tap.
                tipe = ((Jiazhengtipe) jiazhengTipeAdapter.getItem(i)).getId();
                fetchData(TYPE_CONTENT, tipe, 2);
                packageAdapter.removeAll();
                jiazhengTipeAdapter.setSleckindax(i);
                jiazhengTipeAdapter.notifyDataSetChanged();
                tipeNo = i;

            }
        });
        packageAdapter = new PackageAdapter(this);
        listView.setAdapter(packageAdapter);
        // The parentId extra selects which titles are listed.
        fetchData(TYPE_TITLE, parentId, 1);
    }

    private void fetchData(int flag, String parentId, int itemType) {
        HttpParams params = new HttpParams();
        params.put("pageNo", "" + pageNo);
        params.put("parentId", parentId);
        params.put("itemType", itemType + "");
        params.put("userId", SharedPrefUtils.getString(this, "USERID"));
        doGet(flag, Urls.SHOPTIPE, params);
    }


    @Override
    protected void onSuccess(int i, String s) {
        ResultBean result = ResultUtil.getResult(s, false);
        if (result.isSuccess()) {
            Gson gson = new Gson();
            switch (i) {
                case TYPE_TITLE:
                    List<Jiazhengtipe> tipes = gson.fromJson(result.getResult(), new TypeToken<List<Jiazhengtipe>>() {
                    }.getType());
                    // An empty title list keeps the titles already shown.
                    if (tipes != null && tipes.size() > 0) {
                        jiazhengTipeAdapter.replaceList(tipes);
                    }
                    packageAdapter.removeAll();
                    jiazhengTipeAdapter.setSleckindax(tipeNo);
                    jiazhengTipeAdapter.notifyDataSetChanged();
                    // Packages are requested only when at least one title exists.
                    if (jiazhengTipeAdapter.getCount() > 0) {
                        tipe = ((Jiazhengtipe) (jiazhengTipeAdapter.getItem(tipeNo))).getId();
                        fetchData(TYPE_CONTENT, tipe, 2);
                    }

                    break;
                case TYPE_CONTENT:
                    List<JiazhengListModle> lists = gson.fromJson(result.getResult(), new TypeToken<List<JiazhengListModle>>() {
                    }.getType());
                    // Each non-empty page replaces the rows instead of appending them, and an
                    // empty page leaves the current rows.
                    if (lists != null && lists.size() > 0) {
                        packageAdapter.replaceList(lists);
                        listView.setPullRefreshEnable(true);
                    }
                    break;
            }
            // A failed request stops the list's loading indicators in onFailure.
            listView.stopLoadMore();
            listView.stopRefresh();
            listView.setRefreshTime(dateFormat.format(System.currentTimeMillis()));
        } else {
            // A server-side failure reuses onFailure, which toasts the message and stops both
            // indicators.
            onFailure(i, result.getMsg());
        }


    }

    @Override
    protected void onFailure(int i, String s) {
        ToastUtil.show(s);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Only the current category's packages are reloaded from page 1; the titles are not
        // refetched.
        pageNo = 1;
        fetchData(TYPE_CONTENT, tipe, 2);
    }

    @Override
    public void onLoadMore() {

        // pageNo is raised before the request, and nothing in this class lowers it again when the
        // load fails.
        pageNo += 1;
        fetchData(TYPE_CONTENT, tipe, 2);
    }
}
