/*
 * Short aliases for Android Manifest permission strings, passed to UsesPermission, as
 * Permission.CAMERA is in the complaint screen's photo flow.
 */
package com.syderix.manage.permission;

import android.Manifest;

/**
 * 运行时权限名
 */
public class Permission {
    public static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * Each constant is the same string as its Manifest counterpart, so it can be mixed with
     * Manifest names; the permission must still be declared in the app manifest to be granted.
     */
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String ACCESS_WIFI_STATE = Manifest.permission.ACCESS_WIFI_STATE;
    public static final String VIBRATE = Manifest.permission.VIBRATE;
}
