/*
 * Serves as the base for the app's fragments: onAttach keeps the host activity, onCreate keeps the
 * context, and onCreateView inflates the subclass layout. onActivityCreated then calls initViews
 * on that root, creates the date format and only then calls setData. The doGet/doPost/saveUserInfo
 * helpers check the URL and connectivity against the host activity, then send through
 * RequestManager with this fragment as callback. Results arrive in the abstract
 * onSuccess/onFailure.
 */
package com.obletro.oldmen.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.util.ButtonUtils;
import com.obletro.oldmen.util.NetUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.LoadingDialog;
import com.lzy.okhttputils.model.HttpParams;

import java.text.SimpleDateFormat;

/**
 * 页面输出抽象Fragment
 */
public abstract class BaseFragment extends Fragment implements  View.OnClickListener, RequestCallback {
    public Context context;
    private LoadingDialog loadingDialog;
    protected SimpleDateFormat dateFormat;
    /**
     * This stays null until onAttach, and both the connectivity checks and the loading dialog use
     * it.
     */
    public Activity activity;
    protected abstract int getContentVew();
    protected abstract void initViews(View view);
    protected abstract void setData();

    protected abstract void onSuccess(int requestId, String results);

    protected abstract void onFailure(int requestId, String errorMsg);


    private ViewGroup rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because there is no parent view, the root element's layout params from the XML are not
        // applied against the container.
        rootView = (ViewGroup) inflater.inflate(getContentVew(), null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs before setData, and dateFormat is created between them, so setData can
        // rely on both the bound views and the formatter.
        initViews(rootView);
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        setData();
    }


    @Override
    public void onFailureCallback(int requestId, String errorMsg) {
        onFailure(requestId, errorMsg);
    }

    @Override
    public void onSuccessCallback(int requestId, String results) {
        onSuccess(requestId, results);
    }

    @Override
    public void onClick(View v) {
        // This return only leaves this method, so an override that calls super still runs its own
        // code and must check isFastClick itself.
        if (ButtonUtils.isFastClick()) {
            return;
        }
    }



    protected void doGet(String url) {
        doGet(-1, url);
    }

    protected void doGet(String url, HttpParams params) {
        doGet(-1, url, params);
    }

    protected void doGet(int requestId, String url) {
        doGet(requestId, url, null);
    }

    /**
     * A null or empty URL throws. When offline, a toast is shown and no callback is invoked.
     */
    protected void doGet(int requestId, String url, HttpParams params) {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("host或请求的url为空！");
        }
        if (!(NetUtils.isNetworkConnected(activity) || NetUtils.isWifiConnected(activity))) {
            ToastUtil.show("没有网络，请检查网络！");
            return;
        }
        RequestManager.get(requestId, url, params, this);
    }

    protected void doPost(String url, HttpParams params) {
        doPost(-1, url, params);
    }

    protected void doPost(int requestId, String url, HttpParams params) {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("host或请求的url为空！");
        }
        if (!(NetUtils.isNetworkConnected(activity) || NetUtils.isWifiConnected(activity))) {
            ToastUtil.show("没有网络，请检查网络！");
            return;
        }
        RequestManager.post(requestId, url, params, this);
    }

    /**
     * This runs the same checks and the same post as the three-argument doPost.
     */
    protected void saveUserInfo(int requestId, String url, HttpParams params) {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("host或请求的url为空！");
        }
        if (!(NetUtils.isNetworkConnected(activity) || NetUtils.isWifiConnected(activity))) {
            ToastUtil.show("没有网络，请检查网络！");
            return;
        }
        RequestManager.post(requestId, url, params, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void startLoadingDialog() {
        // While the fragment is detached no dialog is created, and the show call is skipped
        // instead of failing.
        if (loadingDialog == null && activity != null) {
            loadingDialog = LoadingDialog.createDialog(activity);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void stopLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

}
