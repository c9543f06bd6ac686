/*
 * Stand-in for the PowerPreference library (com.preference.PowerPreference), which is not served
 * here. Only what the app calls: getDefaultFile(), backed by the application's SharedPreferences.
 */
package com.preference;

import android.app.Application;
import android.content.Context;

/**
 * Entry point of the preference stand-in. The app never calls an init method, so the application
 * context is taken from the platform (ActivityThread.currentApplication()) on each call; that also
 * keeps a fresh application (e.g. a new Robolectric test) from seeing an old one's file.
 */
public class PowerPreference {

    /** Name of the SharedPreferences file behind getDefaultFile(). */
    static final String DEFAULT_FILE_NAME = "PowerPreference";

    private PowerPreference() {
    }

    /**
     * The default preference file of the running application.
     */
    public static Preference getDefaultFile() {
        return new Preference(currentApplication().getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE));
    }

    private static Application currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application != null) {
                return (Application) application;
            }
        } catch (Exception e) {
            throw new IllegalStateException("PowerPreference: no running application", e);
        }
        throw new IllegalStateException("PowerPreference: no running application");
    }
}
