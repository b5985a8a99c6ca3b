/*
 * Shows the personal archive screen, where two tab headers switch one fragment container between a
 * basic-info form and a disease form, and lets the user replace their avatar. The avatar flow runs
 * as three activity results in a row: a camera capture or gallery pick, then a 1:1 crop to
 * 200x200, then the cropped bitmap is written to a cache file and uploaded. The upload reply fills
 * avatarUrl and webSite. For existing users it also triggers updatePhoto, whose successful reply
 * makes onSuccess store webSite + avatarUrl locally. The isNew flag comes from the launching
 * intent and can later be changed by a NewDocEvent, and it decides whether updatePhoto is sent.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.base.OldPeopleZoneApplication;
import com.obletro.oldmen.model.AvatarEvent;
import com.obletro.oldmen.model.NewDocEvent;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.UserInfo;
import com.obletro.oldmen.ui.fragment.healtharchives.BaseInfoFragment;
import com.obletro.oldmen.ui.fragment.healtharchives.DiseaseFragment;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.CommonUtils;
import com.obletro.oldmen.util.FileUtil;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.CircleImageView;
import com.lzy.okhttputils.model.HttpParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *个人档案页面
 */
public class HealthArchivesActivity extends BaseActivity {

    /**
     * Tab header views; a click swaps the fragment and flips the pressed and normal backgrounds of
     * both headers.
     */
    private View basicInfoView;
    private View diseaseInfoView;

    private CircleImageView imageAvatar;            // 头像
    /**
     * Loaded in initViewsAndData from the first local database row matching the current user id;
     * it stays null when no row matches, and onSuccess then skips the database update.
     */
    private UserInfo currentUser;                   // 本地用户信息

