/*
 * Shows a one-image banner and six tiles with the action bar hidden, and binds the views with
 * ButterKnife in initViewsAndData. Only lab5 leads anywhere: it opens LoginActivity and finishes
 * this screen. The other five tiles show the same under-construction toast. The network callbacks
 * are empty because this screen sends no requests.
 */
package com.obletro.oldmen.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.ui.activity.userinfo.LoginActivity;
import com.obletro.oldmen.util.BannerUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.LabView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class EnjoyActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.lab1)
    LabView lab1;
    @BindView(R.id.lab2)
    LabView lab2;
    @BindView(R.id.lab3)
    LabView lab3;
    @BindView(R.id.lab4)
    LabView lab4;
    @BindView(R.id.lab5)
    LabView lab5;
    @BindView(R.id.lab6)
    LabView lab6;
    @BindView(R.id.textSearch)
    TextView textSearch;
    Unbinder mUnbinder;

    @Override
    protected int getContentView() {
        // getSupportActionBar may return null, so the hide is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        return R.layout.activity_enjoy;
    }

    @Override
    protected void initViewsAndData() {
        // Binding has to come before initBanner1, which reads the banner field that is bound here.
        mUnbinder = ButterKnife.bind(this);
        // The banner list holds a single drawable resource id.
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.image1);
        BannerUtils.initBanner1(banner, list, null, 1, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.lab1, R.id.lab2, R.id.lab3, R.id.lab4, R.id.lab5, R.id.lab6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lab1:
                ToastUtil.show("努力建设中，敬请期待");
                break;
            case R.id.lab2:
                ToastUtil.show("努力建设中，敬请期待");
                break;
            case R.id.lab3:
                ToastUtil.show("努力建设中，敬请期待");
                break;
            case R.id.lab4:
                ToastUtil.show("努力建设中，敬请期待");
                break;
            case R.id.lab5:
                // Finishing here removes this screen, so Back from login does not return to it.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.lab6:
                ToastUtil.show("努力建设中，敬请期待");
                break;
        }
    }

    @Override
    protected void onFailure(int requestCode, String reponse) {

    }

    @Override
    protected void onSuccess(int requestCode, String reponse) {


    }


}
