package com.igexin.push.core.controller;

import android.util.Log;

import com.igexin.push.task.PushTask;

/**
 * Stand-in for the Getui SDK's PushController (not served by any registry): keeps what
 * PushController$19 uses. setNotificationSwitch builds that task and runs it, and report logs the
 * code it reports.
 */
public class PushController {
    private static final String TAG = "PushController";
    private static final PushController INSTANCE = new PushController();

    public static PushController getInstance() {
        return INSTANCE;
    }

    /**
     * Records whether notifications are enabled; value goes with the report (the client id).
     */
    public void setNotificationSwitch(boolean enable, String value) {
        PushTask task = new PushController$19(this, enable, value);
        try {
            task.execute();
        } catch (Exception e) {
            Log.e(TAG, "notification switch not reported", e);
        }
    }

    static void report(Object payload, int code, String value) {
        Log.i(TAG, "report code=" + code + " value=" + value);
    }

    /**
     * Named as the accessor PushController$19 calls; hands the value to the report as it is.
     */
    static String access$4000(String value) {
        return value;
    }
}
