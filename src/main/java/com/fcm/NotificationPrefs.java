package com.fcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps this device's push token in SharedPreferences; the app sends it with login and
 * registration as DeviceToken.
 */
public class NotificationPrefs {

    private static final String PREFS_NAME = "notification_prefs";
    private static final String KEY_NOTIFICATION_TOKEN = "notification_token";

    private static NotificationPrefs instance;

    private final Context context;
    private final SharedPreferences sharedPreferences;

    private NotificationPrefs(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The prefs of the given context's application (one instance per application).
     */
    public static synchronized NotificationPrefs getInstance(Context context) {
        // A context without an application context is kept as given.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context replaces the instance, so getCurrentInstance() follows
        // the latest one, not the first.
        if (instance == null || instance.context != appContext) {
            instance = new NotificationPrefs(appContext);
        }
        return instance;
    }

    /**
     * The last instance made by getInstance(Context), or null before the first call.
     */
    static synchronized NotificationPrefs getCurrentInstance() {
        return instance;
    }

    Context getContext() {
        return context;
    }

    /**
     * The stored push token, or "" when none has been stored yet.
     */
    public String getNotificationToken() {
        return sharedPreferences.getString(KEY_NOTIFICATION_TOKEN, "");
    }

    void setNotificationToken(String token) {
        // apply() writes to disk later, but a read through this SharedPreferences right after
        // already sees the new token.
        sharedPreferences.edit().putString(KEY_NOTIFICATION_TOKEN, token).apply();
    }
}
