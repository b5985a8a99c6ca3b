/*
 * Shows an order's QR code dialog under the tag "qrCodeFragment". Any fragment already added under
 * that tag is removed first.
 */
package com.obletro.oldmen.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obletro.oldmen.ui.fragment.userInfo.OrderQRCodeFragment;

/**
 * 显示订单二维码对话框
 */
public class QRFragmentUtils {

    public static void showQRCode(FragmentManager fm, String orderId, String serverId) {
        //判断当前dialog是否在显示
        Fragment fragment = fm.findFragmentByTag("qrCodeFragment");
        if (fragment != null) {
            // The removal commits in its own transaction before show() starts a second transaction
            // on the same manager.
            fm.beginTransaction().remove(fragment).commit();
        }
        OrderQRCodeFragment.newInstance(orderId, serverId).show(fm.beginTransaction(), "qrCodeFragment");
    }
}
