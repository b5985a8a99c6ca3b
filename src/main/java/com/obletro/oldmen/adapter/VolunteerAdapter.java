/*
 * Fills each row of a list of service orders from a NurseRecordModel and turns the order state
 * into the labels, visibility and actions of two buttons. getView reads the state string, picks
 * the button layout for it and installs click listeners that capture that state and position. The
 * first button shows a QR code through the fragment manager passed in. The second either asks to
 * cancel, posting a request whose reply goes to the owner's callback, or opens the evaluation
 * screen.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.NurseRecordModel;
import com.obletro.oldmen.ui.activity.userinfo.VolunteerEvaluationActivity;
import com.obletro.oldmen.util.DialogUitls;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.MyTextUtils;
import com.obletro.oldmen.util.QRFragmentUtils;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.widget.CircleImageView;
import com.lzy.okhttputils.model.HttpParams;

public class VolunteerAdapter extends CommonBaseAdapter<NurseRecordModel> {

	public LayoutInflater inflater = null;
	public Context mContext = null;
    FragmentManager fragmentManager;
    RequestCallback callback;

	public VolunteerAdapter(Context c, FragmentManager fragmentManager, RequestCallback callback) {
		super(c);
        this.fragmentManager = fragmentManager;
        this.callback = callback;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a reused view keeps whatever text, visibility and listeners the
		// previous row set; every value below is therefore written again on each call.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_of_nurse_record, null);
		}
		TextView textVolunteerTime = BaseViewHolder.get(convertView, R.id.textVolunteerTime);
		final CircleImageView imgVolunteerOrderHeader = BaseViewHolder.get(convertView, R.id.imgVolunteerOrderHeader);
		TextView textVolunteerPro = BaseViewHolder.get(convertView, R.id.textVolunteerPro);
		TextView textVolunteerName = BaseViewHolder.get(convertView, R.id.textVolunteerName);
		TextView textVolunteerCommunity = BaseViewHolder.get(convertView, R.id.textVolunteerCommunity);

		TextView textOrderCreateTime = BaseViewHolder.get(convertView, R.id.textOrderCreateTime);

        Button btnOrder1 = BaseViewHolder.get(convertView, R.id.btnOrder1);
        Button btnOrder2 = BaseViewHolder.get(convertView, R.id.btnOrder2);

		//更新数据
		//头像
        ImageLoader.load(context, mList.get(position).getNurseImgThumb(), imgVolunteerOrderHeader);

		textVolunteerTime.setText(MyTextUtils.isEmpty(mList.get(position).getStartDate()));
		textVolunteerPro.setText(MyTextUtils.isEmpty(mList.get(position).getItemName()));
		textVolunteerName.setText("姓名：" + MyTextUtils.isEmpty(mList.get(position).getNurseNm()));
		textVolunteerCommunity.setText("服务机构：" + MyTextUtils.isEmpty(mList.get(position).getOfficeName()));
		// Unlike the lines above, the creation date is not passed through MyTextUtils.isEmpty, so
		// a null date is concatenated as the text null.
		textOrderCreateTime.setText("订单时间：" + mList.get(position).getCreateDate());
		// 订单状态：0 预约报名，1 已预约，2 已完成，3 申请取消预约，4 已取消
        final int state;
        // An empty or null state counts as 0. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException. A number outside 0 to 4 matches no branch and leaves the buttons
        // as the recycled view had them.
        if (!TextUtils.isEmpty(mList.get(position).getOrderState())) {
            state = Integer.parseInt(mList.get(position).getOrderState());
        } else {
            state = 0;
        }
        if (state == 0){
            btnOrder1.setVisibility(View.VISIBLE);
            btnOrder2.setVisibility(View.VISIBLE);
            btnOrder1.setText("二维码");
            btnOrder2.setText("取消");

        } else if (state == 1){
            btnOrder1.setVisibility(View.VISIBLE);
            btnOrder2.setVisibility(View.INVISIBLE);
            btnOrder1.setText("二维码");
            btnOrder2.setText("取消");

        } else if (state == 2){
            btnOrder1.setVisibility(View.GONE);
            btnOrder2.setVisibility(View.VISIBLE);
            if (mList.get(position).evaluate) {
                btnOrder2.setText("查看评价");
            } else {
                btnOrder2.setText("评价");
            }

        } else if (state == 3){
            btnOrder1.setVisibility(View.GONE);
            btnOrder2.setVisibility(View.VISIBLE);
            btnOrder2.setText("取消服务申请中");

        } else if (state == 4){
            btnOrder1.setVisibility(View.GONE);
            btnOrder2.setVisibility(View.VISIBLE);
            btnOrder2.setText("已取消");

        }

        // Listeners are replaced on every bind so they capture this row's final state and position
        // rather than those of an earlier row that used the view.
        btnOrder1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0 | state == 1) {
                    QRFragmentUtils.showQRCode(fragmentManager, mList.get(position).getId(), mList.get(position).nurseId);
                }
            }
        });
        btnOrder2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 3 and 4 fail both checks, so the second button only shows their label and
                // does nothing on click.
                if (state == 0 | state == 1) {
                    cancel(mList.get(position).getId());
                } else if (state == 2){
                    toEvaluate(mList.get(position));
                }
            }
        });
		return convertView;
	}

    /**
     * Shows a yes/no dialog, and only the confirm listener sends the cancellation, posting the
     * order id and the stored USERID to the cancel URL. Both listeners close the dialog through
     * the shared static DialogUitls.dialog.
     */
    private void cancel (final String orderId) {
        DialogUitls.DialogIsExit(context, "是否取消订单？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParams params = new HttpParams();
                params.put("id", orderId);
                params.put("userId", SharedPrefUtils.getString(context, "USERID"));
                RequestManager.post(6, Urls.cancelVolunteerOrder, params, callback);
                DialogUitls.dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUitls.dialog.dismiss();
            }
        });
    }

    /**
     * Opens the evaluation screen with the nurse id, order id, item id and the evaluate flag as
     * extras; the flag travels under the key isJudge.
     */
    private void toEvaluate(NurseRecordModel model) {
        Intent intent = new Intent();
        intent.setClass(context, VolunteerEvaluationActivity.class);
        intent.putExtra("NURSING_ID",model.nurseId);
        intent.putExtra("RESERVE_ID",model.getId());
        intent.putExtra("itemId",model.itemId);
        intent.putExtra("isJudge",model.evaluate);
        startActivity(intent);
    }
}
