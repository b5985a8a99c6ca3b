/*
 * Shows the signed-in user's name, sex, age, id card and avatar, and a QR code built from
 * currentUser serialized as JSON. The avatar only affects the head image, since the QR code is
 * always created without a logo.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.QRCodeCreateUtil;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class MyErWeiMaActivty extends BaseActivity {
    private TextView name;
    private TextView sex;
    private TextView age;
    private TextView idCird;
    private ImageView headimage;
    private ImageView myerweima;


    @Override
    protected int getContentView() {
        title = "我的二维码";
        return R.layout.activity_my_erweima;
    }

    @Override
    protected void initViewsAndData() {
        name = (TextView) findViewById(R.id.name);
        sex = (TextView) findViewById(R.id.sex);
        age = (TextView) findViewById(R.id.age);
        idCird = (TextView) findViewById(R.id.idCird);
        headimage = (ImageView) findViewById(R.id.headimage);
        myerweima = (ImageView) findViewById(R.id.myerweima);

        // currentUser is read without a null check, so a logged-in user is required here.
        name.setText("" + currentUser.getName());
        sex.setText(CommonDataUtils.getCurrentUserSex());
        age.setText(currentUser.getAge() + "岁");
        idCird.setText("身份证号：" + currentUser.getIdcard());
        LogUtils.e("url==>", currentUser.getAvatar());
        // A null avatar also takes this branch, because "".equals(null) is false.
        if (!"".equals(currentUser.getAvatar())) {
            ImageLoader.load(context, currentUser.getAvatar(), headimage, R.drawable.ic_default_avatar);
            creatErweima(null);
        } else {
            headimage.setImageResource(R.drawable.ic_default_avatar);
            creatErweima(null);
        }
    }

    /**
     * 生成二维码
     */
    private void creatErweima(Bitmap headImage) {
        // UPPER_CAMEL_CASE capitalises each field name, e.g. name becomes Name, so scanners of the
        // code see those keys.
        GsonBuilder gsonBuilder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE);

        Gson gson = gsonBuilder.create();


        String jsonString = gson.toJson(currentUser);

        // The code is 400 by 400 pixels; headImage is null in both calls.
        Bitmap bitmap = QRCodeCreateUtil.createHaveLogoQRCode(jsonString, 400, 400, headImage);

        myerweima.setImageBitmap(bitmap);
    }


    /**
     * No requests are made here, so both callbacks are empty.
     */
    @Override
    protected void onSuccess(int tag, String result) {

    }

    @Override
    protected void onFailure(int tag, String message) {

    }
}
