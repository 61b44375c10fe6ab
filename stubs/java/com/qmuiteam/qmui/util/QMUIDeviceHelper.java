// Stand-in for QMUI's QMUIDeviceHelper (com.qmuiteam.qmui.util): which vendor ROM the device runs.
package com.qmuiteam.qmui.util;

import android.os.Build;
import android.text.TextUtils;

public class QMUIDeviceHelper {

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.contains("Flyme");
    }

    public static boolean isMIUI() {
        try {
            Object name = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty((String) name);
        } catch (Exception e) {
            return false;
        }
    }
}
