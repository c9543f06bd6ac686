package com.smsreceiver;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the 11-character hashes an SMS must end with for the SMS Retriever to hand it to this
 * app: for each signing certificate, SHA-256 of "<package> <certificate as hex chars>", the first
 * 9 bytes in base64 (no padding), cut to 11 characters.
 */
public class AppSignatureHashHelper extends ContextWrapper {

    private static final String TAG = AppSignatureHashHelper.class.getSimpleName();
    private static final String HASH_TYPE = "SHA-256";
    /**
     * 9 bytes (72 bits) make exactly 12 base64 characters, so the cut to NUM_BASE64_CHAR drops the
     * last one.
     */
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHashHelper(Context context) {
        super(context);
    }

    /**
     * One hash per signing certificate of this package; empty when the package info or its
     * signatures cannot be read.
     */
    @SuppressWarnings("deprecation")
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appSignatures = new ArrayList<>();
        try {
            String packageName = getPackageName();
            // GET_SIGNATURES is deprecated, hence the suppression on this method.
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return appSignatures;
            }
            for (Signature signature : signatures) {
                // The certificate's hex text is hashed, not its raw bytes.
                String hash = hash(packageName, signature.toCharsString());
                // A failed hash is skipped, so the list can be shorter than the signatures.
                if (hash != null) {
                    appSignatures.add(hash);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found", e);
        }
        return appSignatures;
    }

    private static String hash(String packageName, String signature) {
        // Exactly one space between package and certificate; any other separator gives another
        // hash.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            // UTF-8 is fixed so the bytes don't depend on the platform charset.
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            // NO_WRAP keeps out a trailing newline; NO_PADDING drops "=".
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "No " + HASH_TYPE, e);
            return null;
        }
    }
}
