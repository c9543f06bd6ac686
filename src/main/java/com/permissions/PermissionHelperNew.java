package com.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions and reports the answer to the caller's callback. The activity
 * forwards its onRequestPermissionsResult to onSpecificRequestPermissionsResult.
 */
public class PermissionHelperNew {

    /**
     * Used both as the requestPermissions code and as the key of the stored callback.
     */
    public static final int REQUEST_CODE_STORAGE = 1101;

    /**
     * Keyed by request code: a second request with the same code replaces the earlier callback,
     * which is then never called.
     */
    private static final SparseArray<OnSpecificPermissionGranted> pendingCallbacks = new SparseArray<>();

    private PermissionHelperNew() {
    }

    /**
     * Whether the storage permission still has to be asked for. When it does, the request is made
     * and the callback is told the answer; when it does not (already granted, or Android 10+,
     * where DownloadManager writes to the public Downloads folder without it), returns false and
     * the caller goes on at once.
     */
    public static boolean needStoragePermission(Activity activity, OnSpecificPermissionGranted callback) {
        // Q is API 29 (Android 10).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return false;
        }
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        synchronized (pendingCallbacks) {
            // Stored before the request is made, so the result always finds it.
            pendingCallbacks.put(REQUEST_CODE_STORAGE, callback);
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_STORAGE);
        return true;
    }

    /**
     * Tells the callback waiting for requestCode whether its permission was granted; results for
     * other request codes are ignored.
     */
    public static void onSpecificRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        OnSpecificPermissionGranted callback;
        synchronized (pendingCallbacks) {
            // Taken out on the first result, so each callback is told at most once.
            callback = pendingCallbacks.get(requestCode);
            pendingCallbacks.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        // An empty or null result counts as denied; otherwise every entry has to be granted.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        // "" when the result names no permission.
        String permission = permissions != null && permissions.length > 0 ? permissions[0] : "";
        // fromSetting is always false from this path.
        callback.onPermissionGranted(granted, false, permission, requestCode);
    }

    /**
     * Told whether the requested permission was granted; fromSetting is true when the answer came
     * from the system settings screen (never, here).
     */
    public interface OnSpecificPermissionGranted {
        void onPermissionGranted(boolean granted, boolean fromSetting, String permission, int requestCode);
    }
}
