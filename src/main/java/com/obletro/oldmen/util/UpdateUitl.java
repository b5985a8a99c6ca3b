/*
 * Checks for an app update. It requests the update URL and parses the reply with ResultUtil
 * without toasting. It then compares the server's versionCode with the installed one, and only
 * when the server's code is higher it shows a dialog. That dialog's confirm button opens the
 * download URL. Failed requests and malformed replies are dropped without any message.
 */
package com.obletro.oldmen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.model.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查：服务器的版本号大于本机时提示更新，确定后打开下载地址
 */
public class UpdateUitl {

    public static void checkVersonAndUpdate(final Context context) {
        // The request id -1 comes back to both callbacks, and neither of them reads it.
        RequestManager.get(-1, Urls.updateUrl, null, new RequestCallback() {
            @Override
            public void onSuccessCallback(int requestId, String body) {
                ResultBean result = ResultUtil.getResult(body, false);
                if (!result.isSuccess()) {
                    return;
                }
                try {
                    // The data must arrive as JSON object text, which ResultUtil produces for
                    // object data. A missing versionCode or url throws JSONException and is caught
                    // below. A missing versionName shows as an empty string.
                    JSONObject data = new JSONObject(result.getResult());
                    // A server versionCode of 12 against an installed 11 shows the dialog; an
                    // equal or lower code does nothing.
                    if (data.getInt("versionCode") > getVersionCode(context)) {
                        showUpdateDialog(context, data.optString("versionName"), data.getString("url"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureCallback(int requestId, String message) {
            }
        });
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package the manager cannot find reads as version 0, so any positive server
            // versionCode then prompts an update.
            return 0;
        }
    }

    private static void showUpdateDialog(final Context context, String versionName, final String url) {
        // The same context builds the dialog and starts the viewer activity, so it needs to be an
        // Activity context.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("有新版本" + versionName + "，是否更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW on the parsed URL lets the system choose a handler for the
                        // link.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
