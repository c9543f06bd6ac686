package com.utilities;

import android.os.Build;

import java.util.UUID;

/**
 * Device identity for the login and register requests.
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * An id built from the build properties of the device (board, brand, device, hardware, model,
     * product and so on), so it needs no Context and no permission and stays the same across
     * installs. Devices of the same make and build share it.
     */
    public static String getUniqueDeviceId() {
        // DISPLAY, ID and (below) FINGERPRINT change with system updates, and the id changes with
        // them.
        String buildInfo = "35"
                + Build.BOARD + "/" + Build.BRAND + "/" + Build.DEVICE + "/" + Build.DISPLAY + "/"
                + Build.HOST + "/" + Build.ID + "/" + Build.MANUFACTURER + "/" + Build.MODEL + "/"
                + Build.PRODUCT + "/" + Build.TAGS + "/" + Build.TYPE + "/" + Build.USER;
        String hardware = Build.HARDWARE + "/" + Build.FINGERPRINT;
        // Each 32-bit String hash is widened to long with sign extension, so each UUID half's
        // upper 32 bits are all 0 or all 1 and only 64 bits vary.
        return new UUID(buildInfo.hashCode(), hardware.hashCode()).toString();
    }
}
