/*
 * Shows a payment confirmation for a doctor's VIP service and, on confirm, starts payment.
 * getInstance bundles the VipDoctorDetailModel, price, period text and order number, and onCreate
 * restores them. onCreateView shows the name, title and price and keeps the two buttons in fields;
 * onActivityCreated runs after the view exists and wires those buttons. Pressing pay builds a
 * PaymentModel from the stored values, hands it to Payment, then closes the dialog.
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
import com.obletro.oldmen.model.VipDoctorDetailModel;
import com.obletro.oldmen.pay.Payment;
import com.obletro.oldmen.pay.PaymentModel;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.widget.CircleImageView;

public class DoctorPayDialogFragment extends DialogFragment {

    private VipDoctorDetailModel forumDoctorDetailModel;
    private double price;
    /**
     * Period label shown after the price and also sent as the payment subject.
     */
    private String currentTime;
    private String orderNo;
    /**
     * Kept as fields because onCreateView finds the buttons but onActivityCreated attaches their
     * listeners.
     */
    private Button cancelBtn;
    private Button payBtn ;
    public static DoctorPayDialogFragment getInstance(VipDoctorDetailModel forumDoctorDetailModel, double price, String currentTime, String orderNo){
        DoctorPayDialogFragment doctorCardDialogFragment= new DoctorPayDialogFragment();

        Bundle arg = new Bundle();
        arg.putParcelable("model",forumDoctorDetailModel);
        arg.putDouble("price",price);
        arg.putString("time",currentTime);
        arg.putString("orderNo",orderNo);
        doctorCardDialogFragment.setArguments(arg);
        return doctorCardDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        forumDoctorDetailModel = getArguments().getParcelable("model");
        price = getArguments().getDouble("price");
        currentTime = getArguments().getString("time");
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
        View dialoView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_doctor_pay,null);
        CircleImageView imageAvatar  = (CircleImageView) dialoView.findViewById(R.id.image_doctor_avatar);
        ImageLoader.load(getContext(),forumDoctorDetailModel.getImgUrl(),imageAvatar);
        TextView tvName = (TextView) dialoView.findViewById(R.id.tv_doctor_name);
        TextView tvPrice = (TextView) dialoView.findViewById(R.id.tv_doctor_price);
        cancelBtn = (Button) dialoView.findViewById(R.id.btn_cancel);
        payBtn = (Button) dialoView.findViewById(R.id.btn_pay);
        // The four spaces separate name and title on one line.
        tvName.setText(forumDoctorDetailModel.getUserName() +"    "+ forumDoctorDetailModel.getDoctorTitleName());
        // Doubles print with at least one decimal, so a price of 99 and currentTime "月" give
        // "99.0/月".
        tvPrice.setText(price+ "/"+currentTime );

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
                // toPay uses getActivity(), so it runs before dismiss() closes the dialog.
                DoctorPayDialogFragment.this.toPay();
                createImGroup();
                dismiss();
            }
        });
    }

    private void createImGroup() {
    }

    private void toPay() {

        PaymentModel paymentModel = new PaymentModel();
        paymentModel.setNotifyUrl(Urls.DOCTORRESERVENOTIFY);//通知地址
        // Type 2 marks this purchase; NursePayDialogFragment uses 3 for nursing orders.
        paymentModel.setType(2);
        // The body reads "buy <doctor name>'s VIP service".
        paymentModel.setBody("购买"+forumDoctorDetailModel.getUserName()+"的vip服务");
        // The order number from getInstance becomes the trade number, tying the payment to that
        // order.
        paymentModel.setOut_trade_no(orderNo);
        paymentModel.setSubject(currentTime+"");
        // The doctor id is sent as the group name.
        paymentModel.setGroupName(forumDoctorDetailModel.getId());
        paymentModel.setDoctorNm(forumDoctorDetailModel.getIdCard());//要医生的idcard
        // The amount is the same double shown in the dialog, unchanged.
        paymentModel.setTotal_fee(price);//价钱
        Payment payment = new Payment(getActivity(), paymentModel);
        System.out.println("paymentModel------------------"+paymentModel.toString());
        payment.payNow();

    }
}
