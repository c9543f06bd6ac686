/*
 * Stand-in for the push service behind com.fcm (Firebase Cloud Messaging: the device token and the
 * delivery of messages), which is not served here. It gives this install a token and lets a test
 * deliver a message to the app's PushMessagingService.
 */
package com.standin.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;

/**
 * The token is made once per install and kept in the stand-in's own preference file. Messages are
 * intents with ACTION_MESSAGE for the app's package, the data as a Bundle of strings in
 * EXTRA_DATA; the app's service declares ACTION_MESSAGE in its intent filter.
 */
public final class PushService {

    /** Action of a message intent; the receiving service's intent filter names it. */
    public static final String ACTION_MESSAGE = "com.standin.push.MESSAGE_EVENT";
    /** Extra holding the message's data (a Bundle of String values). */
    public static final String EXTRA_DATA = "com.standin.push.DATA";

    private static final String PREFS_NAME = "com.standin.push";
    private static final String KEY_TOKEN = "token";

    private PushService() {
    }

    /**
     * This install's push token; the same value on every call until the app's data is cleared.
     */
    public static synchronized String getToken(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = "standin-push-" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /**
     * The intent that carries a message with the given data to the app's push service. Under
     * Robolectric: Robolectric.buildService(TheService.class, newMessageIntent(context, data))
     * .create().startCommand(0, 1).
     */
    public static Intent newMessageIntent(Context context, Map<String, String> data) {
        Bundle bundle = new Bundle();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_DATA, bundle);
        return intent;
    }

}
