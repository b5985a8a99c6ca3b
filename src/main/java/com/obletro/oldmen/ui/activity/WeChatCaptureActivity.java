/*
 * Shows a live camera preview and tries to read a QR code from the preview frames, returning the
 * code's text to the caller and closing on the first success. openCamera waits until there is a
 * surface, the permission is granted and no camera is open. So the camera is opened by whichever
 * of surface creation, permission grant or resume comes last, and surface loss or pause releases
 * it. Frames arrive one at a time through a one-shot callback that is re-armed only after a frame
 * fails to decode, so decoding stops once a code is found.
 */
package com.obletro.oldmen.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.util.ToastUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：相机预览，逐帧用 zxing 识别二维码，识别到后把文字放在 "rawResult" 里以 RESULT_OK 返回。
 */
public class WeChatCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 1;

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Decode hints set once in initViewsAndData: UTF-8 text and the slower, more thorough search.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    @Override
    protected int getContentView() {
        return R.layout.activity_wechat_capture;
    }

    @Override
    protected void initViewsAndData() {
        setTitle("扫一扫");
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceView.getHolder().addCallback(this);
        // Without the permission, the camera waits for onRequestPermissionsResult; with it,
        // surfaceCreated opens the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, counts as denied and closes the
        // screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtil.show("没有相机权限，无法扫描");
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        closeCamera();
    }

    private void openCamera() {
        if (camera != null || surfaceHolder == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            // Turns the on-screen preview to portrait; the frame bytes passed to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Releases a camera that opened but failed at a later step, so the next openCamera can
            // try again.
            closeCamera();
            ToastUtil.show("无法打开相机");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Re-arming is skipped once closeCamera has cleared the field.
        if (!decodeFrame(data, size.width, size.height) && this.camera != null) {
            this.camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Looks for a QR code in one preview frame (YUV, luminance plane first); on a find the screen
     * returns its text.
     */
    public boolean decodeFrame(byte[] data, int width, int height) {
        try {
            // Treats the first width*height bytes as the luminance plane and uses the whole frame,
            // unmirrored, as the search area.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            setResult(Activity.RESULT_OK, new Intent().putExtra("rawResult", result.getText()));
            finish();
            return true;
        } catch (Exception e) {
            reader.reset();
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onSuccess(int requestId, String results) {
    }

    @Override
    protected void onFailure(int requestId, String errorMsg) {
    }
}
