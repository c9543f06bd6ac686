package com.appupdater;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server for the latest release and tells the listener (on the main thread, while the
 * activity is alive) when it is newer than the installed app.
 * <p>
 * The URL is fetched with GET. Its JSON, either at the top level or under "data", gives
 * "version_code" (number), "version_name", "appurl" (the APK) and optionally "message". A release
 * is newer when its version code is above the installed one, or, without a version code, when its
 * version name differs from the installed one. Releases without an appurl are ignored, as are
 * network and parse errors.
 */
public class AppUpdateChecker {

    private static final String TAG = "AppUpdateChecker";
    /**
     * Used for both the connect and each read, so a silent server ends the check after about 15
     * seconds per wait instead of holding the thread.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private final Activity activity;
    private final onAppUpdateAvaliable listener;
    /**
     * Tied to the main looper so the listener always runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AppUpdateChecker(Activity activity, onAppUpdateAvaliable listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Checks the given URL in the background.
     */
    public void checkForUpdate(final String url) {
        // A null or blank URL starts no thread, and the listener is never told.
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        // Android does not allow network calls on the main thread, so the request runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AppUpdatemodal appUpdatemodal;
                try {
                    appUpdatemodal = parse(download(url));
                } catch (Exception e) {
                    Log.e(TAG, "update check failed", e);
                    return;
                }
                if (appUpdatemodal == null || !isNewer(appUpdatemodal)) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at delivery time, because the activity may have finished while
                        // the request ran.
                        if (listener != null && !activity.isFinishing()) {
                            listener.appUpdateAvaliable(appUpdatemodal);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static String download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            // A non-2xx status is a failure, and its body is never read.
            if (code < 200 || code >= 300) {
                throw new IllegalStateException("HTTP " + code);
            }
            InputStream input = connection.getInputStream();
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                // Always decoded as UTF-8, whatever the response's Content-Type says.
                return output.toString("UTF-8");
            } finally {
                input.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static AppUpdatemodal parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        // "data" is used only when it is a JSON object; otherwise the top-level fields are read.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        String appurl = data.optString("appurl", "");
        // Without an APK link there is nothing to offer, so null means "no update".
        if (appurl.trim().isEmpty()) {
            return null;
        }
        // A missing version_code becomes 0, which isNewer reads as "no code" and compares by name.
        return new AppUpdatemodal(data.optLong("version_code", 0), data.optString("version_name", ""),
                appurl, data.optString("message", ""));
    }

    private boolean isNewer(AppUpdatemodal appUpdatemodal) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // getLongVersionCode exists only from API 28; older systems have just the int field.
            long installedCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            if (appUpdatemodal.getVersionCode() > 0) {
                // Server 42 against installed 41 is newer; 41 against 41 is not.
                return appUpdatemodal.getVersionCode() > installedCode;
            }
            // Any name difference counts, so "1.0" offered to an installed "1.1" still shows the
            // dialog.
            return !appUpdatemodal.getVersionName().isEmpty()
                    && !appUpdatemodal.getVersionName().equals(packageInfo.versionName);
        } catch (Exception e) {
            // If the installed version cannot be read, no dialog is shown.
            return false;
        }
    }

    /**
     * Told when a newer release is available.
     */
    public interface onAppUpdateAvaliable {
        void appUpdateAvaliable(AppUpdatemodal appUpdatemodal);
    }
}
