/*
 * Lets a user see a nurse's profile and rate that nurse's service for one reservation, or see the
 * rating already saved. At startup it reads the nurse id, reservation id and judged flag from the
 * Intent, then sends three GET requests: nurse detail, rating criteria and the existing rating.
 * Every reply comes back through onSuccess or onFailure and is routed by its request code. The
 * criteria fill three option lists shown in ListDialog pickers, and a radio group sets the grade.
 * Both the radio group and the attitude picker write mAttitude, which submitData posts as
 * judgeGrade. A successful post opens NurseRecordActivity and closes this screen.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.common.NurseData;
import com.obletro.oldmen.model.EvaluationModel;
import com.obletro.oldmen.model.NurseModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.FilletImageView;
import com.obletro.oldmen.widget.ListDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NurseEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "MyNursingDetailActivity";

    /**
     * Request codes passed to doGet/doPost and handed back to onSuccess and onFailure so each
     * reply can be routed; they only need to differ from one another.
     */
    private static final int CODE_REQUEST_DATA1 = 1;//获取数据1
    private static final int CODE_REQUEST_DATA2 = 2;//获取数据2

    private static final int CODE_COMMIT_DATA = 3;//提交服务评价
    private static final int CODE_GET_DATA = 4;//获取评价结果
    private FilletImageView nursingPic = null;
    private TextView nameTextView = null;
    private TextView sexTextView = null;
    private TextView ageTextView = null;
    private TextView birthPlaceTextView = null;
    private EditText msgEditText = null;
    private Button commitButton = null;
    //服务评价选项
    private TextView attitudeView = null;
    private TextView skillView = null;
    private TextView attendanceView = null;
    private ImageView attitudeButton = null;
    private ImageView skillButton = null;
    private ImageView attendanceButton = null;

    private RadioGroup radioGroup;
    private RadioButton radio1, radio2, radio3;

    private List<Map<String, Object>> attitudeList = new ArrayList<>();
    private List<Map<String, Object>> skillList = new ArrayList<>();
    private List<Map<String, Object>> attendanceList = new ArrayList<>();
    /**
     * True while the matching picker is closed. onClick sets it to false and opens the dialog, and
     * both dialog callbacks set it back, so the arrow icon follows the dialog state.
     */
    private boolean isAttitudeClick = true;//是否点击服务态度
    private boolean isSkillClick = true;//是否点击服务技能
    private boolean isAttendanceClick = true;//是否点击服务出勤
    //选项位置信息
    private int attitudePosition = 0;//服务态度index
    private int skillPosition = 0;//服务技能index
    private int attendancePosition = 0;//服务出勤index
    //选项key
    private String mAttitude = "";
    private String mSkill = "";
    private String mAttendance = "";

    private boolean isSeclet = false;

    /**
     * getIntentMsg overwrites these defaults with the Intent extras, which are null when the
     * caller did not set them.
     */
    private String nursingId = "";
    private String reserveId = "";
    /**
     * Only the exact value "Y" hides the commit button; null or any other value leaves it visible.
     */
    private String isJudge;

    /**
     * Nurse detail rows built by NurseData.setNurseDetail; showNursingMsg reads only the first
     * row.
     */
    private ArrayList<HashMap<String, Object>> mListItems = null;
    private List<EvaluationModel> evaluationModels = null;

    @Override
    protected int getContentView() {
        // title is an inherited field, set here as a side effect of supplying the layout id.
        title = getString(R.string.my_nursing_evaluation);
        return R.layout.activity_nurse_evaluation;
    }

    @Override
    protected void initViewsAndData() {
        // Intent extras must be read before the views are built, because initViewById checks
        // isJudge and the requests send nursingId (and reserveId).
        getIntentMsg();
        initViewById();
        // The three requests go out back to back and may answer in any order; each reply is
        // handled only by its own code, so none needs another to have arrived first.
        requestList();
        // Rating criteria; the reply is parsed into EvaluationModel items and passed to
        // initSpinner to fill the three picker lists.
        doGet(CODE_REQUEST_DATA2, Urls.getNurseJudgeNorm, new HttpParams("nurseId", nursingId));
        // Fetches any rating already saved for this nurse and reservation so the radio group can
        // be pre-filled and locked.
        getNurseJudge();
    }

    private void getIntentMsg() {
        Intent intent = getIntent();
        nursingId = intent.getStringExtra("NURSING_ID");
        reserveId = intent.getStringExtra("RESERVE_ID");
        isJudge = intent.getStringExtra("isJudge");
    }

    @Override
    protected void onFailure(int code, String msg) {
        stopLoadingDialog();
        // A failed CODE_GET_DATA request falls to default and shows nothing, so the radio group
        // stays editable.
        switch (code) {
            case CODE_REQUEST_DATA1:
            case CODE_REQUEST_DATA2:
                ToastUtil.show(getString(R.string.my_nursing_get_msg_failed));
                break;
            case CODE_COMMIT_DATA:
                ToastUtil.show(getString(R.string.my_nursing_commit_msg_failed));
                LogUtils.e("errorMsg+NurseEva", msg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSuccess(int code, String data) {
        // The envelope is checked once. When it reports failure, every request code, the commit
        // included, ends with the same no-data toast.
        ResultBean result = ResultUtil.getResult(data, false);
        System.out.println("Nurse--NurseEvaluationActivity---------" + result.getResult() + data);
        stopLoadingDialog();
        if (result.isSuccess()) {
            switch (code) {
                case CODE_REQUEST_DATA1:
                    // result.getResult() holds a JSON array of nurses; a null or empty list shows
                    // the no-data toast and leaves the header unfilled.
                    List<NurseModel> list = new Gson().fromJson(result.getResult(), new TypeToken<List<NurseModel>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        mListItems = NurseData.setNurseDetail(list);
                        showNursingMsg();
                    } else {
                        ToastUtil.show(getString(R.string.my_nursing_no_data));
                    }
                    break;
                case CODE_REQUEST_DATA2:
                    evaluationModels = new Gson().fromJson(result.getResult(), new TypeToken<List<EvaluationModel>>() {
                    }.getType());
                    System.out.println("evaluationModels---------------" + evaluationModels.size());
                    if (evaluationModels != null && evaluationModels.size() > 0) {
                        initSpinner(evaluationModels);
                    } else {
                        ToastUtil.show(getString(R.string.my_nursing_no_data));
                    }
                    break;
                case CODE_COMMIT_DATA:
                    ToastUtil.showLong(getString(R.string.my_nursing_evaluation_success));
                    // Disabling the button stops further taps from posting again while the
                    // activity is finishing.
                    commitButton.setEnabled(false);
                    Intent intent = new Intent(this, NurseRecordActivity.class);
                    // Because finish() follows, Back from NurseRecordActivity does not return to
                    // this form.
                    intent.putExtra("ispingjia", true);//是否已评价
                    startActivity(intent);
                    finish();
                    break;
                case CODE_GET_DATA://护士服务评价结果
                    JSONObject json = null;
                    try {
                        // Unlike the other codes, this branch parses the raw response instead of
                        // result.getResult() and reads its "data" field as the saved grade.
                        json = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String judgeGrade = json.optString("data");
                    System.out.println("--------" + judgeGrade);
                    // An empty grade means no rating exists yet, so the radio buttons stay enabled
                    // for input.
                    if (judgeGrade == null || judgeGrade.equals("")) {
                        System.out.println("--------" + "true");
                    } else {
                        // Any non-empty grade locks the three radio buttons. Only "1", "2" and "3"
                        // also check one: for example, "2" gives index 1 and checks radio2. Any
                        // other value leaves all three unchecked but still disabled.
                        radioGroup.setEnabled(false);
                        radio1.setEnabled(false);
                        radio2.setEnabled(false);
                        radio3.setEnabled(false);
                        int index = -1;
                        switch (judgeGrade) {
                            case "1":
                                index = 0;
                                break;
                            case "2":
                                index = 1;
                                break;
                            case "3":
                                index = 2;
                                break;
                            default:
                                index = -1;
                                break;
                        }
                        // setChecked fires the radio group's listener, so the loaded grade is also
                        // copied back into mAttitude.
                        switch (index) {
                            case 0:
                                radio1.setChecked(true);
                                break;
                            case 1:
                                radio2.setChecked(true);
                                break;
                            case 2:
                                radio3.setChecked(true);
                                break;
                            default:
                                break;
                        }
                    }

                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.show(getString(R.string.my_nursing_no_data));
        }
    }

    /**
     * 获取护士基本信息数据
     */
    private void requestList() {
        HttpParams httpParams = new HttpParams("nurseId", nursingId);
        // Only this request opens the loading dialog, but every reply, success or failure, calls
        // stopLoadingDialog, so whichever of the three answers first closes it.
        startLoadingDialog();
        doGet(CODE_REQUEST_DATA1, Urls.getFreeNurseDetail, httpParams);
    }

    private void initViewById() {
        nursingPic = (FilletImageView) findViewById(R.id.imageView_nurse_pic);
        nameTextView = (TextView) findViewById(R.id.textView_my_nursing_name);
        ageTextView = (TextView) findViewById(R.id.textView_my_nursing_age);
        sexTextView = (TextView) findViewById(R.id.textView_my_nursing_sex);
        birthPlaceTextView = (TextView) findViewById(R.id.textView_my_nursing_birth_place);
        commitButton = (Button) findViewById(R.id.button_my_nursing_commit);
        commitButton.setOnClickListener(this);
        attitudeView = (TextView) findViewById(R.id.textView_my_nursing_attitude);
        skillView = (TextView) findViewById(R.id.textView_my_nursing_skill);
        attendanceView = (TextView) findViewById(R.id.textView_my_nursing_attendance);
        attitudeButton = (ImageView) findViewById(R.id.button_my_nursing_attitude);
        skillButton = (ImageView) findViewById(R.id.button_my_nursing_skill);
        attendanceButton = (ImageView) findViewById(R.id.button_my_nursing_attendance);
        findViewById(R.id.relativeLayout_attitude).setOnClickListener(this);
        findViewById(R.id.relativeLayout_skill).setOnClickListener(this);
        findViewById(R.id.relativeLayout_attendance).setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroupFeedback);
        radio1 = (RadioButton) findViewById(R.id.radioButtonFeedback1);
        radio2 = (RadioButton) findViewById(R.id.radioButtonFeedback2);
        radio3 = (RadioButton) findViewById(R.id.radioButtonFeedback3);
        // A reservation already judged loses its commit button here. The radio group is locked
        // later, once CODE_GET_DATA returns a grade.
        if ("Y".equals(isJudge)) {
            commitButton.setVisibility(View.GONE);
        }
        // Writes the same mAttitude field as the attitude picker, using the fixed keys "1" to "3"
        // that the CODE_GET_DATA branch maps back to these buttons.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radioButtonFeedback1:
                        mAttitude = "1";
                        break;
                    case R.id.radioButtonFeedback2:
                        mAttitude = "2";
                        break;
                    case R.id.radioButtonFeedback3:
                        mAttitude = "3";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 提交请求
     */
    private void submitData() {
        // userId is read from shared preferences under "USERID". If neither a radio button nor an
        // attitude option was chosen, judgeGrade is posted as the empty string mAttitude starts
        // with.
        HttpParams httpParams = new HttpParams("userId", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
        httpParams.put("nurseId", nursingId);
        httpParams.put("reserveId", reserveId);
        httpParams.put("judgeGrade", mAttitude);
        startLoadingDialog();
        doPost(CODE_COMMIT_DATA, Urls.SAVE_JUDGE, httpParams);

    }

    //获取护士评价结果
    private void getNurseJudge() {
        // Sends the same user, nurse and reservation ids that submitData posts, without a grade.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", SharedPrefUtils.getString(this, "USERID"));
        httpParams.put("nurseId", nursingId);//护士id
        httpParams.put("reserveId", reserveId);
        doGet(CODE_GET_DATA, Urls.GET_EVALUATION, httpParams);
    }

    /**
     * Turns each criterion's options into maps holding ITEM_NAME, ITEM_KEY and ITEM_SELECT=false,
     * then routes the list by criterion name. 服务态度 and 工作技能 go through reOrderData, 出勤情况 is copied
     * in server order, and any other name is ignored.
     */
    private void initSpinner(List<EvaluationModel> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                List<Map<String, Object>> itemList = new ArrayList<>();
                if (list.get(i).getNormOption() != null && list.get(i).getNormOption().size() > 0) {
                    for (int j = 0; j < list.get(i).getNormOption().size(); j++) {
                        Map<String, Object> map = new HashMap<>();
                        // Options must be EvaluationIndexModel instances; any other type throws
                        // ClassCastException.
                        map.put("ITEM_NAME", list.get(i).getNormOption().get(j).getOptionNm());
                        map.put("ITEM_KEY", list.get(i).getNormOption().get(j).getOptionId());
                        map.put("ITEM_SELECT", false);
                        itemList.add(map);
                    }
                }
                // A criterion with no options leaves the current list untouched rather than
                // emptying it.
                if ("服务态度".equals(list.get(i).getNormNm())) {
                    if (itemList.size() > 0) {
                        attitudeList = reOrderData(itemList);
                    }
                } else if ("工作技能".equals(list.get(i).getNormNm())) {
                    if (itemList.size() > 0) {
                        skillList = reOrderData(itemList);
                    }
                } else if ("出勤情况".equals(list.get(i).getNormNm())) {
                    if (itemList.size() > 0) {
                        // attendanceList is refilled in place, while the other two fields are
                        // replaced by new lists from reOrderData.
                        attendanceList.clear();
                        attendanceList.addAll(itemList);
                    }
                }
            }

        }
    }

    private void showNursingMsg() {
        if (mListItems != null && mListItems.size() > 0) {
            // Only the first row is shown; the keys are those NurseData.setNurseDetail puts in
            // each map.
            nameTextView.setText(mListItems.get(0).get("NURSE_CODE").toString());
            ageTextView.setText(mListItems.get(0).get("NURSE_AGE").toString());
            sexTextView.setText(mListItems.get(0).get("NURSE_SEX").toString());
            birthPlaceTextView.setText(mListItems.get(0).get("NURSE_NATIVE_PLACE_VALUE").toString());
            String imageUrl = mListItems.get(0).get("NURSE_IMG_ORI").toString();
            ImageLoader.load(context, imageUrl, nursingPic);
        }
    }

    private void showAttitudeWindow() {
        // ListDialog gets its title and items through these overrides. Both callbacks reset
        // isAttitudeClick and the arrow, so the next tap opens the picker again.
        new ListDialog(this) {
            @Override
            public CharSequence setTitle() {
                return "请选择服务态度";
            }

            @Override
            public List<Map<String, Object>> setItemList() {
                return attitudeList;
            }

            @Override
            public void onItemClickOk(AlertDialog mDialog, int position, String name, String key) {
                isAttitudeClick = true;
                attitudeButton.setImageResource(R.drawable.btn_draw_down);
                attitudeView.setText(name);
                // Picking an option here overrides any grade the radio group set, and vice versa
                // on a later radio tap.
                mAttitude = key;
                System.out.println("----------" + mAttitude);
                mDialog.dismiss();
            }

            @Override
            public void onClickBtnOk(AlertDialog mDialog) {
                isAttitudeClick = true;
                attitudeButton.setImageResource(R.drawable.btn_draw_down);
                mDialog.dismiss();
            }
        }.show();
    }

    private void showSkillWindow() {
        // Same toggle pattern as the attitude picker, but the chosen key goes to mSkill.
        new ListDialog(this) {
            @Override
            public CharSequence setTitle() {
                return "请选择服务技能";
            }

            @Override
            public List<Map<String, Object>> setItemList() {
                return skillList;
            }

            @Override
            public void onItemClickOk(AlertDialog mDialog, int position, String name, String key) {
                isSkillClick = true;
                skillButton.setImageResource(R.drawable.btn_draw_down);
                skillView.setText(name);
                mSkill = key;
                mDialog.dismiss();
            }

            @Override
            public void onClickBtnOk(AlertDialog mDialog) {
                isSkillClick = true;
                skillButton.setImageResource(R.drawable.btn_draw_down);
                mDialog.dismiss();
            }
        }.show();
    }

    private void showAttendanceWindow() {
        // Same toggle pattern as the attitude picker, but the chosen key goes to mAttendance.
        new ListDialog(this) {
            @Override
            public CharSequence setTitle() {
                return "请选择服务出勤";
            }

            @Override
            public List<Map<String, Object>> setItemList() {
                return attendanceList;
            }

            @Override
            public void onItemClickOk(AlertDialog mDialog, int position, String name, String key) {
                isAttendanceClick = true;
                attendanceButton.setImageResource(R.drawable.btn_draw_down);
                attendanceView.setText(name);
                mAttendance = key;
                mDialog.dismiss();
            }

            @Override
            public void onClickBtnOk(AlertDialog mDialog) {
                isAttendanceClick = true;
                attendanceButton.setImageResource(R.drawable.btn_draw_down);
                mDialog.dismiss();
            }
        }.show();
    }

    @Override
    public void onClick(View v) {
        // The base class's onClick runs first; this switch then handles only the commit button and
        // the three picker rows and their arrows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_my_nursing_commit:
                submitData();
                break;
            case R.id.relativeLayout_attitude:
            case R.id.button_my_nursing_attitude:
                // With the picker closed, a tap flips the arrow up and opens it; otherwise it only
                // resets the flag and arrow to the closed state.
                if (isAttitudeClick) {
                    isAttitudeClick = false;
                    attitudeButton.setImageResource(R.drawable.btn_draw_up);
                    showAttitudeWindow();
                } else {
                    isAttitudeClick = true;
                    attitudeButton.setImageResource(R.drawable.btn_draw_down);
                }
                break;
            case R.id.button_my_nursing_skill:
            case R.id.relativeLayout_skill:
                if (isSkillClick) {
                    isSkillClick = false;
                    skillButton.setImageResource(R.drawable.btn_draw_up);
                    showSkillWindow();
                } else {
                    isSkillClick = true;
                    skillButton.setImageResource(R.drawable.btn_draw_down);
                }
                break;
            case R.id.relativeLayout_attendance:
            case R.id.button_my_nursing_attendance:
                if (isAttendanceClick) {
                    isAttendanceClick = false;
                    attendanceButton.setImageResource(R.drawable.btn_draw_up);
                    showAttendanceWindow();
                } else {
                    isAttendanceClick = true;
                    attendanceButton.setImageResource(R.drawable.btn_draw_down);
                }
                break;
        }
    }

    /**
     * Keeps only items named 优, 良, 中 and 差, in that order, with one pass per grade. For example,
     * names [差, 优, 其他, 良] become [优, 良, 差]. Duplicates keep their relative order, the input list
     * is left as is, and the same map objects are reused.
     */
    private List<Map<String, Object>> reOrderData(List<Map<String, Object>> list) {
        List<Map<String, Object>> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("ITEM_NAME").equals("优")) {
                newList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("ITEM_NAME").equals("良")) {
                newList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("ITEM_NAME").equals("中")) {
                newList.add(list.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("ITEM_NAME").equals("差")) {
                newList.add(list.get(i));
            }
        }
        return newList;
    }
}
