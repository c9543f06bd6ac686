/*
 * Stand-in for the push service's receiving side (Firebase's FirebaseMessagingService), which is
 * not served here. The app's service extends it and gets each message's data.
 */
package com.standin.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Started with a PushService message intent; hands the message's data to onMessageReceived (on
 * the main thread) and then stops itself.
 */
public abstract class PushMessagingService extends Service {

    /** Called for each message with its data (String keys and values). */
    public void onMessageReceived(Map<String, String> data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && PushService.ACTION_MESSAGE.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            Bundle bundle = intent.getBundleExtra(PushService.EXTRA_DATA);
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value != null) {
                        data.put(key, String.valueOf(value));
                    }
                }
            }
            onMessageReceived(data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
