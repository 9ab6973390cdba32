package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.igexin.push.core.controller.PushController;

import java.util.UUID;

/**
 * Stand-in for the Getui SDK's PushManager (not served by any registry). No push server can be
 * reached here: initialize starts the app's PushService and reports the notification switch, and
 * the client id is one made up for this installation.
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static final String PREFS_NAME = "getui_stub";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the PushService subclass the app declares in its manifest and reports whether
     * notifications are enabled.
     */
    public void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        Class<?> service = findPushService(appContext);
        if (service != null) {
            appContext.startService(new Intent(appContext, service));
        } else {
            Log.w(TAG, "no PushService declared in the manifest");
        }
        PushController.getInstance().setNotificationSwitch(areNotificationsEnabled(appContext), getClientid(appContext));
    }

    private Class<?> findPushService(Context context) {
        ServiceInfo[] services;
        try {
            services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (services == null) {
            return null;
        }
        for (ServiceInfo info : services) {
            try {
                Class<?> serviceClass = Class.forName(info.name, false, context.getClassLoader());
                if (PushService.class.isAssignableFrom(serviceClass)) {
                    return serviceClass;
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "declared service not found: " + info.name);
            }
        }
        return null;
    }

    public boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system settings screen of the app's notifications.
     */
    public void openNotification(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The client id of this installation: made up once, then kept.
     */
    public synchronized String getClientid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String clientId = preferences.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }
}
