package com.app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.AppSettingModel;
import com.app.model.NotificationModel;
import com.app.model.SupportModel;
import com.app.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the logged-in user, the app settings and the support contacts in one SharedPreferences
 * file, each as Gson JSON, and tells its listeners when the logged-in user is saved, updated or
 * cleared. Listeners are called on the thread that changed the user (the main thread in this
 * app).
 */
public class UserPrefs {

    private static final String PREFS_NAME = "user_prefs";
    private static final String KEY_LOGGED_IN_USER = "logged_in_user";
    private static final String KEY_GLOBAL_SETTING = "global_setting";
    private static final String KEY_SUPPORT_LIST = "support_list";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    /**
     * A plain ArrayList with no locking, so adding, removing and notifying are expected on one
     * thread.
     */
    private final List<UserPrefsListener> listeners = new ArrayList<>();

    public UserPrefs(Context context) {
        // Uses the application context so that holding this object does not keep an Activity
        // alive.
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void addListener(UserPrefsListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UserPrefsListener listener) {
        // Removing a null or unknown listener does nothing.
        listeners.remove(listener);
    }

    /**
     * Saves the user as the logged-in one and calls userLoggedIn on every listener.
     */
    public void saveLoggedInUser(UserModel userModel) {
        // apply() writes to disk later but updates the in-memory values at once, so a listener
        // calling getLoggedInUser already sees the new user.
        putJson(KEY_LOGGED_IN_USER, userModel);
        // Iterates over a copy so that a listener can add or remove listeners during the call
        // without a ConcurrentModificationException.
        for (UserPrefsListener listener : new ArrayList<>(listeners)) {
            listener.userLoggedIn(userModel);
        }
    }

    /**
     * Saves the changed user and calls loggedInUserUpdate on every listener.
     */
    public void updateLoggedInUser(UserModel userModel) {
        putJson(KEY_LOGGED_IN_USER, userModel);
        for (UserPrefsListener listener : new ArrayList<>(listeners)) {
            listener.loggedInUserUpdate(userModel);
        }
    }

    /**
     * The saved user, or null when nobody is logged in (or the saved JSON is unreadable).
     */
    public UserModel getLoggedInUser() {
        return getJson(KEY_LOGGED_IN_USER, UserModel.class);
    }

    /**
     * Removes the saved user and the support list, then calls loggedInUserClear on every
     * listener. The app settings are kept: they do not belong to a user.
     */
    public void clearLoggedInUser() {
        // One editor, so both keys are removed in a single apply before the listeners run.
        preferences.edit()
                .remove(KEY_LOGGED_IN_USER)
                .remove(KEY_SUPPORT_LIST)
                .apply();
        for (UserPrefsListener listener : new ArrayList<>(listeners)) {
            listener.loggedInUserClear();
        }
    }

    public void saveGlobelSetting(AppSettingModel appSettingModel) {
        putJson(KEY_GLOBAL_SETTING, appSettingModel);
    }

    /**
     * The settings last saved with saveGlobelSetting, or null before the first save.
     */
    public AppSettingModel getGlobalSettting() {
        return getJson(KEY_GLOBAL_SETTING, AppSettingModel.class);
    }

    /**
     * Stored as JSON; clearLoggedInUser removes it, and no getter here reads it back.
     */
    public void setSupportList(ArrayList<SupportModel> supportList) {
        putJson(KEY_SUPPORT_LIST, supportList);
    }

    private void putJson(String key, Object value) {
        if (value == null) {
            // A null value removes the key instead of storing Gson's "null" text, so the getter
            // returns null.
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(value)).apply();
        }
    }

    private <T> T getJson(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Malformed text throws JsonSyntaxException, a JsonParseException, so it reads as
            // null. A stored user that no longer parses therefore looks logged out.
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Told about changes of the logged-in user. notificationListUpdate is part of the contract
     * for screens that show notifications; nothing in UserPrefs stores such a list yet.
     */
    public interface UserPrefsListener {

        void userLoggedIn(UserModel userModel);

        void loggedInUserUpdate(UserModel userModel);

        void loggedInUserClear();

        void notificationListUpdate(List<NotificationModel> list);
    }
}
