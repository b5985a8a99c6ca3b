/*
 * Shows a doctor's profile card as a borderless pop-up dialog. getInstance packs a
 * ForumDoctorDetailModel into the arguments as a Parcelable, and onCreate unpacks it into the
 * field. onCreateView then reads that field to fill the avatar and text views; the fragment
 * lifecycle runs onCreate before onCreateView, so the field is set by then. No listeners are
 * attached, so the dialog only displays.
 */
package com.obletro.oldmen.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.ForumDoctorDetailModel;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.widget.CircleImageView;

public class DoctorCardDialogFragment extends DialogFragment {

    private ForumDoctorDetailModel forumDoctorDetailModel;

    /**
     * Arguments, not constructor fields, carry the model so Android can restore it when it
     * recreates the dialog.
     */
    public static  DoctorCardDialogFragment getInstance(ForumDoctorDetailModel forumDoctorDetailModel){
        DoctorCardDialogFragment doctorCardDialogFragment= new DoctorCardDialogFragment();

        Bundle arg = new Bundle();
        arg.putParcelable("model",forumDoctorDetailModel);
        doctorCardDialogFragment.setArguments(arg);
        return doctorCardDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_TITLE drops the dialog's title bar so the inflated card is the whole dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        forumDoctorDetailModel = getArguments().getParcelable("model");
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the card layout's own background show instead of
        // the default dialog frame; it is set in onStart because the dialog exists by then.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialoView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_of_doctor_card,null);
        CircleImageView imageAvatar  = (CircleImageView) dialoView.findViewById(R.id.imageAvatar);
        TextView tvName = (TextView) dialoView.findViewById(R.id.tv_doctor_name);
        TextView tvTitle = (TextView) dialoView.findViewById(R.id.tv_doctor_title);
        TextView tvDept = (TextView) dialoView.findViewById(R.id.tv_doctor_dept);
        TextView tvExpert = (TextView) dialoView.findViewById(R.id.tv_doctor_expert);
        TextView tvSex= (TextView) dialoView.findViewById(R.id.tv_user_sex);
        TextView tvAge= (TextView) dialoView.findViewById(R.id.tv_user_age);
        ImageLoader.load(getContext(),forumDoctorDetailModel.getImgUrl(),imageAvatar);
        tvName.setText(forumDoctorDetailModel.getFullNm());
        // The labels are Chinese for title, sex and age; the department name gets a trailing colon
        // so the expertise text reads as following it.
        tvTitle.setText("职务: " + forumDoctorDetailModel.getTitle());
        tvSex.setText("性别: "+forumDoctorDetailModel.getSex());
        tvAge.setText("年龄: "+forumDoctorDetailModel.getAge());
        tvDept.setText(forumDoctorDetailModel.getDeptNm() +":");
        tvExpert.setText(forumDoctorDetailModel.getExpertIn());


        return dialoView;
    }
}
