/*
 * Shows a user's profile card as a borderless pop-up dialog. getInstance stores a Parcelable
 * UserCardModel in the arguments, onCreate reads it back into the field, and onCreateView fills
 * the avatar, name, sex and age from it. It has no buttons and only displays.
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
import com.obletro.oldmen.model.UserCardModel;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.widget.CircleImageView;

public class UserCardDialogFragment extends DialogFragment {

    private UserCardModel userCardModel;

    /**
     * Arguments, not constructor fields, carry the model so Android can restore it when it
     * recreates the dialog.
     */
    public static UserCardDialogFragment getInstance(UserCardModel usercard){
        UserCardDialogFragment userCardDialogFragment= new UserCardDialogFragment();

        Bundle arg = new Bundle();
            arg.putParcelable("model",usercard);
        userCardDialogFragment.setArguments(arg);
        return userCardDialogFragment;
    }

   @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        userCardModel = getArguments().getParcelable("model");
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the card layout's own background replace the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are ignored and the dialog
        // window sizes the card.
        View dialoView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_of_user_card,null);
        CircleImageView imageAvatar  = (CircleImageView) dialoView.findViewById(R.id.imageAvatar);
        TextView tvName = (TextView) dialoView.findViewById(R.id.tv_user_name);
        TextView tvSex = (TextView) dialoView.findViewById(R.id.tv_user_sex);
        TextView tvAge= (TextView) dialoView.findViewById(R.id.tv_user_age);
        ImageLoader.load(getContext(),userCardModel.getPhoto(),imageAvatar);
        tvName.setText(userCardModel.getFullNm());
        // The labels are Chinese for sex and age, each followed by the model's value.
        tvSex.setText("性别: "+userCardModel.getSex());
        tvAge.setText("年龄: "+userCardModel.getAge());


        return dialoView;
    }
}
