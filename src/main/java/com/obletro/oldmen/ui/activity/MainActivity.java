/*
 * Hosts the app's four-tab main screen: a RadioGroup picks one of four fragments held in a fixed
 * array, and switching hides the current fragment and shows the chosen one, adding it first if
 * needed, so each tab keeps its state. Setup loads the current user's local record, builds the
 * fragments, attaches the first two, asks for a health archive when the launching intent says it
 * is incomplete, starts the location service and checks for an update. The back key exits only on
 * a second press within two seconds; a main-looper handler clears the pending flag. Static helpers
 * clear saved user preferences and read the status bar height.
 */
package com.obletro.oldmen.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.base.LocationService;
import com.obletro.oldmen.model.UserInfo;
import com.obletro.oldmen.ui.activity.userinfo.HealthArchivesActivity;
import com.obletro.oldmen.ui.fragment.NoteFragment;
import com.obletro.oldmen.ui.fragment.life.LifeMainFragment;
import com.obletro.oldmen.ui.fragment.main.MainFragment;
import com.obletro.oldmen.ui.fragment.main.UserInfoFragment;
import com.obletro.oldmen.ui.fragment.oldmanstore.StoreFragment;
import com.obletro.oldmen.util.ButtonUtils;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.DialogUitls;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.UpdateUitl;

import java.util.List;

