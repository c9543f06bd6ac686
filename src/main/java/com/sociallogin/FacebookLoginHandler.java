package com.sociallogin;

import android.content.Context;

/**
 * Facebook sign-in handler. The app only creates it at start and offers no Facebook sign-in, so
 * it holds the application context and nothing else.
 */
public class FacebookLoginHandler {

    private final Context context;

    public FacebookLoginHandler(Context context) {
        // Keeps the application context rather than an activity, so no screen stays referenced;
        // falls back to the given one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
