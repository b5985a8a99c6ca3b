/*
 * Shows the given ECG value enlarged in a PeecgBigFragment dialog tagged peecgBigFragment. Any
 * fragment already under that tag is removed first, so the new dialog replaces the previous one.
 */
package com.obletro.oldmen.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obletro.oldmen.ui.fragment.PeecgBigFragment;

public class DialogUtils {
    public static void showBigEcg(FragmentManager fm, String ecg){
        //判断当前dialog是否在显示
        Fragment fragment = fm.findFragmentByTag("peecgBigFragment");
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
        }
        //显示dialog
        PeecgBigFragment peecgBigFragment = PeecgBigFragment.newInstance(ecg);
        peecgBigFragment.show(fm.beginTransaction(), "peecgBigFragment");
    }
}