/**
 * @category 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    RadioGroup radioGroup;

    public String phone;
    /**
     * Static so they can be read without a reference to this activity; both are in pixels, taken
     * from the default display before the layout is set.
     */
    public static int screenHeight;
    public static int screenWidth;

    private UserInfo currentUser;
    private boolean bExit = false;
    private boolean isComplete;
    private PopupWindow pop;
    private double longitude;//经度
    private double latitude;//纬度


    public static AMapLocationClient mLocationClient;
    private MainFragment _MainFragment;//首页
    private StoreFragment _StoreFragment;//老人店
    private UserInfoFragment _UserInfoFragment;//个人中心
    private LifeMainFragment _LifeMainFragment;//生活


    /**
     * Starts at 0, matching the main tab that changeFragment shows first; index holds the last tab
     * picked in the RadioGroup.
     */
    int currentTabIndex;
    /**
     * Slot order must match the radio ids in checkedChangeListener: 0 main, 1 store, 2 life, 3
     * user info; after re-creation a slot may hold a restored fragment instead.
     */
    Fragment[] fragments = new Fragment[4];
    int index;


    @Override
    protected int getContentView() {
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();//屏幕高度（像素）
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度（像素）
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        textEM();
        return R.layout.activity_main;
    }


    @Override
    protected void initViewsAndData() {
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        String userId = CommonDataUtils.getCurrentUserId();
        // Only the first matching row is kept; with no match currentUser stays null.
        List<UserInfo> list = finalDb.findAllByWhere(UserInfo.class, "userId = '" + userId + "'");
        if (list != null && list.size() > 0) {
            currentUser = list.get(0);
        }

        setNotification();
        _StoreFragment = new StoreFragment();
        _MainFragment = new MainFragment();
        _UserInfoFragment = new UserInfoFragment();
        _LifeMainFragment = new LifeMainFragment();
        fragments[0] = _MainFragment;
        fragments[1] = _StoreFragment;
        fragments[2] = _LifeMainFragment;
        fragments[3] = _UserInfoFragment;
        // Attaches the first tabs before any tab switch, so the listener's first hide of
        // fragments[0] acts on an added fragment.
        changeFragment(R.id.layout_main);

        // A missing extra defaults to true, so the prompt shows only when the caller passes false.
        isComplete = getIntent().getBooleanExtra("isComplete", true);

        if (!isComplete) {
            DialogUitls.showNote(getSupportFragmentManager(), new NoteFragment.NoteListener() {
                @Override
                public void onNoteSure() {
                    startActivity(new Intent(MainActivity.this, HealthArchivesActivity.class).putExtra("isNew", true));
                }
            });
        }

        getUserLocation();

        UpdateUitl.checkVersonAndUpdate(context);
    }

    private void getUserLocation() {
        startService(new Intent(this, LocationService.class));
    }

    /***************************
     * 切换fragment
     ********************************************/
    private void changeFragment(int id) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After a re-creation (e.g. rotation) the fragment manager has restored the tabs' fragments:
        // those take their slots, and nothing is added again.
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = supportFragmentManager.findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        // A restored tab 0 means the manager already holds the tabs; adding them again would put
        // duplicate fragments in the container.
        if (fragments[0].isAdded()) {
            return;
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Only tabs 0 and 1 are attached here; tabs 2 and 3 are added by the listener the first
        // time they are chosen.
        transaction.add(R.id.fragment_place, _MainFragment, "tab0").add(R.id.fragment_place, _StoreFragment, "tab1").hide(_StoreFragment).show(_MainFragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are dropped.
        if (ButtonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rightView:
                //点击了服务热线按钮
                callServiceTel();
                break;
        }
    }

    /***
     * 清空SharedPreferences保存的数据
     **/
    public static void cleanUserMessage(Context mContext) {
        SharedPrefUtils.setString(mContext, "TOKENID", null);
        SharedPrefUtils.setString(mContext, "USERID", "");
        SharedPrefUtils.setString(mContext, "USERNAME", null);
        SharedPrefUtils.setString(mContext, "USERHEIGHT", null);
        SharedPrefUtils.setString(mContext, "USERIDCARD", null);
        SharedPrefUtils.setString(mContext, "USERAGE", null);
        SharedPrefUtils.setString(mContext, "USERAVATAR", null);
        SharedPrefUtils.setString(mContext, "USERSEX", null);
        SharedPrefUtils.setString(mContext, "VILLAGE_KEY", null);
        SharedPrefUtils.setString(mContext, "VILLAGE", null);
        SharedPrefUtils.setString(mContext, "APP_MARK", null);
        SharedPrefUtils.setString(mContext, "ID", null);
        SharedPrefUtils.setString(mContext, "photo", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //双击返回按钮退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back press marks the profile as complete, both in preferences and in the
            // field.
            SharedPrefUtils.setBoolean(MainActivity.this, "isComplete", true);
            isComplete = true;
            // Example: a press at 0 s sets bExit and schedules its reset for 2 s; a press at 1.5 s
            // finishes the activity, while one at 2.5 s only shows the toast again.
            if (bExit) {
                finish();
                return true;
            } else {
                bExit = true;
                mHandler.sendEmptyMessageDelayed(0x100, 2000);
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bound to the main looper so the reset runs on the UI thread; it ignores the message's
     * contents.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            bExit = false;
        }
    };

    /**
     * 获取系统状态栏信息
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        Log.d("--", "statusBarHeight:" + frame.top + "px");
        // The top of the window's visible display frame is the height taken above it, which is the
        // status bar when one is shown.
        return frame.top;
    }

    @Override
    protected void onFailure(int what, String error) {
        // Network results are only logged here.
        Log.e(TAG, "onFailure: ERROR" + error);
    }

    @Override
    protected void onSuccess(int what, String result) {
        Log.i(TAG, "onSuccess: success" + result);
    }

    private void textEM() {

    }

    private void setNotification() {

    }

    private final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An unknown id leaves index as it was, so no switch happens below.
            switch (checkedId) {
                case R.id.layout_main:
                    index = 0;
                    break;
                case R.id.layout_book_sercer:
                    index = 1;
                    break;
                case R.id.layout_life:
                    index = 2;
                    break;
                case R.id.layout_user_info:
                    index = 3;
                    break;
                default:
                    break;
            }
            // Example: leaving tab 0 for tab 2 the first time hides fragments[0], adds
            // fragments[2] as "tab2", shows it and commits; re-selecting the current tab does
            // nothing.
            if (currentTabIndex != index) {
                FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                trx.hide(fragments[currentTabIndex]);
                // Adding a fragment that is already added throws, so each tab is added once.
                if (!fragments[index].isAdded()) {
                    // The "tab" + index tag is what changeFragment looks up to recover this
                    // fragment after re-creation.
                    trx.add(R.id.fragment_place, fragments[index], "tab" + index);
                }

                trx.show(fragments[index]).commit();
            }

            currentTabIndex = index;
        }
    };

}
