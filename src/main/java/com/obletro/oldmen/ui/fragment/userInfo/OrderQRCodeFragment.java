/*
 * Shows a dialog with a QR code that encodes, as a JSON object, the order id, the server id under
 * the key "nurseId" and the stored user id. newInstance puts both ids into the arguments, and
 * onCreate reads them back and removes the title bar. onCreateView supplies a bare ImageView,
 * onActivityCreated draws the code into it once the view exists, and onStart makes the dialog
 * window's background transparent.
 */
package com.obletro.oldmen.ui.fragment.userInfo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.util.QRCodeCreateUtil;
import com.obletro.oldmen.util.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderQRCodeFragment extends DialogFragment {
    private ImageView imageView;

    private String orderId;
    private String serverId;

    /**
     * Use this factory so that the ids are kept in the arguments when the system recreates the
     * dialog.
     */
    public static OrderQRCodeFragment newInstance(String orderId, String severId) {
        OrderQRCodeFragment f = new OrderQRCodeFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("serverId", severId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,0);
        orderId=getArguments().getString("orderId");
        serverId=getArguments().getString("serverId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same ImageView is returned if the view is created again.
        if (imageView==null){
            imageView=new ImageView(getActivity());
        }
        return imageView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Drawing waits until this point because setQRCode needs the ImageView made in
        // onCreateView.
        setQRCode();
    }

    private void setQRCode() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",orderId);
            jsonObject.put("nurseId",serverId);
            jsonObject.put("userId", SharedPrefUtils.getString(getActivity(),"USERID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The bitmap is square, with each side half the screen width.
        Bitmap bitmap = QRCodeCreateUtil.createNoLogoQRCode(jsonObject.toString(), BaseActivity.screenWidth / 2, BaseActivity.screenWidth / 2);
        imageView.setImageBitmap(bitmap);
    }
}
