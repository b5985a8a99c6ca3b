/*
 * Serves as the base for the app's screens, and onCreate runs in a fixed order: the window-feature
 * hook, the subclass layout, view binding, the screen size, a lookup of the current user in the
 * local database, the custom action bar, registration with AppManager, the subclass's
 * initViewsAndData, and finally the title. The doGet/doPost helpers check the URL and connectivity
 * before handing the request to RequestManager with this activity as callback. Each result is then
 * forwarded to the abstract onSuccess/onFailure. The action bar's left icon closes the screen, and
 * its right icon offers to dial the number held in phone.
 */
package com.obletro.oldmen.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.db.FinalDb;
import com.obletro.oldmen.model.UserInfo;
import com.obletro.oldmen.util.AppManager;
import com.obletro.oldmen.util.ButtonUtils;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.NetUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.LoadingDialog;
import com.obletro.oldmen.widget.PhoneDialog;
import com.lzy.okhttputils.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, RequestCallback {

    public Context context;
    /**
     * These fields are static, so every activity's onCreate overwrites them with the default
     * display's pixel size and all instances share the latest values.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * onCreate reads title only after initViewsAndData, so a subclass sets it in getContentView or
     * initViewsAndData for it to appear.
     */
    protected String title;
    public UserInfo currentUser;
    /**
     * While phone is null, tapping the right icon shows a toast instead of the call dialog.
     */
    public String phone;
    protected SimpleDateFormat dateFormat;
    protected FinalDb finalDb;
    public TextView actionBarTitleView;
    public View actionBarView;
    private ImageView actionBarLeftView;
    private ImageView actionBarRightView;
    private LoadingDialog loadingDialog;
    private ImageView changeUserImage;

    protected abstract int getContentView();

    protected abstract void initViewsAndData();

    protected abstract void onSuccess(int requestId, String results);

    protected abstract void onFailure(int requestId, String errorMsg);

    protected ImageLoader mImageLoader;
    private List<UserInfo> users; //所有用户
    protected PopupWindow popupwindow;

    /**
     * Called before setContentView, which is where a subclass must request window features for
     * them to take effect.
     */
    public void requestWindowFeature() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature();
        setContentView(getContentView());
        ButterKnife.bind(this);
        context = this;
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        finalDb = OldPeopleZoneApplication.getInstance().getFinalDb();
        // If no stored row matches the current user id, currentUser stays null, so subclasses must
        // handle a missing user.
        List<UserInfo> currentUserLists = finalDb.findAllByWhere(UserInfo.class, "userId = '"+ CommonDataUtils.getCurrentUserId() + "'");
        if (currentUserLists != null && currentUserLists.size()>0) {
            currentUser = currentUserLists.get(0);
        }

        dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

        if(actionBarView == null){
            actionBarView = LayoutInflater.from(this).inflate(R.layout.common_nav_view, null);
            actionBarTitleView = (TextView) actionBarView.findViewById(R.id.titleView);
            actionBarLeftView = (ImageView) actionBarView.findViewById(R.id.leftView);
            actionBarRightView = (ImageView) actionBarView.findViewById(R.id.rightView);
            actionBarLeftView.setOnClickListener(this);
            actionBarRightView.setOnClickListener(this);
        }

        // With a theme that has no action bar, the custom view is still built and titled but never
        // shown.
        if (getSupportActionBar() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setElevation(0);
            }

            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getSupportActionBar().setCustomView(actionBarView, layoutParams);
        }

        AppManager.getInstance().addActivity(this);
        // initViewsAndData runs before the title is applied, so a title assigned there is the one
        // displayed.
        initViewsAndData();
        actionBarTitleView.setText(title);
    }


    @Override
    public void onClick(View v) {
        // A repeat tap arriving within ButtonUtils' fast-click window is dropped, so one tap
        // cannot finish the screen or open the dialog twice.
        if (ButtonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.leftView:
                finish();
                break;
            case R.id.rightView:
                callServiceTel();
                break;
        }
    }

    public void callServiceTel() {
        if (phone != null) {
            PhoneDialog dialog = new PhoneDialog(this, phone, new PhoneDialog.OnCustomDialogListener() {
                @Override
                public void back() {
                    // ACTION_CALL places the call directly instead of opening the dialer, which on
                    // Android needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            });
            dialog.show();
        } else {
            ToastUtil.show("电话号码不存在！");
        }
    }


    /**
     * This can only be called after onCreate has built the action bar view, because
     * actionBarTitleView is used without a null check.
     */
    public void setTitle(String title) {
        this.title = title;
        actionBarTitleView.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled by finishing the screen, and the result still comes from super so other
        // items keep their default handling.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * A requestId of -1 is used when the caller has a single request and does not need to tell
     * responses apart.
     */
    public void doGet(String url) {
        doGet(-1, url);
    }

    public void doGet(String url, HttpParams params) {
        doGet(-1, url, params);
    }

    public void doGet(int requestId, String url) {
        doGet(requestId, url, null);
    }

    /**
     * A null or empty URL throws at once. When offline, a toast is shown and the method returns
     * without calling RequestManager, so neither onSuccess nor onFailure fires.
     */
    public void doGet(int requestId, String url, HttpParams params) {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("host或请求的url为空！");
        }
        if (!(NetUtils.isNetworkConnected(this) || NetUtils.isWifiConnected(this))) {
            ToastUtil.show("没有网络，请检查网络！");
            return;
        }
        RequestManager.get(requestId, url, params, BaseActivity.this);
    }

    public void doPost(String url,HttpParams params) {
        doPost(-1, url, params);
    }

    public void doPost(int requestId, String url, HttpParams params) {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("host或请求的url为空！");
        }
        if (!(NetUtils.isNetworkConnected(this) || NetUtils.isWifiConnected(this))) {
            ToastUtil.show("没有网络，请检查网络！");
            return;
        }
        RequestManager.post(requestId, url, params, BaseActivity.this);
    }

    /**
     * This runs the same checks and the same RequestManager.post as the three-argument doPost.
     */
    public void doPost1(int requestId, String url, HttpParams params) {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("host或请求的url为空！");
        }
        if (!(NetUtils.isNetworkConnected(this) || NetUtils.isWifiConnected(this))) {
            ToastUtil.show("没有网络，请检查网络！");
            return;
        }
        RequestManager.post(requestId, url, params, BaseActivity.this);
    }

    public void hideRightView() {
        if (actionBarRightView != null) {
            actionBarRightView.setVisibility(View.GONE);
        }
    }

    public void changeRightIcon(int resId) {
        if (actionBarRightView != null) {
            actionBarRightView.setImageResource(resId);
        }
    }


    /**
     * The dialog is created lazily and reused while it is showing.
     */
    public void startLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createDialog(this);
        }
        loadingDialog.show();
    }

    public void stopLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Clearing the reference makes the next startLoadingDialog build a fresh dialog.
        loadingDialog = null;
    }

    private void loginEM(String username, String password) {

    }
}
