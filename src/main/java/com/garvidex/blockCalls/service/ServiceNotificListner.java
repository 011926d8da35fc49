/*
 * Notification listener service that logs its lifecycle, keeps itself running and bound, and lets
 * other code test whether the user has granted it notification access. When the system binds it,
 * it hands its context to ServiceHandleEvents to schedule a status-check alarm. When the system
 * disconnects it, it asks to be rebound on Android 7.0 and later.
 */
package com.garvidex.blockCalls.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.garvidex.blockCalls.utility.Logger;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ServiceNotificListner extends NotificationListenerService {
    public static final String THIS = "ServiceNotificListner";
    /**
     * Looks in the secure setting that lists enabled listeners for this app's package name joined
     * to this class's full name; a null setting yields false, and the match is a substring test.
     */
    public static boolean isOnBind(Context context) {
        String ACTION_NOTIFICATION_LISTENER_SETTINGS = "enabled_notification_listeners";
        String listeners = Settings.Secure.getString(context.getContentResolver(), ACTION_NOTIFICATION_LISTENER_SETTINGS);
        String ACTION_NOTIFICATION_SERVICE = context.getPackageName() + "/com.garvidex.blockCalls.service.ServiceNotificListner";

        if (listeners != null) {
            return listeners.contains(ACTION_NOTIFICATION_SERVICE);
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // disableWebView exists only from API 28, so older versions skip the call; on newer ones
        // it marks WebView as unsupported in this service's process.
        if(Build.VERSION.SDK_INT > 27)
            WebView.disableWebView();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(this, THIS, "ServiceNotificListner onStartCommandd");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i(this,THIS, "onBind()");
        // The status check is scheduled before returning super's binder, which the system needs in
        // order to connect the listener.
        checkServiceStatus();
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i(this, THIS, "ServiceNotificListener onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onListenerDisconnected() {
        Logger.i(this, THIS, "ServiceNotificListner onListenerDisconnected: requestRebind");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(new ComponentName(this, ServiceNotificListner.class));
        }
    }

    private void checkServiceStatus(){
        Logger.i(this, THIS, "checkServiceHandleEventsExecuted() -> starting checking service status");
        ServiceHandleEvents.setAlarmCheckingEventiAbilitati(this);
    }
}
