/*
 * Sends and registers broadcasts that stay inside this app. Receivers registered through
 * registerReceiver are recorded under the Context they were registered with. unregisterAll later
 * unregisters that whole group in one call, so each Context's registrations and its later
 * unregisterAll must use the same Context object.
 */
package com.syderix.manage.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内广播：只发给本应用（setPackage），接收者不对外导出。
 * 注册过的接收者按注册时的 Context 记下，由 unregisterAll 统一注销（BaseActivity.onDestroy 调用）。
 */
public class BroadcastUtil {

    /**
     * Keyed by the Context instance passed in. Activities use object identity, so each screen gets
     * its own list.
     */
    private static final Map<Context, List<BroadcastReceiver>> RECEIVERS = new HashMap<>();

    public static void send(Context context, String action) {
        Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        // Android 13 起动态注册需声明是否导出，targetSdk 34 起不声明会抛异常
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        // Creates the list for a Context on its first registration. Later registrations append to
        // that list.
        List<BroadcastReceiver> list = RECEIVERS.get(context);
        if (list == null) {
            list = new ArrayList<>();
            RECEIVERS.put(context, list);
        }
        list.add(receiver);
    }

    /**
     * 注销该 Context 注册过的全部接收者
     */
    public static void unregisterAll(Context context) {
        // The group is removed before unregistering, so a second call for the same Context finds
        // nothing and returns at once.
        List<BroadcastReceiver> list = RECEIVERS.remove(context);
        if (list == null) {
            return;
        }
        for (BroadcastReceiver receiver : list) {
            context.unregisterReceiver(receiver);
        }
    }
}
