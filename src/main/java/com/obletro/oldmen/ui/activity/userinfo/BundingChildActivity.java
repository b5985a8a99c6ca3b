/*
 * Manages the children bound to the signed-in user, whose id is read from shared preferences under
 * USERID. initViewsAndData wires the add button and the update and delete buttons in each row,
 * then loads the list. Add, update and delete each open a dialog, and only the dialog's callback
 * posts the request. Every request carries its own request code, which onSuccess switches on. Each
 * successful change calls loadlist again, so the list shown always comes from the server rather
 * than being edited in place.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.BundingChildAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.ChildModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.BundingChildDialog;
import com.obletro.oldmen.widget.DeleteBundingChildDialog;
import com.obletro.oldmen.widget.UpdataChildDiolog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

public class BundingChildActivity extends BaseActivity implements View.OnClickListener {
    private ListView listview;
    private ImageView add_btn;
    private BundingChildAdapter bundingChildAdapter;
    /**
     * Request codes handed to doGet and doPost and returned to onSuccess to pick the handling
     * branch.
     */
    private static final int ADD_CHILD = 1;
    private static final int LOAD_CHILD = 2;
    private static final int UODA_CHILD_INFO = 3;
    private static final int DELETE_BUNDING_CHILD = 4;
    @Override
    protected int getContentView() {
        title = "绑定子女";
        return R.layout.activity_bunding_child;
    }

    @Override
    protected void initViewsAndData() {
        add_btn = (ImageView) findViewById(R.id.btn_add_child);
        add_btn.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.bundingListView);
        bundingChildAdapter = new BundingChildAdapter(this);
        // Row clicks are routed by the clicked view's id: the update button opens the edit dialog,
        // the other button opens the delete confirmation, and any other id is ignored.
        bundingChildAdapter.setHolderClick(new CommonBaseAdapter.ViewHolderClick<ChildModel>() {
            @Override
            public void onViewClick(View v, final ChildModel childModel, int position) {
                switch (v.getId()) {
                    case R.id.btn_updata:
                        LogUtils.e(" update ");
                        updataChildinfo(childModel);
                        break;
                    case R.id.btn_noupdata:
                        LogUtils.e("delete ");
                        deletebundingchild(childModel);
                        break;
                }
            }
        });
        listview.setAdapter(bundingChildAdapter);
        loadlist();
    }

    /**
     * Fetches every child bound to the current user; the reply is handled under LOAD_CHILD, which
     * replaces or clears the adapter.
     */
    protected void loadlist() {
        HttpParams params = new HttpParams();
        params.put("userId",SharedPrefUtils.getString(getApplicationContext(), "USERID"));
        startLoadingDialog();
        doGet(LOAD_CHILD, Urls.FIND_BUNDING_CHILD, params);
    }

    /**
     * Every request code ends here with the same toast, so a failed add, update, delete or load
     * all look alike to the user.
     */
    @Override
    protected void onFailure(int requestCode, String msg) {
        stopLoadingDialog();
        LogUtils.e("ShequhuodongListActivity ", "onFailure");
        if (msg != null) {
            LogUtils.e("ShequhuodongListActivity ", msg);
        }
        ToastUtil.show("获取数据失败");
    }

    @Override
    protected void onSuccess(int requestCode, String result) {
        LogUtils.e("ShequhuodongListActivity ", result);

        stopLoadingDialog();
        // The reply is parsed once before the switch, so every branch shares the same success flag
        // and payload.
        ResultBean resultBean = ResultUtil.getResult(result,false);
        switch (requestCode){
            case ADD_CHILD:
                if(resultBean.isSuccess()){
                    ToastUtil.show("绑定成功！");
                    loadlist();
                 }else{
                    // When binding fails, the server's message is not shown; the user sees the add
                    // prompt instead.
                    ToastUtil.show("请点击添加按钮，绑定子女！");
                 }
                break;
            case LOAD_CHILD:
                 if(resultBean.isSuccess()){
                     Gson gson = new Gson();
                     List<ChildModel> childModels = gson.fromJson(resultBean.getResult() , new TypeToken<List<ChildModel>>(){}.getType());
                     // A null or empty list clears the adapter, so the last removed child
                     // disappears from view, and the user is prompted to add one.
                     if (childModels != null && childModels.size() > 0) {
                         bundingChildAdapter.replaceList(childModels);
                     } else {
                         bundingChildAdapter.removeAll();
                         ToastUtil.show("请点击添加按钮，绑定子女！");
                     }
                 }else{
                     // On a failed load, the toast text is taken from the result field rather than
                     // from the message.
                     ToastUtil.show(resultBean.getResult());
                 }
                break;
            case UODA_CHILD_INFO:
                if(resultBean.isSuccess()){
                    ToastUtil.show("修改成功！");
                    loadlist();

                }else{
                    ToastUtil.show(resultBean.getResult());

                }
                break;
            case DELETE_BUNDING_CHILD:
                if(resultBean.isSuccess()){
                    ToastUtil.show("删除成功！");
                    loadlist();
                }else{
                    ToastUtil.show(resultBean.getResult());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add_child:
                addChild();
                break;
        }
    }
    private void addChild() {
        // Nothing is posted until the dialog calls back; the name, ID and phone it returns are
        // sent as fullNm, idCard and mobile, tied to the current USERID.
        BundingChildDialog dialog = new BundingChildDialog(this, new BundingChildDialog.OnCustomDialogListener() {
            @Override
            public void back(String name, String idcard, String phone) {
                LogUtils.e("ShequhuodongListActivity ", name);
                LogUtils.e("ShequhuodongListActivity ", idcard);
                LogUtils.e("ShequhuodongListActivity ", phone);
                HttpParams params = new HttpParams();
                params.put("userId",SharedPrefUtils.getString(getApplicationContext(), "USERID"));
                params.put("idCard",idcard);
                params.put("fullNm",name);
                params.put("mobile",phone);
                startLoadingDialog();
                doPost(ADD_CHILD, Urls.BUNDING_CHILD, params);
                LogUtils.e("ShequhuodongListActivity ", "dopost");

            }
        });
        dialog.show();
    }
    private void updataChildinfo(final ChildModel childModel){
        UpdataChildDiolog dialog = new UpdataChildDiolog(this, childModel, new UpdataChildDiolog.OnCustomDialogListener() {
            @Override
            public void back(String name, String idcard, String phone) {
                LogUtils.e("ShequhuodongListActivity ", name);
                LogUtils.e("ShequhuodongListActivity ", idcard);
                LogUtils.e("ShequhuodongListActivity ", phone);
                HttpParams params = new HttpParams();
                // For an update, the userId field carries the child's childId rather than the
                // signed-in user's id.
                params.put("userId",childModel.getChildId());
                params.put("idCard",idcard);
                params.put("fullNm",name);
                params.put("mobile",phone);
                startLoadingDialog();
                doPost(UODA_CHILD_INFO, Urls.UPDATA_BUNDING_CHILD_INFO, params);
                LogUtils.e("ShequhuodongListActivity ", "dopost");
            }
        });
        dialog.show();
    }

    private void deletebundingchild(final ChildModel childModel){
        DeleteBundingChildDialog dialog = new DeleteBundingChildDialog(this, childModel, new DeleteBundingChildDialog.OnCustomDialogListener() {
            @Override
            public void back() {
                HttpParams params = new HttpParams();
                // Deletion names the binding by the model's id field, which is separate from the
                // childId used when updating.
                params.put("id",childModel.getId());
                startLoadingDialog();
                doPost(DELETE_BUNDING_CHILD, Urls.DELETE_BUDING_CHILD, params);
                LogUtils.e("ShequhuodongListActivity ", "deletebundingchild");
            }
        });
        dialog.show();
    }

}