    /**
     * 是否是新用户
     */
    private boolean isNew;
    /**
     * idcard, phone and isNew are handed as they are to BaseInfoFragment.newInstance each time the
     * basic tab is shown.
     */
    private String idcard;
    private String phone;
    /**
     * Assigned by camera() and annex() before each launch; after a capture, onActivityResult crops
     * the file it points to.
     */
    private File tempFile;                          //临时文件
    private String photo_dir;
    /**
     * The three request codes tell apart the steps of the avatar flow in onActivityResult: gallery
     * pick, camera capture and crop result.
     */
    private static final int IMAGE_REQUEST_CODE = 257;
    private static final int CAMERA_REQUEST_CODE = 258;
    private static final int RESULT_REQUEST_CODE = 259;
    /**
     * webSite and avatarUrl are set only by a successful upload reply and joined as webSite +
     * avatarUrl into the full avatar address. For example, "w/" and "p.png" give "w/p.png".
     */
    private String webSite;
    private String avatarUrl;                       // 上传完成头像后获取的URL

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive NewDocEvent; the unregister in onDestroy
        // drops the bus's reference to this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentView() {
        title = "个人档案";
        return R.layout.activity_health_archives;

    }

    @Override
    protected void initViewsAndData() {

        // Missing extras leave isNew false and idcard and phone null.
        isNew = getIntent().getBooleanExtra("isNew", false);           /*是否是新用户*/
        idcard = getIntent().getStringExtra("idcard");                 /*身份证*/
        phone = getIntent().getStringExtra("phone");                   /*电话*/

        basicInfoView = findViewById(R.id.basicInfoLayout);
        diseaseInfoView = findViewById(R.id.diseaseInfoLayout);
        imageAvatar = (CircleImageView) findViewById(R.id.imageAvatar);
        // This activity is the listener for all three views, and onClick dispatches by view id.
        imageAvatar.setOnClickListener(this);
        basicInfoView.setEnabled(true);
        basicInfoView.setOnClickListener(this);
        diseaseInfoView.setOnClickListener(this);
        // Until an upload finishes, the avatar comes from the "photo" preference value.
        ImageLoader.load(context, SharedPrefUtils.getString(this, "photo"), imageAvatar);
        String userId = CommonDataUtils.getCurrentUserId();
        List<UserInfo> userInfos = finalDb.findAllByWhere(UserInfo.class, "userId = '" + userId + "'");
        if (userInfos != null && userInfos.size() > 0) {
            currentUser = userInfos.get(0);
        }
        // The basic-info tab is shown first on every start.
        changeFragment(R.id.basicInfoLayout);
    }

    @Override
    protected void onFailure(int code, String msg) {
        stopLoadingDialog();
        LogUtils.e("errormsg+healthArc", msg);
    }

    @Override
    protected void onSuccess(int code, String result) {
        stopLoadingDialog();
        if (ResultUtil.getResult(result, false).isSuccess()) {
            if (currentUser != null) {
                currentUser.setAvatar(webSite + avatarUrl);              // 头像
                finalDb.update(currentUser);
            }
            CommonDataUtils.updateCurrentUserAvatar(webSite + avatarUrl);// 头像
            ToastUtil.show("更新头像成功");
        }
    }

    /**
     * Any id other than basicInfoLayout yields a DiseaseFragment. Every call builds a new fragment
     * and replace drops the previous one, so unsaved form input is not kept across tab switches.
     */
    private void changeFragment(int id) {
        BaseFragment fg;
        switch (id) {
            case R.id.basicInfoLayout:
                fg = BaseInfoFragment.newInstance(this.isNew, this.idcard, this.phone);
                break;
            default:
                fg = new DiseaseFragment();
                break;
        }
        // 开启事务
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // 修改事务
        ft.replace(R.id.fragment_place, fg);
        // 提交事务
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.basicInfoLayout:
                changeFragment(R.id.basicInfoLayout);
                basicInfoView.setBackgroundResource(R.drawable.archives_basic_info_tab_pressed);
                diseaseInfoView.setBackgroundResource(R.drawable.archives_disease_info_tab_normal);
                break;
            case R.id.diseaseInfoLayout:
                // The disease tab needs a current user id. Without one, a toast asks for the basic
                // archive first, and the fragment and tab backgrounds stay as they are.
                String currentUserId = CommonDataUtils.getCurrentUserId();
                if (TextUtils.isEmpty(currentUserId)) {
                    ToastUtil.show("请先提交基本档案信息");
                    break;
                }
                changeFragment(R.id.diseaseInfoLayout);
                basicInfoView.setBackgroundResource(R.drawable.archives_basic_info_tab_normal);
                diseaseInfoView.setBackgroundResource(R.drawable.archives_disease_info_tab_pressed);
                break;
            case R.id.imageAvatar:
                showChooseAvatar();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera was told to write into tempFile via EXTRA_OUTPUT, so the crop reads that
        // file. A gallery pick instead supplies its URI in data, and a cancelled step (result not
        // OK) ends the flow.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            startPhotoZoom(Uri.fromFile(tempFile));
        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            startPhotoZoom(data.getData());
        } else if (requestCode == RESULT_REQUEST_CODE && resultCode == RESULT_OK) {
            // Because the crop asks for return-data, the result carries the bitmap in its extras.
            saveImage(data);
        }
    }

    /**
     * Item position 0 starts the camera and 1 the gallery; the dialog is dismissed after either
     * choice.
     */
    private void showChooseAvatar() {
        // 弹出对话框
        String[] items = new String[]{"拍照", "相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_of_list, null);
        builder.setView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("请选择图片");
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, items));
        final AlertDialog alert = builder.create();
        alert.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        camera();
                        break;
                    case 1:
                        annex();
                        break;
                }
                alert.dismiss();
            }
        });
    }

    /**
     * 拍照获取图片
     */
    private void camera() {
        // Capture requires external storage; without it no intent is launched and tempFile keeps
        // its old value.
        if (!CommonUtils.isExitsSdcard()) {
            ToastUtil.show("SD卡不存在，不能拍照");
            return;
        }
        // 用来打开相机的Intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempFile = getPhotoFileName();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * 从相册获取图片
     */
    private void annex() {
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setType("image/*");
        tempFile = getPhotoFileName();
        getAlbum.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(getAlbum, IMAGE_REQUEST_CODE);
    }

    /**
     * 使用系统当前日期加以调整作为照片的名称
     */
    protected File getPhotoFileName() {
        // Names follow IMG_yyyyMMdd_HHmmss.png in the application cache directory, so their
        // resolution is one second. The call also sets photo_dir as a side effect.
        Date date = new Date(System.currentTimeMillis());
        // 调整时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
        photo_dir = OldPeopleZoneApplication.getInstance().getCacheDirPath();
        return new File(photo_dir, dateFormat.format(date) + ".png");
    }

    /**
     * 图片剪裁
     */
    private void startPhotoZoom(Uri uri) {
        // Asks for a square crop of 200x200 pixels returned inline as a Bitmap under the "data"
        // extra, which saveImage reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        //设置裁剪框的宽高比例 aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置裁剪输出的大小 outputX outputY 是宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 剪裁完成保存到本地
     *
     * @param picdata
     */
    private void saveImage(Intent picdata) {
        // With a null intent or null extras nothing happens: the preview is unchanged and no
        // upload starts.
        if (picdata != null) {
            Bundle extras = picdata.getExtras();
            if (extras != null) {
                //将裁剪后的照片显示出来
                Bitmap myBitmap = (Bitmap) extras.getParcelable("data");
                // The preview is updated before the upload, so it still shows the new picture if
                // the upload later fails.
                imageAvatar.setImageBitmap(myBitmap);
                try {
                    File file = getPhotoFileName();
                    // If saving throws IOException the upload is skipped and only the stack trace
                    // is printed.
                    FileUtil.saveMyBitmap(file, myBitmap);
                    uploadIcon(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传过服务器
     */
    private void uploadIcon(File file) {
        // The loading dialog opened here is closed in both callbacks.
        startLoadingDialog();
        RequestManager.post(-1, "https://api.health-portal.example:8085/communityhealthNew" + Urls.uploadAndroidServlet, file, new RequestCallback() {
            @Override
            public void onFailureCallback(int requestCode, String result) {
                stopLoadingDialog();
                ToastUtil.show(result);
            }

            @Override
            public void onSuccessCallback(int requestCode, String result) {
                stopLoadingDialog();
                // The reply's result is parsed as JSON. The relative path is read from "audioUrl"
                // and the prefix from "website". When "audioUrl" is null or absent, nothing else
                // happens and no message is shown.
                ResultBean resultBean = ResultUtil.getResult(result, false);
                if (resultBean.isSuccess()) {
                    try {
                        JSONObject json = new JSONObject(resultBean.getResult());
                        if (!json.isNull("audioUrl")) {
                            avatarUrl = json.getString("audioUrl");
                            webSite = json.getString("website");
                            // Listeners receive only the relative path, without the website
                            // prefix.
                            EventBus.getDefault().post(new AvatarEvent(avatarUrl));
                            // The path is kept in preferences for the profile form's save.
                            // Existing users have their avatar pushed to the server straight away;
                            // new users have no saved profile yet.
                            SharedPrefUtils.setString(getApplicationContext(), "RELACTIVEAVATAR", avatarUrl);
                            if (!isNew) { ///如果是更新图片，更新数据库，更新消息
                                updatePhoto(avatarUrl);
                            } else {     ///如果是首次上传头像图片，保存头像地址
                                ToastUtil.show("上传成功");
                                // For a new user only the current-user data gets the full address;
                                // the local database row is not touched here.
                                CommonDataUtils.updateCurrentUserAvatar(webSite + avatarUrl);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
            }
        });
    }

    /**
     * 更新图片（头像）
     *
     * @param url 头像image路径.
     */
    private void updatePhoto(String url) {
        // Sends the relative path, not webSite + avatarUrl. The reply reaches this activity's
        // onSuccess or onFailure, and the dialog is closed there.
        startLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        params.put("photo", url);
        doPost(Urls.updatePhoto, params);
    }

    /**
     * EventBus delivers NewDocEvent on the main thread. The new isNew value decides which branch
     * the next successful upload takes.
     */
    public void onEventMainThread(NewDocEvent event) {
        if (event != null) {
            this.isNew = event.isNew();
        }
    }

}
