/*
 * Reads basic facts about the running app from the package manager and the application info, using
 * the context's own package name.
 */
package com.syderix.manage.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 应用信息：版本名、应用名、包名
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * 已安装的 versionName，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for the basic package info only, which is enough for versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersionName: " + e.getMessage());
            return "";
        }
    }

    /**
     * 应用名（application 的 label）
     */
    public static String getAppName(Context context) {
        // The label comes from the application entry and is converted to a plain String.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
