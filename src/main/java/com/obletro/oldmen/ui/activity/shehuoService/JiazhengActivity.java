/*
 * Hosts four service tabs in a RadioGroup and swaps the fragment for the checked tab into
 * R.id.fragment_jiazheng. On start it requests the top-level service items (parentId 0, itemType
 * 0), takes the ids of the items named 生活服务 and 托管服务, then shows tab 1. Tabs 1 and 2 share
 * ZuanyezhaoliaoFragment, given those ids with type 1 or 2. Tabs 3 and 4 show the nurse and
 * volunteer fragments with an empty bundle. id1 and id2 are only filled once the list request
 * succeeds.
 */
package com.obletro.oldmen.ui.activity.shehuoService;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.PensionModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.ui.fragment.shehuoServices.VolunteerServiceItemFragment;
import com.obletro.oldmen.ui.fragment.shehuoServices.ZuanyezhaoliaoFragment;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

public class JiazhengActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    /**
     * Ids matched by item name; they stay null when the name is missing or the request fails, and
     * the tab fragment then gets a null id.
     */
    private String id1, id2;

    @Override
    protected int getContentView() {
        title = "养老服务";
        return R.layout.fragment_jiazheng;
    }

    @Override
    protected void initViewsAndData() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroupService);
        radioGroup.setOnCheckedChangeListener(this);

        getSharedPreferences("hello", MODE_PRIVATE);
        LoadtitleList();
    }

    /**
     * Sent through doGet without a request code; onSuccess does not look at the code it gets.
     */
    private void LoadtitleList() {
        HttpParams params = new HttpParams();
        params.put("parentId", 0 + "");
        params.put("itemType", "0");
        params.put("userId", SharedPrefUtils.getString(this, "USERID"));
        doGet(Urls.SHOPTIPE, params);
    }

    @Override
    protected void onSuccess(int i, String s) {
        stopLoadingDialog();
        ResultBean result = ResultUtil.getResult(s, false);
        // On an unsuccessful result nothing is shown, and no fragment is added until a radio
        // button changes.
        if (result.isSuccess()) {
            Gson gson = new Gson();
            List<PensionModel> list = gson.fromJson(result.getResult(), new TypeToken<List<PensionModel>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                // If a name occurs more than once, the last match wins.
                for (int j = 0; j < list.size(); j++) {
                    if ("生活服务".equals(list.get(j).getName())) {
                        id1 = list.get(j).getId();
                    }
                    if ("托管服务".equals(list.get(j).getName())) {
                        id2 = list.get(j).getId();
                    }
                }
            }
            // Runs even when the list is empty, so tab 1 then opens with a null id.
            changeFragment(1);

        }
    }

    /**
     * Failures show no message and add no fragment.
     */
    @Override
    protected void onFailure(int i, String s) {

    }

    private void changeFragment(int flag) {
        Fragment fragment = null;
        // The bundle is attached whichever tab is chosen; it stays empty for tabs 3 and 4.
        Bundle bundle = new Bundle();
        switch (flag) {
            case 1:
                fragment = new ZuanyezhaoliaoFragment();
                bundle.putString("id", id1);
                bundle.putInt("type", 1);
                break;
            case 2:
                fragment = new ZuanyezhaoliaoFragment();
                bundle.putString("id", id2);
                bundle.putInt("type", 2);
                break;

            case 3:
                fragment = new NurseServiceFragment();
                break;
            case 4:
                fragment = new VolunteerServiceItemFragment();
                break;
        }
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            // replace drops whatever fragment the container held, so only one tab fragment sits
            // there at a time.
            transaction.replace(R.id.fragment_jiazheng, fragment);
            transaction.commit();

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        // i is the checked button's id; any other id leaves the current fragment in place.
        switch (i) {
            case R.id.radioButtonService1:
                changeFragment(1);
                break;
            case R.id.radioButtonService2:
                changeFragment(2);
                break;

            case R.id.radioButtonService3:
                changeFragment(3);
                break;
            case R.id.radioButtonService4:
                changeFragment(4);
                break;
        }


    }
}
