package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Getui SDK's PushService (not served by any registry): the service the app
 * extends and declares in its manifest; PushManager.initialize starts it. No push connection can
 * be made here, so it does nothing.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
