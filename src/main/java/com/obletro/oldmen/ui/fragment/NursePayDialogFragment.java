/*
 * Shows a payment confirmation for a nurse's care package and, on confirm, starts payment.
 * getInstance bundles a Serializable NurseDetailsModel, price, period code and order number, and
 * onCreate restores them. onCreateView maps the code to a period label in strType and keeps the
 * buttons, which onActivityCreated wires. toPay reads strType, so it depends on onCreateView
 * having set it; this holds because the pay button exists only once the view is built.
 */
package com.obletro.oldmen.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.model.NurseDetailsModel;
import com.obletro.oldmen.pay.Payment;
import com.obletro.oldmen.pay.PaymentModel;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.widget.CircleImageView;

public class NursePayDialogFragment extends DialogFragment {

    private NurseDetailsModel model;
    private double price;
    /**
     * Period code: 1 month, 2 quarter, 3 half a year, 4 year.
     */
    private int type;
    private String orderNo;
    private Button cancelBtn;
    private Button payBtn ;
    public static NursePayDialogFragment getInstance(NurseDetailsModel model, double price, int type ,String orderNo){
        NursePayDialogFragment fragment= new NursePayDialogFragment();

        Bundle arg = new Bundle();
        // The model goes in as Serializable, so onCreate must read it back with getSerializable
        // and a cast.
        arg.putSerializable("model",model);
        arg.putDouble("price",price);
        arg.putInt("type",type);
        arg.putString("orderNo",orderNo);
        fragment.setArguments(arg);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        model = (NurseDetailsModel) getArguments().getSerializable("model");
        price = getArguments().getDouble("price");
        type = getArguments().getInt("type");
        orderNo = getArguments().getString("orderNo");
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the doctor pay layout and its view ids; only the content differs.
        View dialoView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_doctor_pay,null);
        CircleImageView imageAvatar  = (CircleImageView) dialoView.findViewById(R.id.image_doctor_avatar);
        ImageLoader.load(getContext(),model.getNurseImgThumb(),imageAvatar);
        TextView tvName = (TextView) dialoView.findViewById(R.id.tv_doctor_name);
        TextView tvPrice = (TextView) dialoView.findViewById(R.id.tv_doctor_price);
        cancelBtn = (Button) dialoView.findViewById(R.id.btn_cancel);
        payBtn = (Button) dialoView.findViewById(R.id.btn_pay);
        // The name is followed by the fixed title "护士" (nurse).
        tvName.setText(model.getNurseNm() +"    "+ "护士");

        // Example: type 2 with price 300 shows "300.0/季度".
        switch (type){
            case 1:
                strType = "月";
                break;
            case 2:
                strType = "季度";
                break;
            case 3:
                strType = "半年";
                break;
            case 4:
                strType = "年";
                break;
        }
        tvPrice.setText(price+ "/"+ strType );

        return dialoView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toPay needs getActivity(), so it runs before dismiss().
                NursePayDialogFragment.this.toPay();
                dismiss();
            }
        });
    }

    /**
     * Shared between onCreateView, which sets it, and toPay, which sends it as the subject.
     */
    private String strType;

    private void toPay() {

        PaymentModel paymentModel = new PaymentModel();
        paymentModel.setNotifyUrl(Urls.submitPlayFinish);//通知地址
        // Type 3 marks a nursing purchase; the doctor dialog uses 2.
        paymentModel.setType(3);
        // The body reads "buy <nurse name>'s nursing service".
        paymentModel.setBody("购买"+model.getNurseNm()+"的护理服务");
        // Unlike the doctor payment, no group name or doctor id card is set here.
        paymentModel.setOut_trade_no(orderNo);
        paymentModel.setSubject(strType+"");
        paymentModel.setTotal_fee(price);//价钱
        Payment payment = new Payment(getActivity(), paymentModel);
        payment.payNow();

    }

}
