package com.sociallogin;

import android.content.Context;

/**
 * Google sign-in handler. The app only creates it at start and offers no Google sign-in, so it
 * holds the application context and nothing else.
 */
public class GplusLoginHandler {

    private final Context context;

    public GplusLoginHandler(Context context) {
        // Keeps the application context rather than an activity, so no screen stays referenced;
        // falls back to the given one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
