/*
 * Shows the signed-in user's avatar and name, and turns taps on the header and the listed entries
 * into navigation. Most entries open a fixed screen, the header opens the health archive for a
 * user, and the account and logout entries both end the session. initViews makes the fragment
 * itself the click listener for the header and every id in ENTRY_IDS, and onClick dispatches on
 * the view id. The header is refreshed in onResume, so changes made on other screens show on
 * return.
 */
package com.obletro.oldmen.ui.fragment.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.ui.activity.oldmanstore.BuyHistoryActivity;
import com.obletro.oldmen.ui.activity.userinfo.BloodPressureSetActivity;
import com.obletro.oldmen.ui.activity.userinfo.BundingChildActivity;
import com.obletro.oldmen.ui.activity.userinfo.GlucometerSetActivity;
import com.obletro.oldmen.ui.activity.userinfo.HealthArchivesActivity;
import com.obletro.oldmen.ui.activity.userinfo.LifeServiceActivity;
import com.obletro.oldmen.ui.activity.userinfo.LoginActivity;
import com.obletro.oldmen.ui.activity.userinfo.ModifyPassActivity;
import com.obletro.oldmen.ui.activity.userinfo.MyErWeiMaActivty;
import com.obletro.oldmen.ui.activity.userinfo.NurseRecordActivity;
import com.obletro.oldmen.ui.activity.userinfo.VolunteerRecordActivity;
import com.obletro.oldmen.ui.activity.userinfo.medicineremind.MedicineRemindMainActivity;
import com.obletro.oldmen.util.AppManager;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.UserUtils;
import com.obletro.oldmen.widget.CircleImageView;

/**
 * 个人中心：头像和姓名，以及进入各个用户中心页面的入口、账号管理和退出登录。
 */
public class UserInfoFragment extends BaseFragment {

    private CircleImageView userImg;
    private TextView tvName;

    /**
     * Each id here must exist in the layout and have a case in onClick. An id missing from the
     * layout makes findViewById return null, and initViews then fails.
     */
    private static final int[] ENTRY_IDS = {R.id.tv_my_erweima, R.id.tv_bunding_child, R.id.tv_blood_pressure_set,
            R.id.tv_glucometer_set, R.id.tv_medicine_remind, R.id.tv_nurse_record, R.id.tv_volunteer_record,
            R.id.tv_life_service, R.id.tv_buy_history, R.id.tv_modify_pass, R.id.tv_account, R.id.btn_logout};

    @Override
    protected int getContentVew() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initViews(View view) {
        userImg = (CircleImageView) view.findViewById(R.id.img_user_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_user_name);
        view.findViewById(R.id.layout_user_header).setOnClickListener(this);
        for (int id : ENTRY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void setData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header follows the stored user, which the archive screen may have changed.
        ImageLoader.load(context, SharedPrefUtils.getString(context, "photo"), userImg);
        // An empty name leaves whatever text the view already shows rather than blanking it.
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName())) {
            tvName.setText(CommonDataUtils.getCurrentUserName());
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch ignores ids it has no case for.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_user_header:
                // When the check fails, nothing is opened.
                if (UserUtils.isHaveUserOfNoToast(getActivity())) {
                    Intent intent = new Intent(getActivity(), HealthArchivesActivity.class);
                    // isNew tells the archive screen whether a current user id exists: it is true
                    // when the id is empty.
                    intent.putExtra("isNew", TextUtils.isEmpty(CommonDataUtils.getCurrentUserId()));
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_erweima:
                startActivity(new Intent(getActivity(), MyErWeiMaActivty.class));
                break;
            case R.id.tv_bunding_child:
                startActivity(new Intent(getActivity(), BundingChildActivity.class));
                break;
            case R.id.tv_blood_pressure_set:
                startActivity(new Intent(getActivity(), BloodPressureSetActivity.class));
                break;
            case R.id.tv_glucometer_set:
                startActivity(new Intent(getActivity(), GlucometerSetActivity.class));
                break;
            case R.id.tv_medicine_remind:
                startActivity(new Intent(getActivity(), MedicineRemindMainActivity.class));
                break;
            case R.id.tv_nurse_record:
                startActivity(new Intent(getActivity(), NurseRecordActivity.class));
                break;
            case R.id.tv_volunteer_record:
                startActivity(new Intent(getActivity(), VolunteerRecordActivity.class));
                break;
            case R.id.tv_life_service:
                startActivity(new Intent(getActivity(), LifeServiceActivity.class));
                break;
            case R.id.tv_buy_history:
                startActivity(new Intent(getActivity(), BuyHistoryActivity.class));
                break;
            case R.id.tv_modify_pass:
                startActivity(new Intent(getActivity(), ModifyPassActivity.class));
                break;
            // Both entries share one path. The stored user is cleared first, then every activity
            // tracked by AppManager is finished, then the login screen is started from the host
            // activity, which can still call startActivity while finishing.
            case R.id.tv_account:
            case R.id.btn_logout:
                MainActivity.cleanUserMessage(getActivity());
                AppManager.getInstance().finishAllActivity();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }

    @Override
    protected void onSuccess(int requestId, String results) {
    }

    @Override
    protected void onFailure(int requestId, String errorMsg) {
    }
}
