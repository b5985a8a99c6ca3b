/*
 * Loads the disease code catalogue, then the user's recorded disease history, merges the two
 * through DiseaseUtils into the rows shown in an expandable list, and posts the selections when
 * save is pressed. The two loads are chained: the history request is sent only from the success
 * branch of the code request, so codeModel is filled before castToList merges it with
 * disableModel. onSuccess tells responses apart by request code. The adapter reports edits back
 * through the UpdateItemListener callbacks, which set the isChanged flag that gates saving.
 */
package com.obletro.oldmen.ui.fragment.healtharchives;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.DiseaseFirstAdapter;
import com.obletro.oldmen.adapter.DiseaseSecondAdapter;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.model.DisableModel;
import com.obletro.oldmen.model.DiseaseCodeModel;
import com.obletro.oldmen.model.FormatDiseaseModel;
import com.obletro.oldmen.service.DisableService;
import com.obletro.oldmen.ui.activity.userinfo.HealthArchivesActivity;
import com.obletro.oldmen.util.AppManager;
import com.obletro.oldmen.util.DiseaseUtils;
import com.obletro.oldmen.util.GsonUtils2;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseFragment extends BaseFragment implements DiseaseSecondAdapter.UpdateItemListener {

    /**
     * Request codes passed with each service call and matched in onSuccess to tell the catalogue,
     * history and submit responses apart.
     */
    private final static int GET_DISEASES = 0;

    private final static int GET_DISEASES_CODE = 1;
    private final static int SUBMIT= 2;

    ExpandableListView listView;
    DiseaseFirstAdapter adapter;
    Button btn;
    //疾病代码类列表供匹配，换成中文的疾病类
    DiseaseCodeModel codeModel = new DiseaseCodeModel();
    DisableModel disableModel = new DisableModel();
    /**
     * Reassigned only in the GET_DISEASES branch, where a new adapter is built over it, so the
     * adapter and the save path read the same list.
     */
    List<FormatDiseaseModel> mData = new ArrayList<>();


    //标识疾病信息是否变化
    private boolean isChanged = false;

    // 定义存储父亲、母亲、兄弟、子女、历史疾病、过敏因素、遗传因素的Key的list
    List<String> fatherKeyList = new ArrayList<>();
    List<String> motherKeyList = new ArrayList<>();
    List<String> brotherKeyList = new ArrayList<>();
    List<String> childrenKeyList = new ArrayList<>();
    List<String> historyKeyList = new ArrayList<>();
    List<String> allergyKeyList = new ArrayList<>();
    List<String> geneticKeyList = new ArrayList<>();
    // 家族成员疾病的Key，提交时传给后台
    Map<String, List<String>> familyMap = new HashMap<>();




    @Override
    protected void initViews(View rootView) {
        listView = rootView.findViewById(R.id.expandableListView);
        btn = rootView.findViewById(R.id.saveAllBtn);
        btn.setOnClickListener(this);


    }

    @Override
    protected void setData() {
         startLoadingDialog();
         // Only the code catalogue is requested here; the history request follows from onSuccess
         // once the codes have been parsed.
         DisableService.findAllDiseaseHistoryCode(GET_DISEASES_CODE,this);

    }

    @Override
    protected void onFailure(int requestCode, String result) {
        stopLoadingDialog();
    }
    @Override
    protected void onSuccess(int requestCode, String result) {
        stopLoadingDialog();
        // A response that ResultUtil does not mark successful is dropped with no message, whatever
        // the request code.
        if (!ResultUtil.getResult(result,false).isSuccess()){
            return;
        }
        switch (requestCode){
            case GET_DISEASES_CODE:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The payload sits under the "head" key; a JSONException here is only printed,
                    // and the history request is then never sent.
                    codeModel = GsonUtils2.changeGsonToBean(jsonObject.getString("head"),
                            DiseaseCodeModel.class);

                    DisableService.findAllDiseaseHistory(GET_DISEASES,this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_DISEASES:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    disableModel=GsonUtils2.changeGsonToBean(jsonObject.getString("head"),
                            DisableModel.class);
                    //将两个类融合成一个临时类
                    mData = DiseaseUtils.castToList(codeModel,disableModel);
                    //对父母的选择进行初始化存储
                    DiseaseUtils.setFamilySelect(mData,disableModel);

                    DiseaseUtils.addDiseasesToLists(historyKeyList,fatherKeyList,brotherKeyList,childrenKeyList,
                            motherKeyList,geneticKeyList,allergyKeyList,familyMap,mData);
                    //把list传给相应adapter中显示
                    adapter = new DiseaseFirstAdapter(context,mData,this);
                    // The adapter gets this fragment as its listener, so selection changes arrive
                    // in updateItemCount and refresh requests in reFleshList.
                    listView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SUBMIT:
                //  弹出成功提交提示
                ToastUtil.show("保存成功");
                // Closes the hosting health-archives activity after a successful save.
                AppManager.getInstance().finishActivity(HealthArchivesActivity.class);
                break;
            default:
                break;


        }

    }

    @Override
    protected int getContentVew() {
        return R.layout.view_disease;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.saveAllBtn:
                // isChanged is set only by updateItemCount, so an untouched list shows a toast
                // instead of posting.
                if(isChanged){
                    // The key lists and familyMap are refilled from mData at click time, so the
                    // request carries the selections as they stand now rather than as loaded.
                    DiseaseUtils.addDiseasesToLists(historyKeyList,fatherKeyList,brotherKeyList,childrenKeyList,
                            motherKeyList,geneticKeyList,allergyKeyList,familyMap,mData);
                    DisableService.submitAllDiseaseHistory(SUBMIT,historyKeyList,geneticKeyList,allergyKeyList,familyMap,this);
                }else{
                    ToastUtil.show("疾病信息没有变化，无需保存");
                }
                break;
                default:
                    break;
        }

    }
    //用户改变病症选择时，标记疾病信息已变化
    @Override
    public void updateItemCount(String parentKey,String childId,boolean isSelected) {
        // The key, id and selection arguments are not used; any change sets the flag.
        isChanged = true;

    }

    @Override
    public void reFleshList() {
        adapter.notifyDataSetChanged();

    }
}
