/*
 * Asks the user to bind a child when the supplied children list is null or empty. On confirmation
 * it opens a BundingChildDialog, and the name, ID card number and phone entered there are posted
 * to the bind-child endpoint together with the stored user id. Instances come only from
 * getInstance, which stores the context and list that show() later uses. With a non-empty list,
 * show() displays nothing. A successful server result produces a toast.
 */
package com.obletro.oldmen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.model.ChildrenModel;
import com.obletro.oldmen.widget.BundingChildDialog;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

/**
 * 描述：绑定儿女信息的工具类
 */
public class BindChildDialogUtil {

    /** 绑定儿女的请求码 */
    public static final int CODE_BIND_CHILD = 0x0111;
    /** 上下文 */
    private Context context;
    /** 数据集合 */
    private List<ChildrenModel> models;

    /**
     * 创建对象
     *
     * @param context 上下文
     * @param datas 集合
     * @return BindChildDialogUtil 对象
     */
    public static BindChildDialogUtil getInstance(Context context, List<ChildrenModel> datas) {

        // The private constructor forces creation through here. The list is kept by reference, so
        // changes the caller makes before show() are what show() sees.
        BindChildDialogUtil util = new BindChildDialogUtil();
        util.context = context;
        util.models = datas;

        return util;
    }

    /**
     * 无参构造器
     */
    private BindChildDialogUtil() {
        super();
    }

    /**
     * 展示对话框
     */
    public void show() {
        showDialog(models);
    }

    private void showDialog(List<ChildrenModel> datas) {
        // Only the null or empty case shows anything. The 确定 label sits on the negative button and
        // starts addChild, while 取消 on the positive button just closes the prompt.
        if (datas == null || datas.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    addChild();
                }
            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setTitle("提示")
                    .setMessage("请先绑定子女").show();
        }
    }

    private void addChild() {
        BundingChildDialog bDialog = new BundingChildDialog(context, new BundingChildDialog.OnCustomDialogListener() {

            @Override
            public void back(final String name, final String id, final String tel) {
                final HttpParams params = new HttpParams();

                // The user id comes from the same USERID preference that CommonDataUtils reads.
                params.put("userId", SharedPrefUtils.getString(context.getApplicationContext(), "USERID"));
                params.put("idCard", id);
                params.put("fullNm", name);
                params.put("mobile", tel);

                // The request is tagged with CODE_BIND_CHILD. The four parameters are the user id
                // plus the three values returned by the bind dialog.
                RequestManager.post(CODE_BIND_CHILD, Urls.BUNDING_CHILD, params, new RequestCallback() {

                    @Override
                    public void onSuccessCallback(int method, String results) {
                        // A toast appears only when ResultUtil reports success. A failed result or
                        // a failure callback shows no message.
                        if (ResultUtil.getResult(results, false).isSuccess())
                            ToastUtil.show("绑定成功");
                    }

                    @Override
                    public void onFailureCallback(int method, String errList) {

                    }
                });

                LogUtils.e("ShequhuodongListActivity ", "dopost");
            }
        });
        bDialog.show();
    }
}
