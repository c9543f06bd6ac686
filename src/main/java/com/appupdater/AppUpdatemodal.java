package com.appupdater;

/**
 * The latest app release the server offers: its version code and name, where to download the APK
 * (appurl), and an optional message for the update dialog.
 */
public class AppUpdatemodal {

    private final long versionCode;
    private final String versionName;
    private final String appurl;
    private final String message;

    /**
     * Null strings become "", so callers can trim or test isEmpty without null checks; a version
     * code of 0 or less is read as "not given".
     */
    public AppUpdatemodal(long versionCode, String versionName, String appurl, String message) {
        this.versionCode = versionCode;
        this.versionName = versionName == null ? "" : versionName;
        this.appurl = appurl == null ? "" : appurl;
        this.message = message == null ? "" : message;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AppUpdatemodal{versionCode=" + versionCode + ", versionName='" + versionName
                + "', appurl='" + appurl + "', message='" + message + "'}";
    }
}
