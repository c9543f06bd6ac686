package com.fcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands received push messages to the screens that listen (on the main thread). The application
 * makes one at start; making it also stores this device's push token.
 */
public class PushNotificationHelper {

    private static PushNotificationHelper current;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<PushNotificationHelperListener> listeners = new ArrayList<>();

    public PushNotificationHelper(Context context) {
        // Binds the prefs to this application first, so getCurrentInstance() is non-null by the
        // time generateLatestToken() runs.
        NotificationPrefs.getInstance(context);
        // The class is the same monitor as the static synchronized getCurrent(), so other threads
        // reading it see this helper.
        synchronized (PushNotificationHelper.class) {
            current = this;
        }
        NotificationMessagingService.generateLatestToken();
    }

    /**
     * The helper made last, which receives the messages, or null when none was made.
     */
    static synchronized PushNotificationHelper getCurrent() {
        return current;
    }

    public void addNotificationHelperListener(PushNotificationHelperListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // Adding the same listener twice is a no-op, so it is told once per message.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeNotificationHelperListener(PushNotificationHelperListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Passes the message to every listener on the main thread.
     */
    void notifyListeners(final NotificationModal notificationModal) {
        // Posted even when called on the main thread, so listeners never run inside the caller.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Snapshot taken under the lock, so a listener can add or remove listeners from
                // its callback without breaking the loop.
                List<PushNotificationHelperListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (PushNotificationHelperListener listener : copy) {
                    listener.onPushNotificationReceived(notificationModal);
                }
            }
        });
    }

    /**
     * Told about each push message received while it is registered.
     */
    public interface PushNotificationHelperListener {
        void onPushNotificationReceived(NotificationModal notificationModal);
    }
}
