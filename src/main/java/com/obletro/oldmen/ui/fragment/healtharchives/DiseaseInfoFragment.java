/*
 * Shows a user's stored disease history as read-only text and lets them switch to an edit mode
 * with four checkbox sections (past, family, genetic and allergy history), each filled from its
 * own option request the first time it is opened. A tap on a section header sends a GET; onSuccess
 * routes the reply by request code to a parser that builds adapters, and those adapters report
 * each check or uncheck back through updateItemCount into key lists that this class keeps. The
 * save button turns those lists into JSON strings, insists that all four are non-empty, posts them
 * in one request, then returns to read-only mode and reloads the summary. initViews must run
 * before setData, because setData and setEnable use the views it looks up.
 */
package com.obletro.oldmen.ui.fragment.healtharchives;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.BrotherItemAdapter;
import com.obletro.oldmen.adapter.FatherItemAdapter;
import com.obletro.oldmen.adapter.MotherItemAdapter;
import com.obletro.oldmen.adapter.OtherDiseaseItemAdapter;
import com.obletro.oldmen.adapter.SonItemAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.model.DisableModel;
import com.obletro.oldmen.model.MapWrapper;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.ui.activity.userinfo.HealthArchivesActivity;
import com.obletro.oldmen.util.AppManager;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.GsonUtils2;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class DiseaseInfoFragment extends BaseFragment implements FatherItemAdapter.UpdateItemListener, MotherItemAdapter.UpdateItemListener,
        BrotherItemAdapter.UpdateItemListener, SonItemAdapter.UpdateItemListener , OtherDiseaseItemAdapter.UpdateItemListener {

    /**
     * Request codes are passed to doGet/doPost and come back as requestCode in onSuccess and
     * onFailure, where a switch picks the handler, so every value here must be distinct.
     */
    private static final int REQUEST_HISTORY_TAG = 1;
    private static final int REQUEST_FAMILY_TAG = 2;
    private static final int REQUEST_ALLERGY_TAG = 3;
    private static final int REQUEST_YICHUAN_TAG = 4;

    /**
     * The four per-section submit codes and SUBMIT_ALL_TAG share the one failure toast in
     * onFailure; only SUBMIT_ALL_TAG is sent from this class.
     */
    private static final int SUBMIT_FAMILY_TAG = 5;
    private static final int SUBMIT_HISTORY_TAG = 6;
    private static final int SUBMIT_ALLERGY_TAG = 7;
    private static final int SUBMIT_YICHUAN_TAG = 8;
    private static final int SUBMIT_ALL_TAG = 9;

    /**
     * REQUEST_HISTORY_TAG_1 is sent right after the past-history options arrive; REQUEST_DISABLE
     * fetches the read-only summary that setDisable renders.
     */
    private static final int REQUEST_HISTORY_TAG_1 = 17;
    private static final int REQUEST_DISABLE = 18;


    /**
     * Outer section layouts, which setEnable shows or hides as a group when the mode changes.
     */
    private View historyLayout, familyLayout, yichuanLayout, allergyLayout;
    /**
     * Expandable option areas inside each section; they start GONE and become VISIBLE only after
     * their options load.
     */
    private View historyDataLayout, familyDataLayout, yichuanDataLayout, allergyDataLayout;
    private TextView historyTextView, familyTextView, yichuanTextView, allergyTextView;
    private GridView historyListView, allergyListView, yichuanListView;
    private GridView fatherListView, motherGridView, brotherGridView, sunGridView;
    private Button allBtn;
    private Button btnResetDisable;
    private TextView textViewDisableContent;

    /**
     * Read from the fragment arguments in initViews.
     */
    private boolean isNew;
    /**
     * Tracks edit mode; setEnable writes it and the toggle button reads it to decide which way to
     * switch.
     */
    private boolean isEnable = false;
    /**
     * Shared by the header GETs and the final submit; the genetic header and the past-history
     * follow-up replace it with a fresh instance holding userId, so the submit adds its fields to
     * whichever instance is current at that time.
     */
    private HttpParams requestParams;

    /**
     * Holds the most recently shown progress dialog, and dismissDialog closes it; a new show
     * replaces the reference.
     */
    private ProgressDialog loadingDialog;

    /**
     * Each list holds the ids of the options checked in one section or relation, in the order they
     * were checked; updateItemCount adds on check and removes on uncheck.
     */
    ArrayList<String> fatherKeyList = new ArrayList<>();
    ArrayList<String> motherKeyList = new ArrayList<>();
    ArrayList<String> brotherKeyList = new ArrayList<>();
    ArrayList<String> sonKeyList = new ArrayList<>();
    ArrayList<String> historyKeyList = new ArrayList<>();
    ArrayList<String> allergyKeyList = new ArrayList<>();
    ArrayList<String> yichuanKeyList = new ArrayList<>();
    /**
     * Maps a relation string to the very same list object as its field above, so later checks show
     * through the map; a relation appears only after its first toggle.
     */
    HashMap<String, ArrayList<String>> familyMap = new HashMap<>();

    /**
     * The flag goes into the arguments bundle rather than a field, so the platform restores it
     * when it recreates the fragment.
     */
    public static DiseaseInfoFragment newInstance(boolean isNew) {
        Bundle args = new Bundle();
        args.putBoolean("isNew", isNew);
        DiseaseInfoFragment fragment = new DiseaseInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View parentview) {
        // Assumes the fragment was built through newInstance; without arguments getArguments
        // returns null and this line throws.
        isNew = getArguments().getBoolean("isNew");
        historyLayout = parentview.findViewById(R.id.historyLayout);//既往病史
        familyLayout = parentview.findViewById(R.id.familyLayout);//家族病史
        yichuanLayout = parentview.findViewById(R.id.yichuanLayout);//遗传病史
        allergyLayout = parentview.findViewById(R.id.allergyLayout);//过敏病史   分别获取对应的layout布局

        // Data layouts, titles and grids are looked up inside their own section view, so their ids
        // only need to be unique within each section.
        historyDataLayout = historyLayout.findViewById(R.id.dataLayout_1);//既往病史数据布局
        familyDataLayout = familyLayout.findViewById(R.id.dataLayout_2_1);//家族病史数据布局
        yichuanDataLayout = yichuanLayout.findViewById(R.id.dataLayout_3);//遗传病史数据布局
        allergyDataLayout = allergyLayout.findViewById(R.id.dataLayout_4);//过敏病史数据布局

        historyTextView = (TextView) historyLayout.findViewById(R.id.diseaseTextView_1);//既往病史标题栏
        familyTextView = (TextView) familyLayout.findViewById(R.id.diseaseTextView_2);//家族病史标题栏
        yichuanTextView = (TextView) yichuanLayout.findViewById(R.id.diseaseTextView_3);//遗传病史标题栏
        allergyTextView = (TextView) allergyLayout.findViewById(R.id.diseaseTextView_4);//过敏病史标题栏

        historyListView = (GridView) historyLayout.findViewById(R.id.diseaseGridView_1);//既往病史gridview
        fatherListView = (GridView) familyLayout.findViewById(R.id.fatherGridView);//家族病史父亲gridview
        motherGridView = (GridView) familyLayout.findViewById(R.id.motherGridView);//家族母亲gridview
        brotherGridView = (GridView) familyLayout.findViewById(R.id.brotherGridView);//家族兄弟姐妹gridview
        sunGridView = (GridView) familyLayout.findViewById(R.id.sunGridView);//家族子女gridview
        yichuanListView = (GridView) yichuanLayout.findViewById(R.id.diseaseGridView_3);//遗传病史gridview
        allergyListView = (GridView) allergyLayout.findViewById(R.id.diseaseGridView_4);//过敏病史gridview
        allBtn = (Button) (parentview.findViewById(R.id.saveAllBtn));//保存按钮
        btnResetDisable = (Button) (parentview.findViewById(R.id.btnResetDisable));//修改/取消按钮
        textViewDisableContent = (TextView) (parentview.findViewById(R.id.textViewDisableContent));
    }

    @Override
    protected int getContentVew() {
        return R.layout.fragment_disease_info;
    }

    /**
     * The reply comes back as REQUEST_DISABLE and is handed whole to setDisable; no loading dialog
     * is shown for this request.
     */
    private void findAllDiseaseHistory(){
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        doPost(REQUEST_DISABLE,Urls.findAllDiseaseHistory,params);
    }
    @Override
    protected void setData() {
       // Load the summary and start in read-only mode, which also empties every key list before
       // any section can be opened.
       findAllDiseaseHistory();
        setEnable(false);
        // This empty instance is what the history, family and allergy header taps send, unless
        // another step has replaced it first.
        requestParams = new HttpParams();
        //既往病史
        historyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A collapsed section starts a fetch and becomes visible only when
                // showHistoryDisease succeeds; a tap on an open section collapses it only when
                // nothing in it is checked, so a section with checked items stays open.
                if (historyDataLayout.getVisibility() == View.GONE) {
                    loadingDialog = ProgressDialog.show(getActivity(), "", "获取数据中", false);
                    // On failure onFailure sets this area GONE again, so the next tap retries the
                    // fetch.
                    doGet(REQUEST_HISTORY_TAG, Urls.getAnamnesisDiseasesOption, requestParams);
                } else {
                    if (historyKeyList.size() <= 0) {
                        historyDataLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        //家庭病史
        familyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The family section collapses only when all four relation lists are empty; one
                // checked item under any relation keeps it open.
                if (familyDataLayout.getVisibility() == View.GONE) {
                    loadingDialog = ProgressDialog.show(getActivity(), "", "获取数据中", false);
                    doGet(REQUEST_FAMILY_TAG, Urls.getFamilyDiseasesOption, requestParams);
                } else {
                    if (fatherKeyList.size() <= 0 && motherKeyList.size() <= 0 && brotherKeyList.size() <= 0 &&
                            sonKeyList.size() <= 0) {
                        familyDataLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
//过敏物质病史
        allergyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allergyDataLayout.getVisibility() == View.GONE) {
                    loadingDialog = ProgressDialog.show(getActivity(), "", "获取数据中", false);
                    doGet(REQUEST_ALLERGY_TAG, Urls.getAllergyOption, requestParams);
                } else {
                    if (allergyKeyList.size() <= 0) {
                        allergyDataLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        //遗传病史
        yichuanTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yichuanDataLayout.getVisibility() == View.GONE) {
                    loadingDialog = ProgressDialog.show(getActivity(), "", "获取数据中", false);
                    // Unlike the other headers, this fetch replaces the shared requestParams with
                    // a fresh one carrying userId before sending it.
                    requestParams = new HttpParams();
                    requestParams.put("userId",CommonDataUtils.getCurrentUserId());
                    doGet(REQUEST_YICHUAN_TAG, Urls.getGeneticDiseasesOption, requestParams);
                } else {
                    if (yichuanKeyList.size() <= 0) {
                        yichuanDataLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists become an array of objects keyed diseasesNm, for example ids "3" and "7"
                // give [{"diseasesNm":"3"},{"diseasesNm":"7"}]; the family map uses the map
                // overload and its nested shape; an empty selection gives "".
                String historyStr = changeStr2Json(historyKeyList);
                String familyStr = changeStr2Json(familyMap);
                String yichuanStr = changeStr2Json(yichuanKeyList);
                String allergyStr = changeStr2Json(allergyKeyList);

                // When every section is empty one general message is shown; otherwise the checks
                // below stop at the first empty section in the order past, family, genetic,
                // allergy, so a save needs at least one checked item in each section.
                if (TextUtils.isEmpty(historyStr) && TextUtils.isEmpty(familyStr)
                        && TextUtils.isEmpty(yichuanStr) && TextUtils.isEmpty(allergyStr)) {
                    ToastUtil.show("您还没有任何填写数据");
                    return;
                }

                if (TextUtils.isEmpty(historyStr)) {
                    ToastUtil.show("既往病史没有填写");
                    return;
                }

                if (TextUtils.isEmpty(familyStr)) {
                    ToastUtil.show("家庭病史没有填写");
                    return;
                }

                if (TextUtils.isEmpty(yichuanStr)) {
                    ToastUtil.show("遗传病史没有填写");
                    return;
                }

                if (TextUtils.isEmpty(allergyStr)) {
                    ToastUtil.show("过敏物质病史没有填写");
                    return;
                }


                // The four JSON strings and userId go into the shared requestParams, which may
                // already carry userId from an earlier fetch.
                requestParams.put("userId", CommonDataUtils.getCurrentUserId());
                requestParams.put("geneticDiseasesNm", yichuanStr);
                requestParams.put("familyDiseasesNm", familyStr);
                requestParams.put("anamnesisDiseasesNm", historyStr);
                requestParams.put("allergyDiseasesNm", allergyStr);

                // Uses the activity field inherited from BaseFragment as the dialog context;
                // success or failure of this post dismisses it.
                loadingDialog = ProgressDialog.show(activity, "", "提交数据中", false);

                doPost(SUBMIT_ALL_TAG, Urls.submitAllDiseaseHistory, requestParams);

            }
        });

        btnResetDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between edit and read-only mode; leaving edit mode this way drops
                // any unsaved checks, because setEnable(false) clears the lists.
                if(!isEnable){
                    setEnable(true);
                }else{
                    setEnable(false);
                }
            }
        });
    }

    /**
     * Read-only mode hides every section and its data area and empties the key lists, since the
     * sections open again with nothing checked. The save button becomes INVISIBLE rather than
     * GONE, so it keeps its space in the layout. isEnable is what the toggle button
     * reads on its next tap.
     */
    private void setEnable(Boolean isEnable){
        if(isEnable){
            historyLayout.setVisibility(View.VISIBLE);
            familyLayout.setVisibility(View.VISIBLE);
            yichuanLayout.setVisibility(View.VISIBLE);
            allergyLayout.setVisibility(View.VISIBLE);
            allBtn.setVisibility(View.VISIBLE);
        }else{
            historyLayout.setVisibility(View.GONE);
            familyLayout.setVisibility(View.GONE);
            yichuanLayout.setVisibility(View.GONE);
            allergyLayout.setVisibility(View.GONE);
            historyDataLayout.setVisibility(View.GONE);
            familyDataLayout.setVisibility(View.GONE);
            yichuanDataLayout.setVisibility(View.GONE);
            allergyDataLayout.setVisibility(View.GONE);
            allBtn.setVisibility(View.INVISIBLE);
            historyKeyList.clear();
            fatherKeyList.clear();
            motherKeyList.clear();
            brotherKeyList.clear();
            sonKeyList.clear();
            allergyKeyList.clear();
            yichuanKeyList.clear();

        }
        this.isEnable = isEnable;
        if(isEnable){
            btnResetDisable.setText("取消");
        }else{
            btnResetDisable.setText("修改");
        }
    }
    /**
     * The null check covers a reply that arrives before any dialog was ever shown, such as the
     * summary request that setData sends.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onFailure(int requestCode, String errorMsg) {
        // The dialog is closed first for every code; a failed option fetch hides that section's
        // data area so the next header tap fetches again, and any submit code shows one shared
        // toast. Other codes only close the dialog.
        dismissDialog();
        switch (requestCode) {
            case REQUEST_HISTORY_TAG:
                historyDataLayout.setVisibility(View.GONE);
                break;

            case REQUEST_FAMILY_TAG:
                familyDataLayout.setVisibility(View.GONE);
                break;

            case REQUEST_ALLERGY_TAG:
                allergyDataLayout.setVisibility(View.GONE);
                break;

            case REQUEST_YICHUAN_TAG:
                yichuanDataLayout.setVisibility(View.GONE);
                break;

            case SUBMIT_FAMILY_TAG:
            case SUBMIT_HISTORY_TAG:
            case SUBMIT_ALLERGY_TAG:
            case SUBMIT_YICHUAN_TAG:
            case SUBMIT_ALL_TAG:
                ToastUtil.show("提交失败");
                break;
        }
    }

    @Override
    protected void onSuccess(int requestCode, String response) {
        // The response is parsed once here. A non-success result is handled as a failed request,
        // which dismisses the loading dialog; each case below shows data only when isSuccess holds.
        ResultBean result = ResultUtil.getResult(response, false);
        if (!result.isSuccess()) {
            onFailure(requestCode, result.getMsg());
            return;
        }
        switch (requestCode) {
            // The options are shown and the dialog closed before the follow-up GET, which is sent
            // with a fresh requestParams holding userId and shows no dialog of its own.
            case REQUEST_HISTORY_TAG:
                if (result.isSuccess()) {
                    showHistoryDisease(result.getResult());
                    dismissDialog();
                    requestParams = new HttpParams();
                    requestParams.put("userId", CommonDataUtils.getCurrentUserId());
                    doGet(REQUEST_HISTORY_TAG_1, Urls.getAnamnesis, requestParams);
                }
                break;

            case REQUEST_HISTORY_TAG_1:
                if (result.isSuccess()) {
                }
                break;

            // Each fetch case hands the raw result string to its parser, which makes the area
            // visible only when at least one option was parsed.
            case REQUEST_FAMILY_TAG://家族病史
                if (result.isSuccess()) {
                    showFamily(result.getResult());
                    dismissDialog();
                }
                break;

            case REQUEST_ALLERGY_TAG://过敏病史
                if (result.isSuccess()) {
                    showGuominData(result.getResult());
                    dismissDialog();
                }
                break;

            case REQUEST_YICHUAN_TAG://遗传病史
                if (result.isSuccess()) {
                    showYichuan(result.getResult());
                    dismissDialog();
                }
                break;

            // Each per-section submit case closes the dialog, hides its data area and shows a
            // confirmation toast.
            case SUBMIT_FAMILY_TAG:
                if (result.isSuccess()) {
                    dismissDialog();
                    familyDataLayout.setVisibility(View.GONE);
                    ToastUtil.show("提交家庭病史数据成功");
                }
                break;

            case SUBMIT_HISTORY_TAG:
                if (result.isSuccess()) {
                    dismissDialog();
                    historyDataLayout.setVisibility(View.GONE);
                    ToastUtil.show("提交既往病史数据成功");
                }
                break;

            case SUBMIT_ALLERGY_TAG:
                if (result.isSuccess()) {
                    dismissDialog();
                    allergyDataLayout.setVisibility(View.GONE);
                    ToastUtil.show("提交遗传病史数据成功");
                }
                break;

            case SUBMIT_YICHUAN_TAG:
                if (result.isSuccess()) {
                    dismissDialog();
                    yichuanDataLayout.setVisibility(View.GONE);
                    ToastUtil.show("提交遗传病史数据成功");
                }
                break;

            // After a save, setEnable(false) clears the lists and hides the sections, the summary
            // is fetched again so the read-only text matches what was stored, and AppManager's
            // finishActivity is then called with HealthArchivesActivity.
            case SUBMIT_ALL_TAG:
                if (result.isSuccess()) {
                    dismissDialog();
                    ToastUtil.show("保存成功");
                    setEnable(false);
                    findAllDiseaseHistory();
                    AppManager.getInstance().finishActivity(HealthArchivesActivity.class);
                }
                break;
            case REQUEST_DISABLE:
                // The whole response string is passed on, because setDisable reads its own head
                // field rather than using the parsed result.
                setDisable(response);
                break;
            default:
                break;
        }
    }

    /**
     * Parses a JSON array of objects with id and name into key/value pairs; one list feeds all
     * four relation adapters, and each of them is tagged with R.id.familyLayout so their callbacks
     * reach the four-argument updateItemCount. An empty string shows a toast; an empty array or a
     * JSON error leaves the area hidden, and any item without id or name throws JSONException, so
     * nothing is shown.
     */
    private void showFamily(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray json = new JSONArray(value);
                List<MapWrapper> list = new ArrayList();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject json_1 = json.getJSONObject(i);
                    MapWrapper option = new MapWrapper();
                    option.key = json_1.getString("id");
                    option.value = json_1.getString("name");
                    list.add(option);
                }
                if (list.size() > 0) {
                    // The four adapters share one list instance of options, but each reports
                    // checks with its own relation string.
                    FatherItemAdapter fatherAdapter = new FatherItemAdapter(activity, list, R.id.familyLayout, this);
                    MotherItemAdapter motherAdapter = new MotherItemAdapter(activity, list, R.id.familyLayout, this);
                    BrotherItemAdapter brotherAdapter = new BrotherItemAdapter(activity, list, R.id.familyLayout, this);
                    SonItemAdapter sunAdapter = new SonItemAdapter(activity, list, R.id.familyLayout, this);

                    fatherListView.setAdapter(fatherAdapter);
                    motherGridView.setAdapter(motherAdapter);
                    brotherGridView.setAdapter(brotherAdapter);
                    sunGridView.setAdapter(sunAdapter);
                    familyDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show("无数据");
        }
    }

    /**
     * Same parsing as showFamily, but a single adapter tagged R.id.yichuanLayout is built, so its
     * checks land in yichuanKeyList through the three-argument updateItemCount.
     */
    private void showYichuan(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray json = new JSONArray(value);
                List<MapWrapper> list = new ArrayList();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject json_1 = json.getJSONObject(i);
                    MapWrapper option = new MapWrapper();
                    option.key = json_1.getString("id");
                    option.value = json_1.getString("name");
                    list.add(option);
                }
                if (list.size() > 0) {
                    OtherDiseaseItemAdapter otherAdapter = new OtherDiseaseItemAdapter(activity, list, R.id.yichuanLayout, this);
                    yichuanListView.setAdapter(otherAdapter);
                    yichuanDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show("无数据");
        }
    }

    /**
     * Builds the past-history grid from the same id/name array shape; its adapter is tagged
     * R.id.historyLayout, so its checks land in historyKeyList.
     */
    private void showHistoryDisease(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray json = new JSONArray(value);
                List<MapWrapper> list = new ArrayList();

                for (int i = 0; i < json.length(); i++) {
                    JSONObject json_1 = json.getJSONObject(i);
                    MapWrapper option = new MapWrapper();
                    option.key = json_1.getString("id");
                    option.value = json_1.getString("name");
                    list.add(option);
                }
                if (list.size() > 0) {
                    OtherDiseaseItemAdapter otherAdapter = new OtherDiseaseItemAdapter(activity, list, R.id.historyLayout, this);
                    historyListView.setAdapter(otherAdapter);
                    historyDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show("无数据");
        }
    }


    /**
     * Builds the allergy grid the same way; the adapter tag R.id.allergyLayout routes its checks
     * into allergyKeyList.
     */
    private void showGuominData(String value) {

        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray json = new JSONArray(value);
                List<MapWrapper> list = new ArrayList();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject json_1 = json.getJSONObject(i);
                    MapWrapper option = new MapWrapper();
                    option.key = json_1.getString("id");
                    option.value = json_1.getString("name");
                    list.add(option);
                }
                if (list.size() > 0) {
                    OtherDiseaseItemAdapter otherAdapter = new OtherDiseaseItemAdapter(activity, list, R.id.allergyLayout, this);
                    allergyListView.setAdapter(otherAdapter);
                    allergyDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show("无数据");
        }
    }


    @Override
    public void updateItemCount(int layoutId, String key, boolean isCheck) {
        // The layoutId that the adapter was built with picks the target list, and an unknown id is
        // ignored. add does not check for duplicates, while remove(Object) drops only the first
        // equal entry and does nothing if the key is absent.
        if (layoutId == R.id.allergyLayout) {//在过敏物质中
            if (isCheck) {//选中则添加
                allergyKeyList.add(key);
            } else {
                allergyKeyList.remove(key);
            }

        } else if (layoutId == R.id.yichuanLayout) {//在遗传病史中
            if (isCheck) {
                yichuanKeyList.add(key);
            } else {
                yichuanKeyList.remove(key);
            }

        } else if (layoutId == R.id.historyLayout) {//在既往病史中
            if (isCheck) {
                historyKeyList.add(key);//添加到选用的list中
            } else {
                historyKeyList.remove(key);//从选用的list中移除
            }
        }
    }

    @Override
    public void updateItemCount(String relation, int layoutId, String key, boolean isCheck) {

        // The relation string is matched exactly against the four labels the family adapters send;
        // any other string changes nothing.
        if (layoutId == R.id.familyLayout) {
            if (relation.equals("父亲")) {
                if (isCheck) {
                    fatherKeyList.add(key);
                } else {
                    fatherKeyList.remove(key);
                }
                // Putting the list again after each change registers it in familyMap on its first
                // toggle; later puts store the same object under the same key.
                familyMap.put(relation, fatherKeyList);

            } else if (relation.equals("母亲")) {
                if (isCheck) {
                    motherKeyList.add(key);
                } else {
                    motherKeyList.remove(key);
                }
                familyMap.put(relation, motherKeyList);

            } else if (relation.equals("兄弟姐妹")) {
                if (isCheck) {
                    brotherKeyList.add(key);
                } else {
                    brotherKeyList.remove(key);
                }
                familyMap.put(relation, brotherKeyList);

            } else if (relation.equals("子女")) {
                if (isCheck) {
                    sonKeyList.add(key);
                } else {
                    sonKeyList.remove(key);
                }
                familyMap.put(relation, sonKeyList);
            }
        }
    }


    /**
     * map转Json
     */
    private String changeStr2Json(HashMap<String, ArrayList<String>> map) {

        // Builds {"diseasesNm":[{"diseasesNm":[{"value":id},...],"diseasesClass":relation},...]};
        // for example a single father id "2" gives one entry whose inner array is [{"value":"2"}].
        // Relations with empty lists are skipped, and entries follow HashMap iteration order, not
        // a fixed one.
        JSONObject jsonObject = new JSONObject();
        JSONArray mainArray = new JSONArray();

        try {
            for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
                ArrayList<String> list = entry.getValue();
                if (list.size() > 0) {
                    JSONObject parentObject = new JSONObject();
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("value", list.get(i));//在每个对象中放入value属性
                        array.put(object);
                    }

                    parentObject.put("diseasesNm", array);
                    parentObject.put("diseasesClass", entry.getKey());
                    mainArray.put(parentObject);
                }
            }

            // If every relation list is empty the result is "", which the save button treats as a
            // family section that was not filled in.
            if (mainArray.length() > 0) {
                jsonObject.put("diseasesNm", mainArray);
                return jsonObject.toString();
            } else {
                return "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when a JSONException is caught above.
        return "";
    }

    /**
     * list转Json
     */
    private String changeStr2Json(ArrayList<String> list) {
        // A null or empty list gives "" so the save button can test each section with
        // TextUtils.isEmpty.
        if (list != null && list.size() > 0) {
            JSONArray array = new JSONArray();
            for (String value : list) {
                // A failed put skips only that one item; the rest of the array is still built.
                try {
                    JSONObject object = new JSONObject();
                    object.put("diseasesNm", value);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return array.toString();
        }

        return "";
    }

    /**
     * Reads the head field as a string, maps it to DisableModel and, only when ret is 0, writes a
     * four-part summary into textViewDisableContent; any other ret leaves the old text. Item names
     * in each list are joined with commas and the line ends with a newline, so past names A and B
     * give the past label followed by "A，B\n".
     */
    private void setDisable(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {

                JSONObject jsonObject = new JSONObject(json);
                // getString throws JSONException when head is absent; that is caught below and the
                // text stays as it was.
                String head = jsonObject.getString("head");

                DisableModel bean = GsonUtils2.changeGsonToBean(head, DisableModel.class);

                if (bean.getRet() == 0) {//成功
                    List<DisableModel.DisableContent> anamnesisList = bean.getAnamnesisList();
                    String content = "既往病史：";
                    // An empty or null past list still closes its line with a newline, so the
                    // family lines start on a new line.
                    if (anamnesisList != null && bean.getAnamnesisList().size() > 0) {
                        for (int i = 0; i < bean.getAnamnesisList().size(); i++) {
                            content += bean.getAnamnesisList().get(i).getDiseasesNm();
                            if (i == bean.getAnamnesisList().size() -1) {
                                content += "\n";
                            } else {
                                content += "，";
                            }
                        }
                    }else {
                        content += "\n";
                    }
                    // Family entries produce one labelled line per relation, with the relation's
                    // diseasesClass in parentheses and its value fields joined by commas.
                    if (bean.getFamilyDiseaseList() != null && bean.getFamilyDiseaseList().size() > 0) {
                        for (int i = 0; i < bean.getFamilyDiseaseList().size(); i++) {
                            content = content + "家庭病史(" + bean.getFamilyDiseaseList().get(i).getDiseasesClass() + ")：";
                            if (bean.getFamilyDiseaseList().get(i).getDiseasesNm().size() > 0) {
                                for (int j = 0; j < bean.getFamilyDiseaseList().get(i).getDiseasesNm().size(); j++) {
                                    content += bean.getFamilyDiseaseList().get(i).getDiseasesNm().get(j).getValue();
                                    if (j == bean.getFamilyDiseaseList().get(i).getDiseasesNm().size() -1){
                                        content += "\n";
                                    }else {
                                        content += "，";
                                    }
                                }
                            }
                        }
                    } else {
                        content += "\n";
                    }

                    // The genetic part joins each entry's diseasesNm with commas and ends with a
                    // newline when the list is non-empty.
                    content = content + "遗传病史：";
                    if (bean.getGeneticHistoryList() != null && bean.getGeneticHistoryList().size() > 0) {
                        for (int i = 0; i < bean.getGeneticHistoryList().size(); i++) {
                            content += bean.getGeneticHistoryList().get(i).getDiseasesNm();
                            if (i == bean.getGeneticHistoryList().size() - 1){
                                content += "\n";
                            }else {
                                content += "，";
                            }
                        }
                    }
                    // The allergy part follows the same rule and ends the text; the finished
                    // string replaces the view's text in one call.
                    content = content + "过敏病史：";
                    if (bean.getAllergyHistoryList() != null && bean.getAllergyHistoryList().size() > 0) {
                        for (int i = 0; i < bean.getAllergyHistoryList().size(); i++) {
                            content += bean.getAllergyHistoryList().get(i).getDiseasesNm();
                            if (i == bean.getAllergyHistoryList().size()-1){
                                content += "\n";
                            }else {
                                content += "，";
                            }
                        }
                    }
                    textViewDisableContent.setText(content);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
