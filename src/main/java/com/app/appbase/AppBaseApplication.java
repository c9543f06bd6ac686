package com.app.appbase;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.app.model.NotificationModel;
import com.app.model.UserModel;
import com.app.preferences.UserPrefs;
import com.fcm.PushNotificationHelper;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

import java.util.List;

/**
 * Process-wide state every screen shares: the logged-in user, the UserPrefs that persist it, the
 * WebRequestHelper that sends the WebRequest requests and the PushNotificationHelper. onCreate builds
 * them, so subclasses must call super.onCreate() before using any of them. The in-memory user
 * follows UserPrefs: saving or updating the user there replaces it here, clearing it there drops
 * it here.
 */
public class AppBaseApplication extends Application implements WebServiceResponseListener {

    /**
     * The running application; assigned in onCreate (subclasses may assign it earlier).
     */
    public static AppBaseApplication instance;

    /**
     * Kept in step with UserPrefs by userPrefsListener and by userLoggedIn.
     */
    private UserModel userModel;
    private UserPrefs userPrefs;
    private WebRequestHelper webRequestHelper;
    private PushNotificationHelper pushNotificationHelper;

    private final UserPrefs.UserPrefsListener userPrefsListener = new UserPrefs.UserPrefsListener() {
        @Override
        public void userLoggedIn(UserModel user) {
            // Also runs after userLoggedIn saves the user, setting the same value again.
            userModel = user;
        }

        @Override
        public void loggedInUserUpdate(UserModel user) {
            userModel = user;
        }

        @Override
        public void loggedInUserClear() {
            userModel = null;
        }

        @Override
        public void notificationListUpdate(List<NotificationModel> list) {
        }
    };

    /**
     * Restores the user saved by an earlier run, so a logged-in session survives a restart.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line AppBaseApplication.instance may be null, and the fragments' getters
        // return null.
        instance = this;
        userPrefs = new UserPrefs(this);
        // The listener is added before the stored user is read, so later saves and clears also
        // reach userModel.
        userPrefs.addListener(userPrefsListener);
        // Null when no user was saved, i.e. logged out.
        userModel = userPrefs.getLoggedInUser();
        webRequestHelper = new WebRequestHelper(this);
        pushNotificationHelper = new PushNotificationHelper(this);
    }

    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    public WebRequestHelper getWebRequestHelper() {
        return webRequestHelper;
    }

    public PushNotificationHelper getPushNotificationHelper() {
        return pushNotificationHelper;
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public UserModel getUserModel() {
        return userModel;
    }

    /**
     * Replaces the in-memory user only; use userLoggedIn to also save it.
     */
    public void setUserModel(UserModel userModel) {
        // UserPrefs and its listeners are not told, and the change is lost on restart.
        this.userModel = userModel;
    }

    /**
     * Keeps the user as the logged-in one and saves it in UserPrefs, whose listeners are then told
     * through userLoggedIn.
     */
    public void userLoggedIn(UserModel userModel) {
        this.userModel = userModel;
        // Null only before onCreate; the user is then kept in memory only and nobody is notified.
        if (userPrefs != null) {
            userPrefs.saveLoggedInUser(userModel);
        }
    }

    /**
     * True when the app was built debuggable (FLAG_DEBUGGABLE), i.e. a debug build.
     */
    public boolean isDebugBuild() {
        // FLAG_DEBUGGABLE comes from the manifest's debuggable setting, which debug builds set.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onWebRequestCall(WebRequest webRequest) {
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
    }

    /**
     * Does nothing here; subclasses route the responses of the requests they send themselves.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
    }
}
