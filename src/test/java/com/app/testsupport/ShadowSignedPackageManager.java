/*
 * Both getPackageInfo overloads let Robolectric's package manager build the result, then pass it
 * through signed, which changes only the app's own package. Each requested signing field that is
 * still null gets the one SIGNATURE, so every such call sees the same certificate.
 */
package com.app.testsupport;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowSigningInfo;

/**
 * Makes the installed app signed as on a device: Robolectric parses the package without its
 * certificates, so getPackageInfo(own package, GET_SIGNATURES or GET_SIGNING_CERTIFICATES) would
 * give no signatures. This adds one fixed signature when none is set. Named in robolectric.properties.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {
    /**
     * Stands for the signing certificate of the app's package.
     */
    static final Signature SIGNATURE = new Signature("5374616e642d696e207369676e696e6720636572746966696361746520636f6d2e617070");

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return signed(super.getPackageInfo(packageName, flags), flags);
    }

    @Implementation(minSdk = 33)
    @Override
    protected PackageInfo getPackageInfo(String packageName,
            @ClassName("android.content.pm.PackageManager$PackageInfoFlags") Object flags)
            throws PackageManager.NameNotFoundException {
        // The flags are unwrapped to a long so both overloads share one signed path.
        return signed(super.getPackageInfo(packageName, flags), ((PackageManager.PackageInfoFlags) flags).getValue());
    }

    @SuppressWarnings("deprecation")
    private static PackageInfo signed(PackageInfo info, long flags) {
        // A null result or any other package passes through unchanged.
        if (info == null || !RuntimeEnvironment.getApplication().getPackageName().equals(info.packageName)) {
            return info;
        }
        // A signature is added only when the caller asked for GET_SIGNATURES and none is set, so
        // signatures already present are kept.
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[]{SIGNATURE};
        }
        if ((flags & PackageManager.GET_SIGNING_CERTIFICATES) != 0 && info.signingInfo == null) {
            // The SigningInfo is created through Robolectric's shadow so its signatures can be set
            // with ShadowSigningInfo.
            SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
            ((ShadowSigningInfo) Shadow.extract(signingInfo)).setSignatures(new Signature[]{SIGNATURE});
            info.signingInfo = signingInfo;
        }
        return info;
    }
}
