/*
 * Shows the rating screen for one service order, which arrives in the intent as an
 * AddedServiceHistoryModel, and lets the user pick one of three grades and post it.
 * initViewsAndData first asks the server for any stored evaluation (request code 2) and then fills
 * in the staff details. onSuccess routes replies by request code: code 2 locks the form and checks
 * the stored grade, and code 1 closes the screen once the commit succeeds. grade holds the chosen
 * level and stays -1 until a radio button is picked.
 */
package com.obletro.oldmen.ui.activity;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.AddedServiceHistoryModel;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.CircleImageView;
import com.lzy.okhttputils.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitCommentActivity extends BaseActivity {

    private Button           btn_commit;
    private CircleImageView  img;
    private TextView         tv_name;
    private TextView         tv_number;
    private TextView         tv_phone;
    private RadioGroup       radioGroup;
    private RadioButton      radio1;
    private RadioButton      radio2;
    private RadioButton      radio3;
    private AddedServiceHistoryModel model;
    // 评价等级，-1为未选择
    private int              grade = -1;

    @Override
    protected int getContentView() {
        title = "评价";
        return R.layout.activity_evaluate_life_service;
    }

    @Override
    protected void initViewsAndData() {
        // The intent must carry the "model" extra, because requestComment and the field bindings
        // below read it straight away.
        model = (AddedServiceHistoryModel) getIntent().getSerializableExtra("model");
        // Sent before the views are found. The code-2 reply in onSuccess uses btn_commit,
        // radioGroup and the radio buttons, so it relies on arriving after this method has
        // assigned them.
        requestComment();
        tv_name = (TextView) findViewById(R.id.tv_job_num);
        tv_number = (TextView) findViewById(R.id.tv_sex);
        tv_phone = (TextView) findViewById(R.id.tv_office);
        img = (CircleImageView) findViewById(R.id.img_head);

        tv_name.setText(model.serviceUserName);
        tv_number.setText(model.jobNumber);
        tv_phone.setText(model.serviceUserMobile);
        Glide.with(this).load(model.imgOri).into(img);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);

        // An order already flagged as evaluated hides the commit button at once, without waiting
        // for the server reply.
        if(model.evaluate){
            btn_commit.setVisibility(View.GONE);
        }

        radioGroup = (RadioGroup) findViewById(R.id.radioGroupFeedback);
        radio1 = (RadioButton) findViewById(R.id.radioButtonFeedback1);
        radio2 = (RadioButton) findViewById(R.id.radioButtonFeedback2);
        radio3 = (RadioButton) findViewById(R.id.radioButtonFeedback3);

        // Maps each radio id to grade 1, 2 or 3. Any other id leaves grade unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.radioButtonFeedback1:
                        grade = 1;
                        break;
                    case R.id.radioButtonFeedback2:
                        grade = 2;
                        break;
                    case R.id.radioButtonFeedback3:
                        grade = 3;
                        break;
                }
            }
        });

    }

    /**
     * 获取评价结果
     */
    private void requestComment() {
        HttpParams params = new HttpParams();
        // Queried with userId and orderId. The reply's data field holds the stored grade as a
        // string, or is empty when the order has no rating.
        params.put("userId", model.getUserId());
        params.put("orderId", model.getId());
        doGet(2, Urls.SERVICE_GETEVALUATION, params);
    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_commit:
                // Blocks a commit before any choice is made, because grade stays -1 until the
                // listener sets it.
                if(grade == -1){
                    ToastUtil.show("请先选择评价");
                    return;
                }

                commitComment();
                break;
        }
    }

    private void commitComment() {
        HttpParams params = new HttpParams();
        // The commit uses dotted keys (user.id, serviceItem.id, serviceUser.id), while the query
        // uses plain userId. The grade is sent as text, so grade 2 becomes "2".
        params.put("user.id", model.getUserId());
        params.put("orderId", model.getId());
        params.put("evaluatingIndicator", grade + "");
        params.put("serviceItem.id", model.itemId);
        params.put("serviceUser.id", model.serviceUserId);
        doPost(1, Urls.COMMIT_COMMENT, params);

    }

    @Override
    protected void onSuccess(int requestCode, String reponse) {
        System.out.println("-------" + reponse);
        // A null body is ignored for both request codes.
        if (reponse == null){
            return;
        }
        switch (requestCode){
            case 1:
                try {
                    JSONObject jsonObj = new JSONObject(reponse);
                    // optInt yields 0 when ret is absent, so a reply without ret counts as success
                    // and closes the screen.
                    int ret = jsonObj.optInt("ret");
                    if(ret == 0){
                        ToastUtil.show("评价成功");
                        finish();
                    }else {
                        ToastUtil.show("评价失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject jsonObj = new JSONObject(reponse);
                    String result = jsonObj.optString("data");
                    System.out.println("--------" + result);
                    // A non-empty data means the order was already rated. The button is hidden,
                    // every radio button is disabled, and the one matching "1", "2" or "3" is
                    // checked; any other value leaves none checked. Checking a button also fires
                    // the group listener, so grade takes the stored value. optString returns ""
                    // for a missing key, so that case falls to the else branch.
                    if(result != null && !result.equals("")){//已评价
                        btn_commit.setEnabled(false);
                        btn_commit.setVisibility(View.GONE);
                        radioGroup.setEnabled(false);
                        radio1.setEnabled(false);
                        radio2.setEnabled(false);
                        radio3.setEnabled(false);
                        switch (result) {
                            case "1":
                                radio1.setChecked(true);
                                break;
                            case "2":
                                radio2.setChecked(true);
                                break;
                            case "3":
                                radio3.setChecked(true);
                                break;
                        }
                    }else {
                        btn_commit.setEnabled(true);
                        System.out.println("--------true");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * A failed request leaves the screen as it is, with no message.
     */
    @Override
    protected void onFailure(int requestCode, String response) {

    }

}
